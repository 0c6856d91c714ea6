/*
 * Record with a method execution step's id, name, type, and start and end times.
 */
package com.eltaro.dto.minimal;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;

@RegisterForReflection
public record MinimalMethodExecutionStepDto(Long id, String name, String type, Instant startTime, Instant endTime) {
}
