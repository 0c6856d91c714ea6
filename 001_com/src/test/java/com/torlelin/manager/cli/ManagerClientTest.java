package com.torlelin.manager.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.manager.ManagerServer;

public class ManagerClientTest {
	private static ManagerServer server;
	private static String url;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ManagerServer(0, "ann", "secret", "key1");
		url = "127.0.0.1:" + server.getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the CLI in its own JVM; returns its exit code and output as "code|stdout|stderr". */
	private String run(String... args) throws Exception {
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = ManagerClient.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		File out = tmp.newFile(), err = tmp.newFile();
		Process process = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start();
		int code = process.waitFor();
		return code + "|" + Files.readString(out.toPath()) + "|" + Files.readString(err.toPath());
	}

	@Test
	public void createsATestAndAttachesItsFiles() throws Exception {
		File log = tmp.newFile("run.log");
		Files.writeString(log.toPath(), "line 1");
		File json = tmp.newFile("keys.json");
		Files.writeString(json.toPath(), "{name: fromFile, build: 7}");

		String result = run("-url", url, "-jsonFile", json.getPath(), "-log", log.getPath(), "-user", "ann",
				"-password", "secret", "-project", "p1");
		assertTrue(result, result.startsWith("0|Test created successfully with id "));
		String id = result.split("\\|")[1].replace("Test created successfully with id ", "").split("\\R")[0];
		ManagerServer.StoredTest test = server.getTests().get(id);
		assertEquals("fromFile", test.properties.getString("name"));
		assertEquals(7, test.properties.getInt("build"));
		assertEquals("p1", test.project);
		assertEquals("line 1", new String(test.files.get("log/run.log"), StandardCharsets.UTF_8));

		assertTrue(run("-url", "http://" + url, "-json", "{name: byKey}", "-accesskey", "key1").startsWith("0|Test created"));
	}

	@Test
	public void usageErrorsAndFailuresEndAsTheCodeSays() throws Exception {
		String noUrl = run("-json", "{}");
		assertTrue(noUrl, noUrl.startsWith("0||No URL was given."));
		String both = run("-url", url, "-json", "{}", "-accesskey", "k", "-user", "ann");
		assertTrue(both, both.startsWith("0||If access key is provided"));
		assertTrue(run("-url", url, "-jsonFile", new File(tmp.getRoot(), "missing.json").getPath()).startsWith("1|"));
		assertTrue(run("-url", url, "-json", "{name:").startsWith("2|"));
		String refused = run("-url", url, "-json", "{}", "-user", "ann", "-password", "wrong");
		assertTrue(refused, refused.startsWith("3||Error sending JSON to server: HTTP 401"));
	}
}
