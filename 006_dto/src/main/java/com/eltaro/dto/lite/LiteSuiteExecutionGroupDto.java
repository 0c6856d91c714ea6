/*
 * Record with a suite execution group's id, organization, status and parameters. It carries no
 * timing and no method counts.
 */
package com.eltaro.dto.lite;

import com.eltaro.dto.basic.BasicSuiteExecutionParameterDto;
import com.eltaro.enums.ExecutionStatus;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.List;
import java.util.UUID;

@RegisterForReflection
public record LiteSuiteExecutionGroupDto(UUID id,
                                         UUID organizationId,
                                         ExecutionStatus status,
                                         List<BasicSuiteExecutionParameterDto> parameters
) {
}
