package com.torlelin.manager.testng;

import com.torlelin.manager.api.utils.EnvironmentUtils;
import com.torlelin.manager.client.PManager;
import com.torlelin.manager.client.TestData;
import com.torlelin.manager.client.TestDataPublisher;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.ITestResult;

public class ManagerTestNGListener extends ManagerTestNGListenerBase {
	
	private static Logger log = LoggerFactory.getLogger(ManagerTestNGListener.class);

	@Override
	public void onTestStart(ITestResult result) {
		TestDataPublisher.monitorOutput();

		
		TestData tData = new TestData();
		tData.start= System.currentTimeMillis();
		tData.testName = ManagerTestNGUtils.returnMethodName(result.getMethod());
		String testClassName = result.getTestClass().getName();
		if(testClassName != null) {
			// The package is everything before the last dot, e.g. "com.a.LoginTest" gives "com.a";
			// with no dot the field is left unset.
			int lastDot = testClassName.lastIndexOf('.');
			if(lastDot >= 0 ) {
				tData.testClassPackageName = testClassName.substring(0, lastDot);
			}
		}
		getTestsData().put(result, tData);
	}
	
	// This method is invoked when a test method was executed successful.
	@Override
	public void onTestSuccess(ITestResult result) {
		// Removed so a result is reported once; tData is null if no start was recorded for this
		// result.
		TestData tData = getTestsData().remove(result);
		if(tData != null) {
			tData.markFinished();
			tData.status = true;
		}
		reportTestData(tData);
	}

	// This method is invoked when a test method was executed and fail.
	@Override
	public void onTestFailure(ITestResult result) {
		TestData tData = getTestsData().remove(result);
		if(tData != null){
			String cause = null;
			// The cause's toString includes its class name, while a throwable with no cause uses
			// its message only.
			if (result.getThrowable() != null && result.getThrowable().getCause() != null) {
				cause = result.getThrowable().getCause().toString();
			} else if (result.getThrowable() != null) {
				cause = result.getThrowable().getMessage();	
			}
				
				
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			result.getThrowable().printStackTrace(pw);
			tData.markFinished();
			tData.trace = sw.toString();
			tData.status = false;
			tData.cause = cause;
			tData.isAssert = result.getThrowable() instanceof AssertionError;
		}
			

		reportTestData(tData);
	}
	
	// This method is invoked when a test method was skipped.
	@Override
	public void onTestSkipped(ITestResult result) {
		// Removed whether or not skipped tests are reported, so skipped results never stay in the
		// map.
		TestData tData = getTestsData().remove(result);
		if (tData == null) {
			// Skipped before it started (a failed dependency or configuration), so onTestStart
			// never ran: its data is made here.
			onTestStart(result);
			tData = getTestsData().remove(result);
		}
		
		if (tData != null) {
			tData.ignore = true;
			tData.markFinished();
		}
		if (EnvironmentUtils.shouldReportSkippedTests()) {
			// Its set-up may not have run either, so it gets a publisher here when it has none.
			if (PManager.getPublisher() == null) {
				PManager.createManagerPublisher(null);
			}
			reportTestData(tData);
		} else {
			log.debug("skip ignored tests");
			// Taken away unreported, so the next test on this thread gets only its own output.
			TestDataPublisher.collectOutput();
			PManager.removePublisher();
		}
	}

	private void reportTestData(TestData testData) {
		TestDataPublisher.publishResult(testData);
	}
	
	@Override
	public void onExecutionFinish() {
		// Runs when execution ends, after all test callbacks.
		TestDataPublisher.waitForPublish();
	}
	
}
