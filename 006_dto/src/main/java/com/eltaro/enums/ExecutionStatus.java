package com.eltaro.enums;

/**
 * Status of a suite, block, method or step run; the states MethodsCountDto tallies.
 */
public enum ExecutionStatus {
    PASSED, FAILED, SKIPPED, ABORTED, UNKNOWN, IN_PROGRESS
}
