package com.torlelin.manager.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlelin.manager.api.ManagerPropertiesConstants;
import com.torlelin.manager.api.ManagerPublisher;
import com.torlelin.manager.client.HackedPrintStream;
import com.torlelin.manager.client.PManager;
import com.torlelin.manager.client.TestDataPublisher;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.JUnitCore;

import stubs.manager.ManagerServer;

public class ManagerRunListenerTest {

	public static class SampleJUnitClass {
		@Before
		public void setUp() {
			PManager.createManagerPublisher(null);
		}

		@Test
		public void passes() {
			System.out.println("hello from passes");
		}

		@Test
		public void fails() {
			Assert.assertEquals("expected", "actual");
		}
	}

	public static class SampleIgnoredClass {
		@Ignore("not ready")
		@Test
		public void ignored() {
		}
	}

	private ManagerServer server;

	@Before
	public void startServer() throws Exception {
		server = new ManagerServer(0, "ann", "secret", null);
		System.setProperty(ManagerPropertiesConstants.MANAGER_URL, "127.0.0.1:" + server.getPort());
		System.setProperty(ManagerPropertiesConstants.MANAGER_USER, "ann");
		System.setProperty(ManagerPropertiesConstants.MANAGER_PASSWORD, "secret");
		System.setProperty(ManagerPropertiesConstants.MANAGER_EXCLUDE_KEYS, "duration, assert");
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty(ManagerPropertiesConstants.MANAGER_URL);
		System.clearProperty(ManagerPropertiesConstants.MANAGER_USER);
		System.clearProperty(ManagerPropertiesConstants.MANAGER_PASSWORD);
		System.clearProperty(ManagerPropertiesConstants.MANAGER_EXCLUDE_KEYS);
		System.clearProperty(ManagerPropertiesConstants.MANAGER_REPORT_SKIP);
	}

	private Map<String, ManagerServer.StoredTest> runSample(Class<?> sample) {
		JUnitCore core = new JUnitCore();
		core.addListener(new ManagerRunListener());
		core.run(sample);
		Map<String, ManagerServer.StoredTest> byName = new HashMap<String, ManagerServer.StoredTest>();
		for (ManagerServer.StoredTest test : server.getTests().values()) {
			byName.put(test.properties.getString("name"), test);
		}
		return byName;
	}

	@Test
	public void publishesEachFinishedTestWithItsOutputAndTrace() {
		Map<String, ManagerServer.StoredTest> tests = runSample(SampleJUnitClass.class);
		assertEquals(tests.keySet().toString(), 2, tests.size());

		ManagerServer.StoredTest passed = tests.get("SampleJUnitClass.passes");
		assertEquals("pass", passed.properties.getString("status"));
		assertEquals("com.torlelin.manager.junit", passed.properties.getString("package"));
		assertFalse(passed.properties.has("duration"));
		assertEquals("hello from passes\n", new String(passed.files.get("text/out.txt"), StandardCharsets.UTF_8));

		ManagerServer.StoredTest failed = tests.get("SampleJUnitClass.fails");
		assertEquals("fail", failed.properties.getString("status"));
		assertTrue(failed.properties.getString("cause").contains("expected:<[expected]> but was:<[actual]>"));
		assertTrue(new String(failed.files.get("stacktrace/trace.txt"), StandardCharsets.UTF_8).contains("ComparisonFailure"));
	}

	@Test
	public void ignoredTestsArePublishedOnlyWhenSkippedAreReported() {
		System.setProperty(ManagerPropertiesConstants.MANAGER_REPORT_SKIP, "true");
		// An ignored test never runs its set-up: the listener makes its publisher.
		ManagerServer.StoredTest ignored = runSample(SampleIgnoredClass.class).get("SampleIgnoredClass.ignored");
		assertEquals("not ready", ignored.properties.getString("cause"));
		assertEquals("true", ignored.properties.getString("ignore"));

		System.setProperty(ManagerPropertiesConstants.MANAGER_REPORT_SKIP, "TRUE");
		assertEquals(1, runSample(SampleIgnoredClass.class).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void parallelTestThreadsKeepTheirOwnPublisherAndOutput() throws Exception {
		// Out and err as monitorOutput makes them, over the shared buffers, but writing nowhere.
		Field buffers = TestDataPublisher.class.getDeclaredField("loggerStreams");
		buffers.setAccessible(true);
		PrintStream nowhere = new PrintStream(OutputStream.nullOutputStream());
		PrintStream[] streams = { new HackedPrintStream(nowhere, (Map<Thread, StringBuffer>) buffers.get(null)),
				new HackedPrintStream(nowhere, (Map<Thread, StringBuffer>) buffers.get(null)) };
		AtomicInteger wrong = new AtomicInteger();
		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < 4; i++) {
			PrintStream stream = streams[i % 2];
			threads.add(new Thread(() -> {
				ManagerPublisher own = new ManagerPublisher(null, null, null, null, null, null);
				try {
					for (int k = 0; k < 200000; k++) {
						PManager.setPublisher(own);
						stream.println("line");
						if (PManager.removePublisher() != own || PManager.getPublisher() != null
								|| !"line\n".equals(TestDataPublisher.collectOutput()))
							wrong.incrementAndGet();
					}
				} catch (RuntimeException e) {
					wrong.incrementAndGet();
				}
			}));
		}
		for (Thread thread : threads)
			thread.start();
		for (Thread thread : threads)
			thread.join();
		assertEquals(0, wrong.get());
	}
}
