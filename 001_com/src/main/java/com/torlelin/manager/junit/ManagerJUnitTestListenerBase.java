/*
 * Base JUnit run listener holding one map from each test's Description to its TestData, which the
 * subclass fills and drains as tests start and finish.
 */
package com.torlelin.manager.junit;

import com.torlelin.manager.client.ITestListenerBase;
import com.torlelin.manager.client.TestData;

import java.util.HashMap;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ManagerJUnitTestListenerBase extends RunListener implements ITestListenerBase<Description>{

	private HashMap<Description, TestData> testsData = new HashMap<>();
	
	@Override
	public HashMap<Description, TestData> getTestsData() {
		return testsData;
	}

}
