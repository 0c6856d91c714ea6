/*
 * Nested projection of a suite execution with its id and its group. The group is read from the
 * entity's suiteExecutionGroup association.
 */
package com.eltaro.dto.minimal;

import io.quarkus.hibernate.orm.panache.common.NestedProjectedClass;
import io.quarkus.hibernate.orm.panache.common.ProjectedFieldName;
import io.quarkus.runtime.annotations.RegisterForReflection;

@NestedProjectedClass
@RegisterForReflection
public record MinimalSuiteExecutionDto(
        Long id,
        @ProjectedFieldName("suiteExecutionGroup") MinimalSuiteExecutionGroupDto group
) {
}
