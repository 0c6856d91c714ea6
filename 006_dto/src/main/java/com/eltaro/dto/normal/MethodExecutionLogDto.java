/*
 * Projection of one log entry with its message, level and timestamp. It also carries the ids of
 * its method execution and step, and an organization id read from the execution's block.
 */
package com.eltaro.dto.normal;

import io.quarkus.hibernate.orm.panache.common.ProjectedFieldName;
import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;
import java.util.UUID;

/**
 * Each annotated path walks associations from the log entity, so changing a path changes the joins
 * the projection needs.
 */
@RegisterForReflection
public record MethodExecutionLogDto(
        @ProjectedFieldName("methodExecution.id") Long methodExecutionId,
        @ProjectedFieldName("methodExecutionStep.id") Long methodExecutionStepId,
        @ProjectedFieldName("methodExecution.methodExecutionBlock.organizationId") UUID organizationId,
        String message,
        String level,
        Instant timestamp
) {
}
