package com.torlelin.manager.api;

/**
 * Names of the settings, read as system properties or from manager.properties.
 */
public class ManagerPropertiesConstants {
	public static final String MANAGER_URL = "MANAGER_URL";
	public static final String MANAGER_USER = "MANAGER_USER";
	public static final String MANAGER_PASSWORD = "MANAGER_PASSWORD";
	public static final String MANAGER_PROJECT = "MANAGER_PROJECT";
	public static final String MANAGER_ACCESS_KEY = "MANAGER_ACCESS_KEY";
	public static final String MANAGER_REPORT_SKIP = "MANAGER_REPORT_SKIP";
	public static final String MANAGER_EXCLUDE_KEYS = "MANAGER_EXCLUDE_KEYS";
}
