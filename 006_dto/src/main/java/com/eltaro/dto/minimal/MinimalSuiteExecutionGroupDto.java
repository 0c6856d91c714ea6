/*
 * Nested projection of a suite execution group reduced to its id and organization id, each read
 * from the entity field with the same name.
 */
package com.eltaro.dto.minimal;

import io.quarkus.hibernate.orm.panache.common.NestedProjectedClass;
import io.quarkus.hibernate.orm.panache.common.ProjectedFieldName;
import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.UUID;

@RegisterForReflection
@NestedProjectedClass
public record MinimalSuiteExecutionGroupDto(UUID id, @ProjectedFieldName("organizationId") UUID organizationId) {
}
