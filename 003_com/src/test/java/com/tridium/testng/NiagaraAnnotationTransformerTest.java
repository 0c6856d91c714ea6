/*
 * Runs two sample classes through TestNG with the Niagara annotation transformer and reads back
 * the groups of each passed method. The marker annotations become groups, IntegrationTest giving
 * integrationTest and UnitTest giving ci, added to groups already declared. Running with a group
 * name then picks only the marked methods.
 */
package com.tridium.testng;

import static org.junit.Assert.assertEquals;

import com.tridium.testng.annotation.IntegrationTest;
import com.tridium.testng.annotation.UnitTest;

import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Test;
import org.testng.ITestResult;
import org.testng.TestListenerAdapter;
import org.testng.TestNG;

public class NiagaraAnnotationTransformerTest {

	/**
	 * The class-level marker adds integrationTest to each method here, including the ones with no
	 * marker of their own.
	 */
	@IntegrationTest
	@org.testng.annotations.Test
	public static class SampleClass {
		@org.testng.annotations.Test public void plain() { }
		/**
		 * Marked on both class and method, it still gets integrationTest only once.
		 */
		@org.testng.annotations.Test @IntegrationTest public void markedTwice() { }
		/**
		 * Groups come out as [slow, ci, integrationTest]: the declared group first, then the
		 * method's marker, then the class's.
		 */
		@org.testng.annotations.Test(groups = "slow") @UnitTest public void unit() { }
	}

	public static class SampleMethods {
		@org.testng.annotations.Test @UnitTest public void unit() { }
		@org.testng.annotations.Test public void unmarked() { }
	}

	private static TreeMap<String, String> run(String... groups) {
		TestNG testng = new TestNG();
		// No default listeners and verbosity 0 keep TestNG from writing reports or console output
		// during the run.
		testng.setUseDefaultListeners(false);
		testng.setVerbose(0);
		testng.setTestClasses(new Class[] { SampleClass.class, SampleMethods.class });
		testng.setAnnotationTransformer(new NiagaraAnnotationTransformer());
		// With no group names given, every method runs.
		if (groups.length > 0) {
			testng.setGroups(String.join(",", groups));
		}
		TestListenerAdapter results = new TestListenerAdapter();
		testng.addListener(results);
		testng.run();
		TreeMap<String, String> ran = new TreeMap<>();
		for (ITestResult r : results.getPassedTests()) {
			// Keys are Class.method; the TreeMap sorts them so the map's toString is stable.
			ran.put(r.getTestClass().getRealClass().getSimpleName() + "." + r.getMethod().getMethodName(), Arrays.toString(r.getMethod().getGroups()));
		}
		return ran;
	}

	@Test
	public void markersBecomeGroupsThatFilterTheRun() {
		assertEquals("{SampleClass.markedTwice=[integrationTest], SampleClass.plain=[integrationTest], "
				+ "SampleClass.unit=[slow, ci, integrationTest], SampleMethods.unit=[ci], SampleMethods.unmarked=[]}", run().toString());
		assertEquals("[SampleClass.unit, SampleMethods.unit]", run("ci").keySet().toString());
		assertEquals("[SampleClass.markedTwice, SampleClass.plain, SampleClass.unit]", run("integrationTest").keySet().toString());
	}
}
