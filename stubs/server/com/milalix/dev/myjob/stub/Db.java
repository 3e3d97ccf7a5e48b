// Stand-in for the app's backend: its data, in memory, seeded from stubs/server/seed.json.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of JSON rows by name; a table the seed does not hold starts empty. Rows carry an int
 * "id" when inserted here.
 */
class Db {
	private static final Map<String, List<JSONObject>> TABLES = new HashMap<>();

	static {
		try {
			JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
					StandardCharsets.UTF_8));
			for (String name : seed.keySet())
				if (!name.startsWith("_"))
					TABLES.put(name, seed.getJSONArray(name).toJavaList(JSONObject.class));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static List<JSONObject> table(String name) {
		return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first row whose key has that value (compared as text, so ids match as int or string), or null. */
	static JSONObject find(String table, String key, Object value) {
		for (JSONObject row : table(table))
			if (String.valueOf(value).equals(row.getString(key)))
				return row;
		return null;
	}

	/** Adds the row with the next free id and returns it. */
	static JSONObject insert(String table, JSONObject row) {
		int id = 0;
		for (JSONObject other : table(table))
			id = Math.max(id, other.getIntValue("id"));
		row.put("id", id + 1);
		table(table).add(row);
		return row;
	}
}
