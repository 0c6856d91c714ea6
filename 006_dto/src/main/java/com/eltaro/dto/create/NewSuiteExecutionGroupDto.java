/*
 * Request record that wraps a new suite execution together with the id of its group, the group's
 * parameters and its organization.
 */
package com.eltaro.dto.create;

import com.eltaro.dto.basic.BasicSuiteExecutionParameterDto;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.List;
import java.util.UUID;

@RegisterForReflection
public record NewSuiteExecutionGroupDto(NewSuiteExecutionDto newSuiteExecutionDto, UUID suiteExecutionGroupId,
                                        List<BasicSuiteExecutionParameterDto> parameters,
                                        UUID organizationId) {
}
