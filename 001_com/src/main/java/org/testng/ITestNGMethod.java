package org.testng;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.testng.internal.ConstructorOrMethod;
import org.testng.xml.XmlTest;

/**
 * Description of a test method.
 */
public interface ITestNGMethod extends Comparable, Serializable, Cloneable {

  /**
   * ManagerTestNGUtils takes the simple name of this class as the test name prefix.
   */
  Class getRealClass();

  ITestClass getTestClass();

  void setTestClass(ITestClass cls);

  /**
   * Deprecated; getConstructorOrMethod also covers constructors.
   */
  @Deprecated
  Method getMethod();

  String getMethodName();

  @Deprecated
  Object[] getInstances();

  /**
   * @return the instance on which this method will run.
   */
  Object getInstance();

  long [] getInstanceHashCodes();

  String[] getGroups();

  /**
   * Groups that must run before this method.
   */
  String[] getGroupsDependedUpon();

  /**
   * @return any missing group that this test method depends upon.
   */
  String getMissingGroup();

  /**
   * Use this method to set a missing group on an ITestNGMethod instance.
   */
  void setMissingGroup(String group);

  String[] getBeforeGroups();

  String[] getAfterGroups();

  /**
   * Names of methods this one depends on; addMethodDependedUpon appends to them.
   */
  String[] getMethodsDependedUpon();

  void addMethodDependedUpon(String methodName);

  boolean isTest();

  boolean isBeforeMethodConfiguration();

  boolean isAfterMethodConfiguration();

  boolean isBeforeClassConfiguration();

  boolean isAfterClassConfiguration();

  boolean isBeforeSuiteConfiguration();

  boolean isAfterSuiteConfiguration();

  boolean isBeforeTestConfiguration();

  boolean isAfterTestConfiguration();

  boolean isBeforeGroupsConfiguration();

  boolean isAfterGroupsConfiguration();

  /**
   * The amount of time to wait for this method to complete before declaring
   * it a failure.
   */
  long getTimeOut();

  void setTimeOut(long timeOut);

  int getInvocationCount();

  void setInvocationCount(int n);

  int getTotalInvocationCount();

  /**
   * Share of invocations that must pass for the method to count as passed.
   */
  int getSuccessPercentage();

  String getId();

  void setId(String id);

  long getDate();

  void setDate(long date);

  /**
   * @return the priority for this method.
   */
  int getPriority();

  /**
   * Set the priority for this method.
   */
  void setPriority(int priority);

  XmlTest getXmlTest();

  boolean canRunFromClass(IClass testClass);

  /** If true, this method will always be run, even if it depends on methods that failed. */
  boolean isAlwaysRun();

  /**
   * The thread pool size for this method (when used with data providers).
   */
  int getThreadPoolSize();

  void setThreadPoolSize(int threadPoolSize);

  boolean getEnabled();

  String getDescription();

  void setDescription(String description);

  void incrementCurrentInvocationCount();

  int getCurrentInvocationCount();

  /**
   * Sets the current invocation count on a per parameter level.
   * @param parameterInvocationCount the parameter invocation count
   */
  void setParameterInvocationCount(int parameterInvocationCount);

  /**
   * Returns the current invocation count on a per parameter level
   * @return the parameter invocation count
   */
  int getParameterInvocationCount();

  /**
   * Sets a {@link Callable} to be used by {@link #hasMoreInvocation()} to determine
   * if there are more invocations of the target method left.
   *
   * @param moreInvocationChecker a callable to be evaluated within hasMoreInvocation()
   */
  void setMoreInvocationChecker(Callable<Boolean> moreInvocationChecker);

  /**
   * Evaluates the {@link Callable} set within a call to {@link #setMoreInvocationChecker(Callable)}.
   *
   * @return true if there are more invocations left
   */
  boolean hasMoreInvocation();

  /**
   * Narrows the return type of Object.clone so callers need no cast.
   */
  ITestNGMethod clone();

  IRetryAnalyzer getRetryAnalyzer();

  void setRetryAnalyzer(IRetryAnalyzer retryAnalyzer);

  /**
   * When true, the remaining invocations are skipped once one fails.
   */
  boolean skipFailedInvocations();

  void setSkipFailedInvocations(boolean s);

  /**
   * Limit for all invocations together, unlike getTimeOut, which limits each call.
   */
  long getInvocationTimeOut();

  boolean ignoreMissingDependencies();

  void setIgnoreMissingDependencies(boolean b);

  /**
   * Invocation indexes to run; failed ones are collected separately through
   * addFailedInvocationNumber.
   */
  List<Integer> getInvocationNumbers();

  void setInvocationNumbers(List<Integer> numbers);

  void addFailedInvocationNumber(int number);

  List<Integer> getFailedInvocationNumbers();

  /**
   * @return the method or constructor backing this test.
   */
  ConstructorOrMethod getConstructorOrMethod();

  /**
   * Parameters for this method as resolved against the given XmlTest.
   */
  Map<String, String> findMethodParameters(XmlTest test);
}
