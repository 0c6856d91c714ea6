/*
 * Detailed projection of one method execution. Many components are not fields of the execution
 * itself and are pulled through its block: the suite execution, classpath, class name, retry
 * count, block id and session id. retryOfId comes from the retryOf association, and properties
 * come from that association's data field.
 */
package com.eltaro.dto.normal;

import com.eltaro.dto.minimal.MinimalSuiteExecutionDto;
import com.eltaro.enums.ExecutionStatus;
import com.eltaro.enums.MethodExecutionType;

import io.quarkus.hibernate.orm.panache.common.ProjectedFieldName;
import io.quarkus.runtime.annotations.RegisterForReflection;

import java.time.Instant;
import java.util.Map;
import java.util.UUID;

/**
 * Renaming a component that has no annotation changes which entity field it is projected from.
 */
@RegisterForReflection
public record MethodExecutionDto(
        Long id,
        @ProjectedFieldName("methodExecutionBlock.suiteExecution") MinimalSuiteExecutionDto suiteExecution,
        String name,
        @ProjectedFieldName("methodExecutionBlock.classpath") String classpath,
        @ProjectedFieldName("methodExecutionBlock.className") String className,
        Instant startTime,
        Instant endTime,
        Long duration,
        @ProjectedFieldName("methodExecutionBlock.retryCount") Integer retryCount,
        @ProjectedFieldName("retryOf.id") Long retryOfId,
        ExecutionStatus status,
        @ProjectedFieldName("methodExecutionBlock.id") UUID methodExecutionBlockId,
        @ProjectedFieldName("methodExecutionBlock.sessionId") String sessionId,
        String exceptionMessage,
        String exceptionStackTrace,
        MethodExecutionType type,
        @ProjectedFieldName("properties.data") Map<String, Object> properties

) {
}
