/*
 * Record for one suite execution parameter, with a type and separate numeric and text value slots.
 */
package com.eltaro.dto.basic;

import io.quarkus.runtime.annotations.RegisterForReflection;

import java.util.ArrayList;
import java.util.List;

@RegisterForReflection
public record BasicSuiteExecutionParameterDto(Long id, String type, Long valueNumeric, String valueText) {
    /**
     * Null components are left out rather than printed as null. For id 5, type null, valueNumeric
     * 3 and valueText "x" this returns "[id: 5, valueNumeric: 3, valueText: x]", and with all four
     * null it returns "[]".
     */
    @Override
    public String toString() {
        List<String> values = new ArrayList<>();

        if (this.id != null) values.add("id: " + this.id);
        if (this.type != null) values.add("type: " + this.type);
        if (this.valueNumeric != null) values.add("valueNumeric: " + this.valueNumeric);
        if (this.valueText != null) values.add("valueText: " + this.valueText);

        return "[" + String.join(", ", values) + "]";
    }
}
