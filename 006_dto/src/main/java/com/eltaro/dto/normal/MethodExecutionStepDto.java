/*
 * Projection of a method execution step with its status, times and exception details. The owning
 * execution id and the organization id are reached through the methodExecution association and
 * that execution's block.
 */
package com.eltaro.dto.normal;

import com.eltaro.enums.ExecutionStatus;

import io.quarkus.hibernate.orm.panache.common.ProjectedFieldName;
import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;
import java.util.UUID;

@RegisterForReflection
public record MethodExecutionStepDto(
        Long id,
        @ProjectedFieldName("methodExecution.id") Long methodExecutionId,
        @ProjectedFieldName("methodExecution.methodExecutionBlock.organizationId") UUID organizationId,
        String name,
        String type,
        ExecutionStatus status,
        Instant startTime,
        Instant endTime,
        String exceptionMessage,
        String exceptionStackTrace
) {
}
