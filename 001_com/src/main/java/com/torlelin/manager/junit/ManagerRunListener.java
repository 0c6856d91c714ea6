/*
 * Turns JUnit run events into TestData records for TestDataPublisher. testStarted stores a record
 * under the test's Description, with its start time and class.method name. testFailure fills in
 * failure details on that record. testFinished removes it, marks it finished and publishes it.
 * Ignored tests are dropped or published with the ignore flag, as
 * EnvironmentUtils.shouldReportSkippedTests decides, and testRunFinished waits for pending
 * publishes.
 */
package com.torlelin.manager.junit;

import com.torlelin.manager.api.utils.EnvironmentUtils;
import com.torlelin.manager.client.PManager;
import com.torlelin.manager.client.TestData;
import com.torlelin.manager.client.TestDataPublisher;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Ignore;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManagerRunListener extends ManagerJUnitTestListenerBase {
	
	private static Logger log = LoggerFactory.getLogger(ManagerRunListener.class);

	@Override
	public void testRunStarted(Description description) throws Exception {
	}

	@Override
	public void testRunFinished(Result result) throws Exception {
		TestDataPublisher.waitForPublish();
	}
	
	@Override
	public void testStarted(Description description) throws Exception {
		TestDataPublisher.monitorOutput();
		// testFailure finds this record by the same Description, so it must be stored before any
		// failure event arrives.
		TestData tData = createTestDataFromDescription(description);
		getTestsData().put(description, tData);
	}
	
	@Override
	public void testFinished(Description description) throws Exception {
		// Removed rather than read, so entries do not pile up over a run; a test with no entry is
		// never published.
		TestData tData = getTestsData().remove(description);
		if(tData != null) {
			tData.markFinished();
			TestDataPublisher.publishResult(tData);
		}
	}

	@Override
	public void testFailure(Failure failure) throws Exception {
		// A failure without an exception is skipped, because the stack trace below needs one.
		if(failure == null || failure.getException() == null){
			return;
		}
		String cause = null;
		// The direct cause's message is preferred: a wrapper around an IOException reports the
		// IOException's message, otherwise the failure's own message is used.
		if (failure.getException() != null && failure.getException().getCause() != null) {
			cause = failure.getException().getCause().getMessage();
		} else {
			cause = failure.getMessage();	
		}
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		failure.getException().printStackTrace(pw);
		TestData tData = getTestsData().get(failure.getDescription());
		if(tData != null) {
			tData.trace = sw.toString();
			tData.status = false;
			tData.cause = cause;
			tData.isAssert = failure.getException() instanceof AssertionError;
		}
	}

	@Override
	public void testIgnored(Description description) throws Exception {
		if (!EnvironmentUtils.shouldReportSkippedTests()) {
			log.debug("skip ignored tests");		
			try {
				getTestsData().remove(description);
			} catch (Exception e) {
				
			}
		} else {
			// An ignored test never reaches testStarted, so there is usually no entry and a new
			// one is built; nor does it run its set-up, so it gets a publisher here.
			TestData tData = getTestsData().get(description);
			if (tData == null) {
				tData = createTestDataFromDescription(description);
			}
			if (PManager.getPublisher() == null) {
				PManager.createManagerPublisher(null);
			}
			try {
				Ignore annotation = description.getAnnotation(Ignore.class);
				if (annotation != null) {
					tData.cause = annotation.value();
				}
			} catch (Exception e) {

			}
			tData.ignore = true;
			tData.markFinished();
			TestDataPublisher.publishResult(tData);
		}
	}
	
	/**
	 * Each part is read in its own try, so a Description lacking a class or method still gives
	 * empty strings for those parts; order is package, class, method.
	 */
	private static String[] changeTestName(Description description) {
		String methodName = "";
		String className = "";
		String packageName = "";
		try {
			methodName = description.getMethodName();
		} catch (Exception e) {
			
		}
		try {
			className = description.getTestClass().getSimpleName();
		} catch (Exception e) {

		}
		try {
			packageName = description.getTestClass().getPackage().getName();
		} catch (Exception e) {

		}
		return new String[]{packageName, className, methodName};
	}
	
	private TestData createTestDataFromDescription(Description description) {
		TestData tData = new TestData();
		tData.start= System.currentTimeMillis();
		String[] values = changeTestName(description);
		// Package com.x, class FooTest and method bar give testName FooTest.bar and package com.x.
		tData.testName = values[1] + "." + values[2];
		tData.testClassPackageName = values[0];
		return tData;
	}
	
}
