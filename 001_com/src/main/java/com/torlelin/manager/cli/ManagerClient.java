/*
 * Command-line entry that creates one test record on a manager server from JSON properties and
 * then attaches optional files to it. doMain parses the options with args4j, checks them, reads
 * and parses the JSON into a map, calls createNewTest, and passes the returned id to one upload
 * call per given file. Exit codes separate the failing stage: 1 for reading the JSON file, 2 for
 * parsing it, 3 for creating the test. An upload IOException only prints a message, and the later
 * uploads still run.
 */
package com.torlelin.manager.cli;

import com.torlelin.manager.api.ManagerFileType;
import com.torlelin.manager.api.ManagerServerInteractions;
import com.torlelin.manager.api.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.kohsuke.args4j.Argument;
import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

public class ManagerClient {
	//------------------------- Arguments -----------------//

	@Argument
	private List<String> arguments = new ArrayList<String>();

	//------------------------- Required Options ----------------//

	@Option(name = "-url", usage = "URL of manager server. E.g., 192.168.0.1:8080")
	private String url = null;

	/**
	 * Takes precedence over -jsonFile: the file is read only when this is null. It is parsed with
	 * org.json, which accepts unquoted keys as in the usage example.
	 */
	@Option(name = "-json", usage = "Specify keys as one big JSON string. E.g., \"{name: test1}\"")
	private String jsonString = null;

	/**
	 * Filled from the parsed JSON; toMap turns nested objects and arrays into nested maps and
	 * lists.
	 */
	private Map<String, Object> jsonProperties;

	@Option(name = "-jsonFile", usage = "Specify keys in JSON file")
	private File jsonFile = null;

	@Option(name = "-text", usage = "attach text file")
	private File textFile = null;

	@Option(name = "-log", usage = "attach log file")
	private File logFile = null;

	@Option(name = "-stacktrace", usage = "attach stacktrace file")
	private File stackTraceFile = null;

	@Option(name = "-zip", usage = "attach zip file")
	private File zipFile = null;

	@Option(name = "-pdf", usage = "attach PDF file")
	private File pdfFile = null;

	@Option(name = "-user", usage = "user")
	private String user = null;

	@Option(name = "-password", usage = "password")
	private String password = null;

	/**
	 * With an access key, user, password and project must all stay null, and doMain rejects the
	 * mix. All four are passed unchanged to every server call.
	 */
	@Option(name = "-accesskey", usage = "access key (if provided, then user, password and project should not be provided")
	private String accessKey = null;

	@Option(name = "-project", usage = "project")
	private String project = null;

	public static void main(String[] args) {
		new ManagerClient().doMain(args);
	}

	public void doMain(String[] args) {
		String testId = null;
		CmdLineParser parser = new CmdLineParser(this);

		try {
			parser.parseArgument(args);

			if (url == null) {
				throw new CmdLineException("No URL was given.");
			}
			if (jsonString == null && jsonFile == null) {
				throw new CmdLineException("No jsonString or jsonFile were " +
						"given.");
			}

			if (accessKey != null && (user != null || password != null || project != null)) {
				throw new CmdLineException("If access key is provided, then user, password and project should not be provided.");
			}

		} catch (CmdLineException e) {
			// Validation problems are reported the same way as args4j parse errors: the message,
			// then the usage, then a return before any file or network access.
			System.err.println(e.getMessage());
			// Print the correct syntax to console
			parser.printUsage(System.err);
			return;
		}

		// Reached only when one of the two JSON sources is set, so jsonFile is non-null here.
		if (jsonString == null) {
			try {
				jsonString = FileUtils.readFileAsString(jsonFile);
			} catch (IOException ioe) {
				System.err.println("Error reading JSON file: " + ioe.getMessage
						());
				System.exit(1);
			}
		}

		try {
			// E.g. the string {name: test1} becomes a map with the single entry name -> test1. Any
			// exception here, not just a JSONException, exits with code 2.
			JSONObject jsonObject = new JSONObject(jsonString);
			jsonProperties = jsonObject.toMap();
		} catch (Exception e) {
			System.err.println("Error parsing JSON data: " + e.getMessage());
			System.exit(2);
		}


		try {
			// testId stays null unless this succeeds, and the exit on failure keeps the uploads
			// below from running without an id.
			testId = ManagerServerInteractions.createNewTest(jsonProperties, url, user, password, project
					, accessKey);
			System.out.println("Test created successfully with id " + testId);
		} catch (Exception e) {
			System.err.println("Error sending JSON to server: " + e.getMessage
					());
			System.exit(3);
		}


		// Each attachment is tried independently in a fixed order (text, log, stacktrace, zip,
		// pdf), each tagged with its ManagerFileType. Only IOException is caught, so any other
		// exception from an upload ends doMain.
		if (textFile != null) {
			try {
				ManagerServerInteractions.uploadFileToManagerServer(textFile, url, testId,
						ManagerFileType.text, user, password, project,
						accessKey);
				System.out.println("Text file has been upload successfully to "
						+
						"server");
			} catch (IOException e) {
				System.err.println("Error sending text file to server: " + e
						.getMessage());
			}
		}

		if (logFile != null) {
			try {
				ManagerServerInteractions.uploadFileToManagerServer(logFile, url, testId, ManagerFileType
								.log, user, password, project,
						accessKey);
				System.out.println("Log file has been upload successfully to " +
						"server");
			} catch (IOException e) {
				System.err.println("Error sending log file to server: " + e
						.getMessage());
			}
		}


		if (stackTraceFile != null) {
			try {
				ManagerServerInteractions.uploadFileToManagerServer(stackTraceFile, url, testId,
						ManagerFileType.stacktrace, user, password, project,
						accessKey);
				System.out.println("Stacktrace file has been upload " +
						"successfully to server");
			} catch (IOException e) {
				System.err.println("Error sending stack-trace file to server: "
						+ e
						.getMessage());
			}
		}


		if (zipFile != null) {
			try {
				ManagerServerInteractions.uploadFileToManagerServer(zipFile, url, testId, ManagerFileType
						.zip, user, password, project, accessKey);
				System.out.println("ZIP file has been upload successfully to " +
						"server");
			} catch (IOException e) {
				System.err.println("Error sending ZIP file to server: " + e
						.getMessage());
			}
		}


		if (pdfFile != null) {
			try {
				ManagerServerInteractions.uploadFileToManagerServer(pdfFile, url, testId, ManagerFileType
						.pdf, user, password, project, accessKey);
				System.out.println("PDF file has been upload successfully to " +
						"server");
			} catch (IOException e) {
				System.err.println("Error sending PDF file to server: " + e
						.getMessage());
			}
		}

	}
}
