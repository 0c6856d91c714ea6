/*
 * Light projection of a method execution. Timing and status come from its own fields. The retried
 * flag, suite execution id and group id are read through its block, and retryOfId comes from the
 * retryOf association.
 */
package com.eltaro.dto.lite;

import com.eltaro.enums.ExecutionStatus;

import io.quarkus.hibernate.orm.panache.common.ProjectedFieldName;
import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;
import java.util.UUID;

@RegisterForReflection
public record LiteMethodExecutionDto(
        Long id,
        String name,
        Instant startTime,
        Instant endTime,
        Long duration,
        ExecutionStatus status,
        @ProjectedFieldName("methodExecutionBlock.wasRetried") Boolean wasRetried,
        @ProjectedFieldName("methodExecutionBlock.suiteExecution.id") Long suiteExecutionId,
        @ProjectedFieldName("methodExecutionBlock.suiteExecutionGroup.id") UUID suiteExecutionGroupId,
        @ProjectedFieldName("retryOf.id") Long retryOfId
) {
}
