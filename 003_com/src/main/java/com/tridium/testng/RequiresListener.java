/*
 * Decides before each TestNG test method runs whether its @Requires conditions hold, throwing
 * SkipException to skip the test or TestException when a predicate is misconfigured.
 * beforeInvocation checks the annotation on the declaring class first and then the one on the
 * method, and for each it checks the predicate before the operating system. The first failing
 * check ends the call. The OS comparison uses the value fixed at construction, which the second
 * constructor lets callers supply.
 */
package com.tridium.testng;

import com.tridium.nre.platform.OperatingSystemEnum;
import com.tridium.testng.annotation.Requires;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.testng.IInvokedMethod;
import org.testng.IInvokedMethodListener;
import org.testng.ITestResult;
import org.testng.SkipException;
import org.testng.TestException;

/**
 * A TestNG {@link IInvokedMethodListener} which examines methods annotated with
 * {@link Requires @Requires} annotations and determines whether or not they can or should run.
 * <p>
 * Tests which do not meet requirements will be skipped.
 *
 */
public class RequiresListener implements IInvokedMethodListener
{

  public RequiresListener()
  {
    this(OperatingSystemEnum.getOS());
  }

  public RequiresListener(OperatingSystemEnum currentOs)
  {
    this.currentOs = currentOs;
  }

  @Override
  public void beforeInvocation(IInvokedMethod method, ITestResult testResult)
  {
    // Configuration methods such as setup and teardown pass through without any checks.
    if(!method.isTestMethod())
    {
      return;
    }

    Method testMethod = method.getTestMethod().getConstructorOrMethod().getMethod();
    if(testMethod == null)
    {
      return;
    }

    final Class<?> cls = testMethod.getDeclaringClass();
    final Object testInstance = method.getTestMethod().getInstance();

    // Read from the class that declares the method, so a subclass running an inherited test method
    // is judged by the superclass's annotation.
    Requires testRequires = testMethod.getDeclaringClass().getAnnotation(Requires.class);
    if(testRequires != null)
    {
      checkPredicate(cls, testInstance, testRequires);
      checkOs(testRequires);
    }

    Requires methodRequires = testMethod.getAnnotation(Requires.class);
    if(methodRequires != null)
    {
      checkPredicate(cls, testInstance, methodRequires);
      checkOs(methodRequires);
    }
  }

  @Override
  public void afterInvocation(IInvokedMethod method, ITestResult testResult)
  {
  }

  private void checkOs(Requires r)
  {
    // An empty os list places no OS restriction on the test.
    if(r.os() == null || r.os().length == 0)
    {
      return;
    }

    for(Requires.OsType os : r.os())
    {
      // Passes as soon as any listed OS matches; for example, os = {WIN32, LINUX} on linux returns
      // at the second entry.
      if(currentOs == mapOsToOs(os))
      {
        return;
      }
    }

    throw new SkipException("Skipping test because requested OS is not available");
  }

  private static void checkPredicate(Class<?> cls, Object instance, Requires r)
  {
    String predicate = r.predicate();
    if(predicate == null || predicate.isEmpty())
    {
      return;
    }

    try
    {
      Method predicateMethod = findMethod(cls, predicate);
      // Accepts a return type to which boolean or Boolean is assignable; a method returning int,
      // for example, is rejected here.
      if(!predicateMethod.getReturnType().isAssignableFrom(boolean.class) &&
         !predicateMethod.getReturnType().isAssignableFrom(Boolean.class))
      {
        throw new TestException("Predicate " +
                                predicate +
                                " does not return boolean");
      }

      // Lets private predicates run; the call passes no arguments and uses the test instance as
      // the receiver.
      predicateMethod.setAccessible(true);
      Object result = predicateMethod.invoke(instance);
      if(result == null)
      {
        throw new TestException("Unexpected null result from predicate");
      }

      boolean res = (boolean)result;
      if(!res)
      {
        throw new SkipException("Skipping test because predicate returned false");
      }
    }
    catch(NoSuchMethodException e)
    {
      // Raised when no class up the chain declares a no-argument method with this name.
      throw new TestException("Invalid predicate " + predicate);
    }
    catch(IllegalAccessException | InvocationTargetException e)
    {
      throw new TestException("Unable to invoke method " + predicate + " on class " +
                                  cls.getCanonicalName(), e);
    }
  }

  private static OperatingSystemEnum mapOsToOs(Requires.OsType os)
  {
    switch(os)
    {
      case QNX:
        return OperatingSystemEnum.qnx;
      case WIN32:
        return OperatingSystemEnum.windows;
      case LINUX:
        return OperatingSystemEnum.linux;
      default:
        // Any constant not listed maps to unknown, which is compared against currentOs like the
        // others.
        return OperatingSystemEnum.unknown;
    }
  }

  /**
   * Looks only at no-argument methods, private ones included, walking from cls up through its
   * superclasses and not its interfaces, so the nearest declaration wins.
   */
  private static Method findMethod(Class<?> cls, String methodName)
      throws NoSuchMethodException
  {
    Class<?> start = cls;
    Method m = null;

    // walk up the class hierarchy until the method is found
    while(true)
    {
      try
      {
        m = start.getDeclaredMethod(methodName);
      }
      catch (NoSuchMethodException ignored)
      {
        // Past Object the superclass is null, so the loop breaks with m still null.
        start = start.getSuperclass();
        if(start != null)
        {
          continue;
        }
      }

      break;
    }

    if(m == null)
    {
      throw new NoSuchMethodException();
    }

    return m;
  }

  private final OperatingSystemEnum currentOs;
}
