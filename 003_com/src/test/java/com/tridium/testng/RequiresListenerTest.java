/*
 * Runs sample classes through TestNG with RequiresListener for a chosen operating system and
 * collects each method's outcome. A @Requires predicate names a no-argument method on the test
 * class: true lets the test run, false skips it, and a missing method or a non-Boolean result
 * fails it. An os list skips the test unless it includes the given system. A class-level @Requires
 * is checked before the method's own.
 */
package com.tridium.testng;

import static org.junit.Assert.assertEquals;

import com.tridium.nre.platform.OperatingSystemEnum;
import com.tridium.testng.annotation.Requires;
import com.tridium.testng.annotation.Requires.OsType;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.testng.ITestResult;
import org.testng.TestListenerAdapter;
import org.testng.TestNG;

public class RequiresListenerTest {

	public static class SampleMethods {
		/**
		 * Records which predicate methods were called, in call order.
		 */
		static final List<String> called = new ArrayList<>();

		/**
		 * Predicates may be package-private and may return boolean or Boolean, as yes and no show.
		 */
		boolean yes() { called.add("yes"); return true; }
		Boolean no() { called.add("no"); return Boolean.FALSE; }
		/**
		 * Returns a String, so a predicate naming it fails the test instead of skipping it.
		 */
		String text() { return "x"; }

		@org.testng.annotations.Test @Requires(predicate = "yes") public void predicateTrue() { }
		@org.testng.annotations.Test @Requires(predicate = "no") public void predicateFalse() { }
		@org.testng.annotations.Test @Requires(os = OsType.QNX) public void onQnx() { }
		/**
		 * Runs when the OS is Windows or Linux: passes under linux and is skipped under qnx.
		 */
		@org.testng.annotations.Test @Requires(os = { OsType.WIN32, OsType.LINUX }) public void onWindowsOrLinux() { }
		@org.testng.annotations.Test @Requires(predicate = "missing") public void missingPredicate() { }
		@org.testng.annotations.Test @Requires(predicate = "text") public void notBoolean() { }
	}

	/**
	 * Each method here is first checked against this false predicate.
	 */
	@Requires(predicate = "no")
	public static class SampleClass {
		static final List<String> called = new ArrayList<>();

		boolean yes() { called.add("yes"); return true; }
		boolean no() { called.add("no"); return false; }

		@org.testng.annotations.Test @Requires(predicate = "yes") public void both() { }
		@org.testng.annotations.Test public void classOnly() { }
	}

	/** Runs the class with the listener for the given OS; returns "outcome:method" entries. */
	private static TreeSet<String> run(Class<?> cls, OperatingSystemEnum os) {
		TestNG testng = new TestNG();
		testng.setUseDefaultListeners(false);
		testng.setVerbose(0);
		testng.setTestClasses(new Class[] { cls });
		// The OS is passed in, so the outcomes don't depend on the machine running the test.
		testng.addListener(new RequiresListener(os));
		TestListenerAdapter results = new TestListenerAdapter();
		testng.addListener(results);
		testng.run();
		TreeSet<String> outcomes = new TreeSet<>();
		for (ITestResult r : results.getPassedTests()) outcomes.add("pass:" + r.getName());
		for (ITestResult r : results.getSkippedTests()) outcomes.add("skip:" + r.getName());
		for (ITestResult r : results.getFailedTests()) outcomes.add("fail:" + r.getName());
		return outcomes;
	}

	@Test
	public void skipsTestsWhosePredicateOrOsDoesNotHold() {
		assertEquals("[fail:missingPredicate, fail:notBoolean, pass:onWindowsOrLinux, pass:predicateTrue, skip:onQnx, skip:predicateFalse]",
				run(SampleMethods.class, OperatingSystemEnum.linux).toString());
		assertEquals("[fail:missingPredicate, fail:notBoolean, pass:onQnx, pass:predicateTrue, skip:onWindowsOrLinux, skip:predicateFalse]",
				run(SampleMethods.class, OperatingSystemEnum.qnx).toString());
	}

	@Test
	public void classRequirementsComeBeforeMethodRequirements() {
		assertEquals("[skip:both, skip:classOnly]", run(SampleClass.class, OperatingSystemEnum.windows).toString());
		// no is called once for each of the two methods and yes never, so a failed class
		// requirement skips the method's own predicate.
		assertEquals("[no, no]", SampleClass.called.toString());
	}

	@Test
	public void theDefaultOsIsTheRunningOne() {
		String name = System.getProperty("os.name").toLowerCase();
		// Linux and Windows names map to their own values and any other name maps to unknown.
		OperatingSystemEnum expected = name.startsWith("linux") ? OperatingSystemEnum.linux
				: name.startsWith("windows") ? OperatingSystemEnum.windows : OperatingSystemEnum.unknown;
		assertEquals(expected, OperatingSystemEnum.getOS());
	}
}
