package com.tridium.testng.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates a TestNG integration test. Annotated tests are placed in the
 * {@code integrationTest} group.
 * <p>
 * Test methods can be annotated as well as test classes.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface IntegrationTest { }
