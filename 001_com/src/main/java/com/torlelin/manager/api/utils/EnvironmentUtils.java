/*
 * Resolves manager settings and build metadata for the running JVM. Each setting getter first
 * reads a JVM system property and, only when that is absent, loads manager.properties from the
 * current working directory, re-reading the file on every call with no caching. Most getters turn
 * a missing value into an empty string, while the URL getter returns null. getEnvironmentTags
 * instead scans all system properties and environment variables for build-related keys. The logger
 * is the only shared state.
 */
package com.torlelin.manager.api.utils;

import com.torlelin.manager.api.ManagerPropertiesConstants;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnvironmentUtils {
	private static Logger log = LoggerFactory.getLogger(EnvironmentUtils.class);
	
	public static String getManagerProject(){
		Properties propManager = new Properties();
		// A system property, even an empty one, wins outright and the file is never opened.
		String managerProject = System.getProperty(ManagerPropertiesConstants.MANAGER_PROJECT);
		if(managerProject == null){
			try {
				File managerPropFile = new File("manager.properties");
				if(managerPropFile.exists()){
					try (FileReader fr = new FileReader(managerPropFile)) {
						propManager.load(fr);
						managerProject = propManager.getProperty(ManagerPropertiesConstants.MANAGER_PROJECT);
					}
				}
			}catch (Exception e) {
				// Read or parse failures are logged at debug level only, leaving the value null so
				// the caller gets an empty string.
				log.debug("failed to get manager project", e);
			}
		}
		return managerProject == null ? "" : managerProject;
	}
	
	
	public static String getManagerUrl(){
		Properties propManager = new Properties();
		String managerUrl = System.getProperty(ManagerPropertiesConstants.MANAGER_URL);
		
		if(managerUrl == null){
			try {
				File managerPropFile = new File("manager.properties");
				if(managerPropFile.exists()){
					try (FileReader fr = new FileReader(managerPropFile)) {
						propManager.load(fr);
						managerUrl = propManager.getProperty(ManagerPropertiesConstants.MANAGER_URL);
					}
				}
			}catch (Exception e) {
				log.debug("failed to get manager url", e);
			}
		}
		
		// Unlike the sibling getters, a value found in neither place comes back as null, so
		// callers must check for it.
		return managerUrl;
	}
	
	public static String getManagerUser(){
		Properties propManager = new Properties();
		String managerUser = System.getProperty(ManagerPropertiesConstants.MANAGER_USER);
		if(managerUser == null){
			try {
				File managerPropFile = new File("manager.properties");
				if(managerPropFile.exists()){
					try (FileReader fr = new FileReader(managerPropFile)) {
						propManager.load(fr);
						managerUser = propManager.getProperty(ManagerPropertiesConstants.MANAGER_USER);
					}
				}
			}catch (Exception e) {}
		}
		// Any exception while reading the file is swallowed without logging, so a broken file
		// yields the same empty string as a missing key.
		return managerUser == null ? "" : managerUser;
	}
	
	public static String getManagerPassword(){
		Properties propManager = new Properties();
		String managerPassword = System.getProperty(ManagerPropertiesConstants.MANAGER_PASSWORD);
		if(managerPassword == null){
			try {
				File managerPropFile = new File("manager.properties");
				if(managerPropFile.exists()){
					try (FileReader fr = new FileReader(managerPropFile)) {
						propManager.load(fr);
						managerPassword = propManager.getProperty(ManagerPropertiesConstants.MANAGER_PASSWORD);
					}
				}
			}catch (Exception e) {
				log.debug("failed to get manager password", e);
			}
		}
		return managerPassword == null ? "" : managerPassword;
	}

	/**
	 * Reads the access key with the same lookup order.
	 */
	public static String getManagerAccessKey(){
		Properties propManager = new Properties();
		String managerAccessKey = System.getProperty(ManagerPropertiesConstants.MANAGER_ACCESS_KEY);
		if(managerAccessKey == null){
			try {
				File managerPropFile = new File("manager.properties");
				if(managerPropFile.exists()){
					try (FileReader fr = new FileReader(managerPropFile)) {
						propManager.load(fr);
						managerAccessKey = propManager.getProperty(ManagerPropertiesConstants.MANAGER_ACCESS_KEY);
					}
				}
			}catch (Exception e) {
				log.debug("failed to get manager access key", e);
			}
		}
		return managerAccessKey == null ? "" : managerAccessKey;
	}
	
	public static Map<String, String> getEnvironmentTags(){
		Map<String, String> props = new HashMap<String, String>();
		for (Object key : System.getProperties().keySet()) {
			// Matching uses a lowercased copy of the key while the original key is what gets
			// stored in the map.
			String _key = String.valueOf(key).toLowerCase();
			// Any key containing build is kept, even under java., whereas job or run matches are
			// dropped for java. keys, so java.runtime.version is excluded.
			if (_key.contains("build") || 
					((_key.contains("job") || _key.contains("run")) && !_key.startsWith("java."))) {
				props.put(String.valueOf(key), System.getProperty(String.valueOf(key)));
			}
		}
		for (String key : System.getenv().keySet()) {
			String _key = key.toLowerCase();
			// Environment variables get no java. exclusion, and because they are added after
			// system properties, a variable whose name equals a property key replaces that
			// property's value.
			if (_key.contains("build") || _key.contains("job") || _key.contains("run")) {
				props.put(key, System.getenv(key));
			}
		}
		return props;
	}
	
	public static boolean shouldReportSkippedTests(){
		boolean shouldReport = false;
		try{
			String value = System.getProperty(ManagerPropertiesConstants.MANAGER_REPORT_SKIP);
			if(value == null){
				Properties propManager = new Properties();
				File managerPropFile = new File("manager.properties");
				if(managerPropFile.exists()){
					try (FileReader fr = new FileReader(managerPropFile)) {
						propManager.load(fr);
						value = propManager.getProperty(ManagerPropertiesConstants.MANAGER_REPORT_SKIP);
					}
				}
			}
			// Only the exact lowercase string true enables reporting; TRUE or yes give false, and
			// a system property set to anything else suppresses the file lookup entirely.
			if(value != null && value.equals("true")){
				shouldReport = true;
			}
		}catch(Exception e){
			log.debug("failed to collect report.skip property", e);
		}
		return shouldReport;
	}
	
	public static HashSet<String> getExcludePropertiesList(){
		HashSet<String> result = new HashSet<String>();
		try{
			String value = System.getProperty(ManagerPropertiesConstants.MANAGER_EXCLUDE_KEYS);
			if(value == null){
				Properties propManager = new Properties();
				File managerPropFile = new File("manager.properties");
				if(managerPropFile.exists()){
					try (FileReader fr = new FileReader(managerPropFile)) {
						propManager.load(fr);
						value = propManager.getProperty(ManagerPropertiesConstants.MANAGER_EXCLUDE_KEYS);
					}
				}
			}
			
			if(value != null){
				// For example "a, b ,a" yields the set {a, b}: items are trimmed and duplicates
				// collapse; an empty value yields a set holding one empty string.
				String[] split = value.split(",");
				for (String item : split) {
					result.add(item.trim());
				}
			}
			
			
		}catch(Exception e){
			log.debug("failed to collect exclude keys list", e);
		}
		// Returns an empty set when neither source defines the key or reading fails.
		return result;
	}
}
