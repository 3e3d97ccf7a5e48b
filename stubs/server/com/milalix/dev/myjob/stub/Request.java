// Stand-in for the app's backend: one request, its parameters and the session behind it.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Query string, form body and multipart body merged into one set of parameters, whatever the
 * method; REST path variables are added to it too.
 */
class Request {
	static final String SESSION_COOKIE = "PHPSESSID";
	private static final Map<String, Integer> SESSIONS = new HashMap<>();
	private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

	private final HttpExchange ex;
	private final Map<String, String> params = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	Request(HttpExchange ex) throws IOException {
		this.ex = ex;
		addForm(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			addMultipart(body, type.substring(type.indexOf("boundary=") + 9));
		else
			addForm(new String(body, StandardCharsets.UTF_8));
	}

	String method() {
		return ex.getRequestMethod();
	}

	/** The parameter's value, or null when it was not sent. */
	String param(String name) {
		return params.get(name);
	}

	void put(String name, String value) {
		params.put(name, value);
	}

	/** The content of an uploaded file part, or null. */
	byte[] file(String name) {
		return files.get(name);
	}

	/**
	 * Opens a session for the user and hands its cookie out with the response, for all the app's
	 * hosts (login and register are on different ones), so a new session replaces the old one.
	 */
	void startSession(JSONObject user) {
		String id = UUID.randomUUID().toString().replace("-", "");
		SESSIONS.put(id, user.getInteger("id"));
		ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Domain=.example; Path=/");
	}

	/** The user of the session cookie; throws Rest.NotLoggedIn when there is none. */
	JSONObject user() {
		List<String> lines = ex.getRequestHeaders().get("Cookie");
		if (lines != null)
			for (String line : lines)
				for (String cookie : line.split(";")) {
					String[] pair = cookie.trim().split("=", 2);
					if (pair[0].equals(SESSION_COOKIE) && pair.length == 2 && SESSIONS.containsKey(pair[1]))
						return Db.find("users", "id", SESSIONS.get(pair[1]));
				}
		throw new Rest.NotLoggedIn();
	}

	private void addForm(String form) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private void addMultipart(byte[] body, String boundary) {
		// ISO-8859-1 keeps every byte as one char, so file parts survive the split unchanged.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = PART_NAME.matcher(headers);
			name.find();
			if (headers.contains("filename="))
				files.put(name.group(1), data);
			else
				params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
		}
	}
}
