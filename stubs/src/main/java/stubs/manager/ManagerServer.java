package stubs.manager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the test result manager server (the real one is an outside server). It answers the
 * requests of 001's ManagerServerInteractions: POST /api/tests (a JSON object of properties; answers
 * the new test's id) and POST /api/tests/{id}/files?type=..&amp;name=.. (the file as body). Requests
 * carry X-Manager-Access-Key, or X-Manager-User and X-Manager-Password (and X-Manager-Project), which
 * must match what the server was started with. Tests are kept in memory and in a folder it prints.
 *
 * Run: ManagerServer PORT USER PASSWORD [ACCESS_KEY]
 */
public class ManagerServer {

	/** One stored test: its project, properties and files (type/name to content). */
	public static class StoredTest {
		public final String project;
		public final JSONObject properties;
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		StoredTest(String project, JSONObject properties) {
			this.project = project;
			this.properties = properties;
		}
	}

	private static final Set<String> FILE_TYPES = Set.of("text", "log", "stacktrace", "zip", "pdf");

	private final String user;
	private final String password;
	private final String accessKey;
	private final File folder;
	private final HttpServer server;
	private final AtomicInteger nextId = new AtomicInteger(1);
	private final Map<String, StoredTest> tests = new ConcurrentHashMap<String, StoredTest>();

	public ManagerServer(int port, String user, String password, String accessKey) throws IOException {
		this.user = user;
		this.password = password;
		this.accessKey = accessKey;
		this.folder = Files.createTempDirectory("manager-server").toFile();
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/tests", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			System.err.println("usage: ManagerServer PORT USER PASSWORD [ACCESS_KEY]");
			System.exit(1);
		}
		ManagerServer server = new ManagerServer(Integer.parseInt(args[0]), args[1], args[2],
				args.length > 3 ? args[3] : null);
		System.out.println("Manager server on 127.0.0.1:" + server.getPort() + ", storing tests in " + server.getFolder());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public File getFolder() {
		return folder;
	}

	public Map<String, StoredTest> getTests() {
		return tests;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				answer(exchange, 405, "only POST");
				return;
			}
			if (!authorized(exchange)) {
				answer(exchange, 401, "bad credentials");
				return;
			}
			String[] path = exchange.getRequestURI().getPath().substring("/api/tests".length()).split("/");
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (path.length == 0 || (path.length == 1 && path[0].isEmpty())) {
				createTest(exchange, body);
			} else if (path.length == 3 && "files".equals(path[2])) {
				addFile(exchange, path[1], body);
			} else {
				answer(exchange, 404, "no such resource");
			}
		} finally {
			exchange.close();
		}
	}

	private boolean authorized(HttpExchange exchange) {
		String key = exchange.getRequestHeaders().getFirst("X-Manager-Access-Key");
		if (key != null) {
			return key.equals(accessKey);
		}
		return user.equals(exchange.getRequestHeaders().getFirst("X-Manager-User"))
				&& password.equals(exchange.getRequestHeaders().getFirst("X-Manager-Password"));
	}

	private void createTest(HttpExchange exchange, byte[] body) throws IOException {
		JSONObject properties;
		try {
			properties = new JSONObject(new String(body, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			answer(exchange, 400, "bad JSON: " + e.getMessage());
			return;
		}
		String id = Integer.toString(nextId.getAndIncrement());
		tests.put(id, new StoredTest(exchange.getRequestHeaders().getFirst("X-Manager-Project"), properties));
		File testFolder = new File(folder, id);
		testFolder.mkdirs();
		Files.writeString(new File(testFolder, "properties.json").toPath(), properties.toString(2));
		answer(exchange, 200, id);
	}

	private void addFile(HttpExchange exchange, String id, byte[] body) throws IOException {
		StoredTest test = tests.get(id);
		if (test == null) {
			answer(exchange, 404, "no test " + id);
			return;
		}
		Map<String, String> query = new LinkedHashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String type = query.get("type");
		String name = query.get("name");
		if (!FILE_TYPES.contains(type) || name == null || name.isEmpty() || name.contains("/") || name.startsWith(".")) {
			answer(exchange, 400, "a known type and a plain file name are required");
			return;
		}
		test.files.put(type + "/" + name, body);
		File typeFolder = new File(new File(folder, id), type);
		typeFolder.mkdirs();
		Files.write(new File(typeFolder, name).toPath(), body);
		answer(exchange, 200, "stored");
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
