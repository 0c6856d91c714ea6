/*
 * Record that names an artifact, gives its URL and links it by id to a suite execution or a method
 * execution.
 */
package com.eltaro.dto.normal;

import io.quarkus.runtime.annotations.RegisterForReflection;

@RegisterForReflection
public record ArtifactDto(String name, String url, Long suiteExecutionId, Long methodExecutionId) {
}
