package com.torlelin.manager.api;

import com.torlelin.manager.api.utils.EnvironmentUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects one test's properties and files, then publishes them to the manager server.
 */
public class ManagerPublisher {
	private final String url;
	private final String user;
	private final String password;
	private final String project;
	private final String accessKey;
	private final TestSession testSession = new TestSession();

	public ManagerPublisher(String url, String user, String password, String project, String accessKey,
			String testName) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.project = project;
		this.accessKey = accessKey;
		testSession.testName = testName;
	}

	/**
	 * A session can be published only when a server URL is set.
	 */
	public boolean isCurrentSessionValid() {
		return url != null && !url.trim().isEmpty();
	}

	public TestSession getTestSession() {
		return testSession;
	}

	public void setTestName(String testName) {
		testSession.testName = testName;
	}

	/**
	 * Keys named in the exclude list are dropped.
	 */
	public void addProperties(Map<String, String> properties) {
		testSession.properties.putAll(properties);
		testSession.properties.keySet().removeAll(EnvironmentUtils.getExcludePropertiesList());
	}

	public void addFile(File file, ManagerFileType type) {
		testSession.files.put(file, type);
	}

	/**
	 * Creates the test with its name and properties, then uploads its files; returns when done.
	 */
	public void waitForPublish() throws IOException {
		Map<String, Object> properties = new HashMap<String, Object>(testSession.properties);
		properties.put("name", testSession.testName);
		String testId = ManagerServerInteractions.createNewTest(properties, url, user, password, project, accessKey);
		for (Map.Entry<File, ManagerFileType> file : testSession.files.entrySet()) {
			ManagerServerInteractions.uploadFileToManagerServer(file.getKey(), url, testId, file.getValue(), user,
					password, project, accessKey);
		}
	}

	/**
	 * What is published for one test.
	 */
	public static class TestSession {
		private String testName;
		private final Map<String, String> properties = new HashMap<String, String>();
		private final Map<File, ManagerFileType> files = new LinkedHashMap<File, ManagerFileType>();

		public String getTestName() {
			return testName;
		}
	}
}
