/*
 * Request record for creating a method execution: its names, class and classpath, type, status,
 * created and start times, retry links, session, properties, and the UUID of the block it joins.
 */
package com.eltaro.dto.create;

import com.eltaro.enums.ExecutionStatus;
import com.eltaro.enums.MethodExecutionType;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;
import java.util.Map;
import java.util.UUID;

@RegisterForReflection
public record NewMethodExecutionDto(
        String name,
        String className,
        MethodExecutionType type,
        ExecutionStatus status,
        String classpath,
        Instant createdTime,
        Instant startTime,
        Integer retryCount,
        Long retryOf,
        Long partOf,
        String sessionId,
        Map<String, Object> properties,
        UUID methodExecutionBlockId
) {
}
