package com.torlelin.manager.testng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlelin.manager.api.ManagerPropertiesConstants;
import com.torlelin.manager.client.PManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.testng.Assert;
import org.testng.SkipException;
import org.testng.TestNG;
import org.testng.annotations.BeforeMethod;

import stubs.manager.ManagerServer;

public class ManagerTestNGListenerTest {

	public static class SampleNgClass {
		@BeforeMethod
		public void setUp() {
			PManager.createManagerPublisher(null);
		}

		@org.testng.annotations.Test
		public void passes() {
			System.out.println("hello from testng");
		}

		@org.testng.annotations.Test
		public void fails() {
			Assert.fail("broken");
		}

		@org.testng.annotations.Test
		public void aSkipped() {
			System.out.println("output of aSkipped");
			throw new SkipException("later");
		}

		@org.testng.annotations.Test(dependsOnMethods = "fails")
		public void afterFails() {
		}
	}

	private ManagerServer server;

	@Before
	public void startServer() throws Exception {
		server = new ManagerServer(0, "ann", "secret", "key1");
		System.setProperty(ManagerPropertiesConstants.MANAGER_URL, "127.0.0.1:" + server.getPort());
		System.setProperty(ManagerPropertiesConstants.MANAGER_ACCESS_KEY, "key1");
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty(ManagerPropertiesConstants.MANAGER_URL);
		System.clearProperty(ManagerPropertiesConstants.MANAGER_ACCESS_KEY);
		System.clearProperty(ManagerPropertiesConstants.MANAGER_REPORT_SKIP);
	}

	private Map<String, ManagerServer.StoredTest> runSample() {
		TestNG testng = new TestNG();
		testng.setUseDefaultListeners(false);
		testng.setVerbose(0);
		testng.setTestClasses(new Class[] { SampleNgClass.class });
		testng.addListener((Object) new ManagerTestNGListener());
		testng.run();
		Map<String, ManagerServer.StoredTest> byName = new HashMap<String, ManagerServer.StoredTest>();
		for (ManagerServer.StoredTest test : server.getTests().values()) {
			byName.put(test.properties.getString("name"), test);
		}
		return byName;
	}

	@Test
	public void publishesEachFinishedTestWithItsOutputAndTrace() {
		Map<String, ManagerServer.StoredTest> tests = runSample();
		assertEquals(tests.keySet().toString(), 2, tests.size());

		ManagerServer.StoredTest passed = tests.get("SampleNgClass.passes");
		assertEquals("pass", passed.properties.getString("status"));
		assertEquals("com.torlelin.manager.testng", passed.properties.getString("package"));
		assertEquals("hello from testng\n", new String(passed.files.get("text/out.txt"), StandardCharsets.UTF_8));

		ManagerServer.StoredTest failed = tests.get("SampleNgClass.fails");
		assertEquals("fail", failed.properties.getString("status"));
		assertEquals("broken", failed.properties.getString("cause"));
		assertEquals("true", failed.properties.getString("assert"));
		assertEquals("false", failed.properties.getString("ignore"));
		// The skipped test ran first: its output went with it, unreported.
		assertFalse(failed.files.containsKey("text/out.txt"));
		assertTrue(new String(failed.files.get("stacktrace/trace.txt"), StandardCharsets.UTF_8).contains("AssertionError: broken"));
	}

	@Test
	public void skippedTestsArePublishedWhenAskedFor() {
		System.setProperty(ManagerPropertiesConstants.MANAGER_REPORT_SKIP, "true");
		Map<String, ManagerServer.StoredTest> tests = runSample();
		ManagerServer.StoredTest skipped = tests.get("SampleNgClass.aSkipped");
		assertEquals("true", skipped.properties.getString("ignore"));
		assertFalse(skipped.properties.has("cause"));
		assertEquals("output of aSkipped\n", new String(skipped.files.get("text/out.txt"), StandardCharsets.UTF_8));
		assertFalse(tests.get("SampleNgClass.fails").files.containsKey("text/out.txt"));
		// Skipped for its failed dependency, without ever starting.
		assertEquals("true", tests.get("SampleNgClass.afterFails").properties.getString("ignore"));
	}
}
