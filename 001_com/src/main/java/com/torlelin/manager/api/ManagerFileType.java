package com.torlelin.manager.api;

/**
 * Kinds of file that can be attached to a test on the manager server.
 */
public enum ManagerFileType {
	text, log, stacktrace, zip, pdf
}
