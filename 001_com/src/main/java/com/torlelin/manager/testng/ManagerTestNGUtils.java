/*
 * Names a TestNG method as SimpleClassName.methodName, like the JUnit listener's test names.
 */
package com.torlelin.manager.testng;

import org.testng.ITestNGMethod;

public class ManagerTestNGUtils {
	
	public static String returnMethodName(ITestNGMethod method) {
		return method.getRealClass().getSimpleName() + "." + method.getMethodName();
	}

}
