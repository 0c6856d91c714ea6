/*
 * Request record that opens a suite execution with a start time, host name and initial status.
 */
package com.eltaro.dto.create;

import com.eltaro.enums.ExecutionStatus;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;

@RegisterForReflection
public record NewSuiteExecutionDto(
		Instant startTime,
		String hostName,
		ExecutionStatus status
) {
}
