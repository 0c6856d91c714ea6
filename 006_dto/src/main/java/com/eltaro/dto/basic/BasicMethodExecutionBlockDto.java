/*
 * Record that groups a method execution block's id, class name, retry count, status and free-form
 * properties with its minimal suite execution and its nested basic method executions.
 */
package com.eltaro.dto.basic;

import com.eltaro.dto.minimal.MinimalSuiteExecutionDto;
import com.eltaro.enums.ExecutionStatus;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.List;
import java.util.Map;
import java.util.UUID;

@RegisterForReflection
public record BasicMethodExecutionBlockDto(
        UUID id,
        String className,
        Integer retryCount,
        ExecutionStatus status,
        Map<String, Object> properties,
        MinimalSuiteExecutionDto suiteExecution,
        List<BasicMethodExecutionDto> methodExecutions
) {
}
