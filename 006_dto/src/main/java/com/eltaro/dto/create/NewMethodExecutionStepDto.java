/*
 * Request record for creating a method execution step with its name, type, status, and created and
 * start times.
 */
package com.eltaro.dto.create;

import com.eltaro.enums.ExecutionStatus;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;

@RegisterForReflection
public record NewMethodExecutionStepDto(String name, String type, ExecutionStatus status, Instant createdTime,
                                        Instant startTime) {
}
