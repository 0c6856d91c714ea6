/*
 * Carries a list of basic method executions with a separate total count for a history view.
 */
package com.eltaro.dto.normal;

import com.eltaro.dto.basic.BasicMethodExecutionDto;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.List;

@RegisterForReflection
public record MethodExecutionHistoryDto(List<BasicMethodExecutionDto> testExecutions, long count) {
}
