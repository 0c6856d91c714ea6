package com.eltaro.enums;

/**
 * Kind of a method run: a test, or a configuration method (MethodsCountDto counts those apart).
 */
public enum MethodExecutionType {
    TEST, CONFIGURATION
}
