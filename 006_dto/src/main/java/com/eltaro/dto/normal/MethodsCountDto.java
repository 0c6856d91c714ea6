/*
 * Tallies of method executions by status, keyed by a suite execution group id and a suite
 * execution id, with a count of configuration methods and a count of retried tests.
 */
package com.eltaro.dto.normal;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.UUID;

@RegisterForReflection
public record MethodsCountDto(UUID suiteExecutionGroupId, Long suiteExecutionId, Long passed, Long failed, Long skipped,
                             Long aborted, Long unknown, Long inProgress, Long configuration, Long retriedTests) {
}
