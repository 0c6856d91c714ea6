/*
 * Smallest method execution projection: id, name, and start and end times. It also carries the
 * retried execution's id and the block's session id, both read through associations.
 */
package com.eltaro.dto.minimal;

import io.quarkus.hibernate.orm.panache.common.ProjectedFieldName;
import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;

@RegisterForReflection
public record MinimalMethodExecutionDto(
        Long id,
        String name,
        Instant startTime,
        Instant endTime,
        @ProjectedFieldName("retryOf.id") Long retryOfId,
        @ProjectedFieldName("methodExecutionBlock.sessionId") String sessionId
) {
}
