/*
 * Record for one method execution: timing, status, type and exception text, plus minimal views of
 * its block and its suite execution. It is shaped for Panache projection, so each component
 * without an annotation is read from the entity field with the same name.
 */
package com.eltaro.dto.basic;

import com.eltaro.dto.minimal.MinimalMethodExecutionBlockDto;
import com.eltaro.dto.minimal.MinimalSuiteExecutionDto;
import com.eltaro.enums.ExecutionStatus;
import com.eltaro.enums.MethodExecutionType;

import io.quarkus.hibernate.orm.panache.common.ProjectedFieldName;
import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;
import java.util.Map;

/**
 * The suite execution is reached through the block, and the properties map comes from the data
 * field of the properties association.
 */
@RegisterForReflection
public record BasicMethodExecutionDto(
        Long id,
        String name,
        Long duration,
        Instant startTime,
        Instant endTime,
        ExecutionStatus status,
        MethodExecutionType type,
        String exceptionMessage,
        String exceptionStackTrace,
        MinimalMethodExecutionBlockDto methodExecutionBlock,
        @ProjectedFieldName("methodExecutionBlock.suiteExecution") MinimalSuiteExecutionDto suiteExecution,
        @ProjectedFieldName("properties.data") Map<String, Object> properties

) {
}
