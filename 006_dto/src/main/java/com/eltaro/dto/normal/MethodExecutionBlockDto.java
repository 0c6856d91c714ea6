/*
 * Full record of a method execution block: session, classpath, class and test names, duration,
 * retry count, status and properties, with its minimal suite execution and the basic method
 * executions it contains.
 */
package com.eltaro.dto.normal;

import com.eltaro.dto.basic.BasicMethodExecutionDto;
import com.eltaro.dto.minimal.MinimalSuiteExecutionDto;
import com.eltaro.enums.ExecutionStatus;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.List;
import java.util.Map;
import java.util.UUID;

@RegisterForReflection
public record MethodExecutionBlockDto(
        UUID id,
        String sessionId,
        String classpath,
        String className,
        String testName,
        Long duration,
        Integer retryCount,
        ExecutionStatus status,
        Map<String, Object> properties,
        MinimalSuiteExecutionDto suiteExecution,
        List<BasicMethodExecutionDto> methodExecutions
) {
}
