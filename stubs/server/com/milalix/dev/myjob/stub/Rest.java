// Stand-in for the app's backend: the REST API, .../Rest/PATH on any host and prefix.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Endpoints by method and path (the part after "/Rest/", e.g. "Home/resume/{id}"; a trailing
 * slash does not count), and the envelope {"rspCode":..,"rspMsg":..,"result":..}: 1 success,
 * 0 failure with a text, -1 not logged in.
 */
class Rest {
	static class NotLoggedIn extends RuntimeException {
	}

	private static class Route {
		final String method;
		final String[] segments;
		final StubServer.Handler handler;

		Route(String method, String path, StubServer.Handler handler) {
			this.method = method;
			this.segments = path.split("/");
			this.handler = handler;
		}
	}

	private static final List<Route> ROUTES = new ArrayList<>();

	/** Adds an endpoint; a segment {name} matches any value and hands it over as parameter name. */
	static void on(String method, String path, StubServer.Handler handler) {
		ROUTES.add(new Route(method, path, handler));
	}

	/** The endpoint's response, or null when no route matches. */
	static Object call(Request r, String path) throws Exception {
		String[] segments = path.replaceAll("/+$", "").split("/");
		for (Route route : ROUTES)
			if (route.method.equals(r.method()) && matches(route.segments, segments, r)) {
				try {
					return route.handler.handle(r);
				} catch (NotLoggedIn e) {
					return reply(-1, "请先登录", null);
				}
			}
		return null;
	}

	private static boolean matches(String[] pattern, String[] segments, Request r) {
		if (pattern.length != segments.length)
			return false;
		for (int i = 0; i < pattern.length; i++)
			if (!pattern[i].startsWith("{") && !pattern[i].equals(segments[i]))
				return false;
		for (int i = 0; i < pattern.length; i++)
			if (pattern[i].startsWith("{"))
				r.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
		return true;
	}

	static JSONObject ok(Object result) {
		return reply(1, "", result);
	}

	/** {"total": all rows, "list": the rows from offset (default 0) on, at most limit (default 10) of them, converted}. */
	static JSONObject page(List<JSONObject> rows, Request r, Function<JSONObject, JSONObject> convert) {
		String offset = r.param("offset");
		String limit = r.param("limit");
		return ok(new JSONObject().fluentPut("total", rows.size()).fluentPut("list", Db.page(rows,
				offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset), limit == null ? 10 : Integer.parseInt(limit), convert)));
	}

	static JSONObject fail(String msg) {
		return reply(0, msg, null);
	}

	static JSONObject reply(int code, String msg, Object result) {
		return new JSONObject().fluentPut("rspCode", code).fluentPut("rspMsg", msg).fluentPut("result", result);
	}
}
