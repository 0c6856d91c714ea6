/*
 * Nested projection of a method execution block, cut down to its id, class name, retry count and
 * status.
 */
package com.eltaro.dto.minimal;

import com.eltaro.enums.ExecutionStatus;

import io.quarkus.hibernate.orm.panache.common.NestedProjectedClass;
import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.UUID;

@NestedProjectedClass
@RegisterForReflection
public record MinimalMethodExecutionBlockDto(
        UUID id,
        String className,
        Integer retryCount,
        ExecutionStatus status
) {
}
