/*
 * Drives a diagnostic manager holding a whole-function stat and a stat keyed "b" over the shared
 * DiagnosticUtil recorder. An interval of 0 gives realtime mode, where each recorded call reaches
 * the stats at once; a positive interval gives polling by a named collection thread that stop
 * ends. The last test covers key changes, reset and pause.
 */
package com.tridium.test.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.nre.diagnostics.DiagnosticUtil;

import javax.baja.sys.BRelTime;

import org.junit.After;
import org.junit.Test;

public class BDiagnosticManagerTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh manager and fresh stats.
	 */
	private final BDiagnosticManager manager = new BDiagnosticManager();
	private final BDiagnosticStat whole = new BDiagnosticStat();
	private final BDiagnosticStat keyed = new BDiagnosticStat();

	private void start(long intervalMillis, String function) throws Exception {
		// DiagnosticUtil is static and shared by all tests, so it is cleared first; otherwise
		// calls from an earlier test would be counted.
		DiagnosticUtil.reset();
		manager.setCollectionInterval(BRelTime.make(intervalMillis));
		whole.setFunctionName(function);
		keyed.setFunctionName(function);
		keyed.setKey("b");
		manager.add("whole", whole);
		manager.add("keyed", keyed);
		manager.start();
	}

	/**
	 * Runs after every test; the polling test has already called stop, so stop must tolerate a
	 * second call.
	 */
	@After
	public void stop() throws Exception {
		manager.stop();
	}

	/**
	 * Durations are nanoseconds, read back as 1, 2 and 6 ms: the whole stat sees 3 calls, 9 ms
	 * total, average 3, last 6; the "b" stat sees 2 calls, 8 ms total, average 4.
	 */
	private static void recordCalls(String function) {
		DiagnosticUtil.recordCall(function, "a", 1_000_000);
		DiagnosticUtil.recordCall(function, "b", 2_000_000);
		DiagnosticUtil.recordCall(function, "b", 6_000_000);
	}

	@Test
	public void realtimeModeCopiesEachCallThroughTheListener() throws Exception {
		start(0, "realtime");
		recordCalls("realtime");
		assertEquals(3, whole.getCallCount());
		assertEquals(9.0, whole.getTotalTime(), 0);
		assertEquals(3.0, whole.getAvgPerCall(), 0);
		assertEquals(6.0, whole.getLastDuration(), 0);
		assertEquals(BRelTime.make(9), whole.getTotalTimeDisplay());
		assertEquals(2, keyed.getCallCount());
		assertEquals(4.0, keyed.getAvgPerCall(), 0);
	}

	@Test
	public void pollingModeCopiesAtTheIntervalUntilStopped() throws Exception {
		start(20, "polled");
		recordCalls("polled");
		// In polling mode nothing is copied until the first interval has passed.
		assertEquals(0, whole.getCallCount());
		// Waits up to five seconds for the first collection rather than sleeping a fixed time.
		long deadline = System.currentTimeMillis() + 5000;
		while (keyed.getCallCount() == 0 && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertEquals(3, whole.getCallCount());
		assertEquals(8.0, keyed.getTotalTime(), 0);

		assertTrue(threadAlive());
		manager.stop();
		assertFalse(threadAlive());
	}

	@Test
	public void resetClearsStatsAndPauseStopsRecording() throws Exception {
		start(0, "actions");
		recordCalls("actions");
		// Changing the key drops the count to 0 at once, before any new call.
		keyed.setKey("gone");
		assertEquals(0, keyed.getCallCount());
		manager.reset();
		assertEquals(0, whole.getCallCount());
		assertEquals(0.0, whole.getTotalTime(), 0);
		manager.pause();
		recordCalls("actions");
		// Calls for "actions" were recorded before reset, so the key's absence shows that reset
		// and pause together leave nothing for it in DiagnosticUtil's map.
		assertFalse(DiagnosticUtil.getAllStats().containsKey("actions"));
	}

	/**
	 * Looks for the collection thread by its name among all live threads in the JVM.
	 */
	private static boolean threadAlive() {
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().equals("test:DiagnosticCollectionThread") && t.isAlive());
	}
}
