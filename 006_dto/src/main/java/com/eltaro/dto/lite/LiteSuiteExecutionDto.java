/*
 * Small record with a suite execution's id, start time and duration.
 */
package com.eltaro.dto.lite;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;

@RegisterForReflection
public record LiteSuiteExecutionDto(
        Long id,
        Instant startTime,
        Long duration
) {}
