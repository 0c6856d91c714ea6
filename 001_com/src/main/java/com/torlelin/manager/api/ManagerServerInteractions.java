package com.torlelin.manager.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP calls to the manager server. A test is created by POST /api/tests with its properties as a
 * JSON object, and the answer is its id; a file is attached by POST
 * /api/tests/{id}/files?type=..&name=.. with the file as body. Each request carries the access key,
 * or else the user, password and project, as X-Manager-* headers.
 */
public class ManagerServerInteractions {

	public static String createNewTest(Map<String, Object> props, String url, String user, String password,
			String project, String accessKey) throws IOException {
		HttpURLConnection connection = open(baseUrl(url) + "/api/tests", user, password, project, accessKey);
		connection.setRequestProperty("Content-Type", "application/json");
		return send(connection, new JSONObject(props).toString().getBytes(StandardCharsets.UTF_8));
	}

	public static void uploadFileToManagerServer(File file, String url, String testId, ManagerFileType type,
			String user, String password, String project, String accessKey) throws IOException {
		HttpURLConnection connection = open(baseUrl(url) + "/api/tests/" + encode(testId) + "/files?type=" + type
				+ "&name=" + encode(file.getName()), user, password, project, accessKey);
		connection.setRequestProperty("Content-Type", "application/octet-stream");
		send(connection, Files.readAllBytes(file.toPath()));
	}

	private static String baseUrl(String url) {
		String base = url.contains("://") ? url : "http://" + url;
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private static HttpURLConnection open(String address, String user, String password, String project,
			String accessKey) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		if (accessKey != null && !accessKey.isEmpty()) {
			connection.setRequestProperty("X-Manager-Access-Key", accessKey);
		} else {
			setHeader(connection, "X-Manager-User", user);
			setHeader(connection, "X-Manager-Password", password);
			setHeader(connection, "X-Manager-Project", project);
		}
		return connection;
	}

	private static void setHeader(HttpURLConnection connection, String name, String value) {
		if (value != null && !value.isEmpty()) {
			connection.setRequestProperty(name, value);
		}
	}

	/**
	 * Sends the body and returns the answer's text; a status other than 2xx is an IOException with
	 * the server's answer.
	 */
	private static String send(HttpURLConnection connection, byte[] body) throws IOException {
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		if (in != null) {
			try (InputStream stream = in) {
				stream.transferTo(answer);
			}
		}
		String text = answer.toString(StandardCharsets.UTF_8).trim();
		if (status / 100 != 2) {
			throw new IOException("HTTP " + status + ": " + text);
		}
		return text;
	}
}
