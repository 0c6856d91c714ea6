/*
 * Record that pairs a set of test class names with one duration value.
 */
package com.eltaro.dto.normal;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.Set;

@RegisterForReflection
public record DurationEstimateDto(Set<String> testClasses, Long duration) {
}
