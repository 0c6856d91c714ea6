/*
 * Runtime-retained annotation on method parameters that gives each a name, a kind, an optional
 * hint and whether it is required (true unless set).
 */
package be.zalbera.ilabt.jfed.lowlevel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a parameter of an API method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ApiMethodParameter {
    String name();

    ApiMethodParameterType parameterType();

    String hint() default "";

    boolean required() default true;
}
