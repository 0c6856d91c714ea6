/*
 * Record that pairs a set of test class names with a map of duration values keyed by string.
 */
package com.eltaro.dto.normal;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.Map;
import java.util.Set;

@RegisterForReflection
public record BatchDurationEstimateDto(Set<String> testClasses, Map<String, Long> durations) {
}
