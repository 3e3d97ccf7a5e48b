// Stand-in for the app's backend: the old API, .../do.php?function=NAME on any host and prefix.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Functions by name, and the envelope {"state":..,"msg":..}: state 0 comes with the success shape
 * of msg, state -1 with a text.
 */
class OldApi {
	private static final Map<String, StubServer.Handler> FUNCTIONS = new HashMap<>();

	static void on(String function, StubServer.Handler handler) {
		FUNCTIONS.put(function, handler);
	}

	/** The function's response, or null when no handler has that name. */
	static Object call(Request r) throws Exception {
		StubServer.Handler handler = FUNCTIONS.get(r.param("function"));
		return handler == null ? null : handler.handle(r);
	}

	static JSONObject ok(Object msg) {
		return new JSONObject().fluentPut("state", 0).fluentPut("msg", msg);
	}

	/** The page of the rows from offset on, at most size of them, converted; maxcount is the length of the whole list. */
	static JSONObject page(List<JSONObject> rows, String offset, String size, Function<JSONObject, JSONObject> convert) {
		return ok(Db.page(rows, Integer.parseInt(offset), Integer.parseInt(size), convert)).fluentPut("maxcount", rows.size());
	}

	static JSONObject fail(String msg) {
		return new JSONObject().fluentPut("state", -1).fluentPut("msg", msg);
	}
}
