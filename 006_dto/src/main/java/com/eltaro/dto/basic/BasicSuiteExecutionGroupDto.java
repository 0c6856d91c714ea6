/*
 * Summary record for a suite execution group: its organization, status, duration and start time, a
 * breakdown of method counts, its lite suite executions and its parameters.
 */
package com.eltaro.dto.basic;

import com.eltaro.dto.lite.LiteSuiteExecutionDto;
import com.eltaro.dto.normal.MethodsCountDto;
import com.eltaro.enums.ExecutionStatus;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

/**
 * Registered for reflection so that field access by reflection, such as JSON mapping, still works
 * in a native image.
 */
@RegisterForReflection
public record BasicSuiteExecutionGroupDto(UUID id,
                                     UUID organizationId,
                                     ExecutionStatus status,
                                     Long duration,
                                     Instant startTime,
                                     MethodsCountDto count,
                                     List<LiteSuiteExecutionDto> suiteExecutions,
                                     List<BasicSuiteExecutionParameterDto> parameters
) {}
