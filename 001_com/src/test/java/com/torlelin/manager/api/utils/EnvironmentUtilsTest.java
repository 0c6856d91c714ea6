package com.torlelin.manager.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlelin.manager.api.ManagerPropertiesConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class EnvironmentUtilsTest {
	private final File settings = new File("manager.properties");

	@After
	public void cleanUp() {
		settings.delete();
		System.clearProperty(ManagerPropertiesConstants.MANAGER_USER);
		System.clearProperty("nightly.build.number");
	}

	@Test
	public void settingsComeFromSystemPropertiesBeforeTheFile() throws Exception {
		assertNull(EnvironmentUtils.getManagerUrl());
		assertEquals("", EnvironmentUtils.getManagerUser());
		assertFalse(EnvironmentUtils.shouldReportSkippedTests());

		Files.writeString(settings.toPath(), "MANAGER_URL=host:1\nMANAGER_USER=file-user\nMANAGER_PROJECT=p\n"
				+ "MANAGER_ACCESS_KEY=k\nMANAGER_REPORT_SKIP=true\nMANAGER_EXCLUDE_KEYS=a, b,,c\n");
		System.setProperty(ManagerPropertiesConstants.MANAGER_USER, "prop-user");
		assertEquals("host:1", EnvironmentUtils.getManagerUrl());
		assertEquals("prop-user", EnvironmentUtils.getManagerUser());
		assertEquals("p", EnvironmentUtils.getManagerProject());
		assertEquals("k", EnvironmentUtils.getManagerAccessKey());
		assertEquals("", EnvironmentUtils.getManagerPassword());
		assertTrue(EnvironmentUtils.shouldReportSkippedTests());
		assertEquals(new HashSet<String>(Arrays.asList("a", "b", "", "c")), EnvironmentUtils.getExcludePropertiesList());
	}

	@Test
	public void tagsAreBuildJobAndRunKeysButNotJavaRunKeys() {
		System.setProperty("nightly.build.number", "42");
		Map<String, String> tags = EnvironmentUtils.getEnvironmentTags();
		assertEquals("42", tags.get("nightly.build.number"));
		assertFalse(tags.containsKey("java.runtime.name"));
	}
}
