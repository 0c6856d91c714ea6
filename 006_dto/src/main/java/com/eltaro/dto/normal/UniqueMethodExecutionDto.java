/*
 * Record with a method execution's id, classpath and name.
 */
package com.eltaro.dto.normal;

import io.quarkus.runtime.annotations.RegisterForReflection;

@RegisterForReflection
public record UniqueMethodExecutionDto(Long id, String classpath, String name) {
}
