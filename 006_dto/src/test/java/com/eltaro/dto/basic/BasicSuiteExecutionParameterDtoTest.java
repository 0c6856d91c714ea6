package com.eltaro.dto.basic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BasicSuiteExecutionParameterDtoTest {

    @Test
    public void toStringPrintsOnlySetComponents() {
        assertEquals("[id: 3, type: env]", new BasicSuiteExecutionParameterDto(3L, "env", null, null).toString());
        assertEquals("[valueNumeric: 7, valueText: x]", new BasicSuiteExecutionParameterDto(null, null, 7L, "x").toString());
        assertEquals("[]", new BasicSuiteExecutionParameterDto(null, null, null, null).toString());
    }
}
