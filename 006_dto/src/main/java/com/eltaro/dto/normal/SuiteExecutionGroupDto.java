/*
 * Full suite execution group record: timing and status, parameters, method execution blocks, lite
 * suite executions, a set of metadata strings, organization, and whole-number pass and fail
 * percentages.
 */
package com.eltaro.dto.normal;

import com.eltaro.dto.basic.BasicMethodExecutionBlockDto;
import com.eltaro.dto.basic.BasicSuiteExecutionParameterDto;
import com.eltaro.dto.lite.LiteSuiteExecutionDto;
import com.eltaro.enums.ExecutionStatus;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Registered for reflection so that field access by reflection, such as JSON mapping, still works
 * in a native image.
 */
@RegisterForReflection
public record SuiteExecutionGroupDto(
        UUID id,
        Instant startTime,
        Instant endTime,
        Long duration,
        ExecutionStatus status,
        List<BasicSuiteExecutionParameterDto> parameters,
        List<BasicMethodExecutionBlockDto> methodExecutionBlocks,
        List<LiteSuiteExecutionDto> suiteExecutions,
        Set<String> metadataValues,
        UUID organizationId,
        Integer passPercentage,
        Integer failPercentage
) {
}
