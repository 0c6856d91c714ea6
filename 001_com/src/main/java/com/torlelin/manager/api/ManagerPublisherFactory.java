package com.torlelin.manager.api;

import com.torlelin.manager.api.utils.EnvironmentUtils;

/**
 * Makes publishers from the settings.
 */
public class ManagerPublisherFactory {

	public static ManagerPublisher createFromEnvironment(String testName) {
		return new ManagerPublisher(EnvironmentUtils.getManagerUrl(), EnvironmentUtils.getManagerUser(),
				EnvironmentUtils.getManagerPassword(), EnvironmentUtils.getManagerProject(),
				EnvironmentUtils.getManagerAccessKey(), testName);
	}
}
