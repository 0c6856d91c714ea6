/*
 * Pairs a list of basic suite execution groups with a separate count, which need not equal the
 * list size.
 */
package com.eltaro.dto.basic;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.List;

@RegisterForReflection
public record AllBasicSuiteExecutionGroupsResponse(List<BasicSuiteExecutionGroupDto> suiteExecutionGroups, long count) {
}
