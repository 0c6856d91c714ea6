package com.tridium.testng.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation which indicates that a test or class requires either specific operating systems,
 * or some other requirements.
 * <p>
 * {@code predicate()} can be used to specify a method which evaluates some custom condition
 * in order to determine if the test should be run. The method should take no arguments and return
 * a boolean value. If the method returns false, the test will be skipped.
 * <p>
 * {@code os()} can be used to specify a required list of {@link OsType operating systems}. If the
 * current running operating system does not match one of the provided values, the test will be
 * skipped.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Requires
{
  /** Predicate method which can be invoked on the declaring test class. */
  public String predicate() default "";

  /** List of OS types on which the test may run. Tests will be skipped on other OS's. */
  public OsType[] os() default {};

  // Each constant maps to an OperatingSystemEnum value in RequiresListener, so a new constant
  // needs a mapping there too.
  public static enum OsType
  {
    WIN32,
    LINUX,
    QNX,
  }
}
