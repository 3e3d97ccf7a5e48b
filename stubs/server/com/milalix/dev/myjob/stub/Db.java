// Stand-in for the app's backend: its data, in memory, seeded from stubs/server/seed.json.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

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

	/** The rows of the table that pass the test, in the table's order. */
	static List<JSONObject> where(String table, Predicate<JSONObject> test) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : table(table))
			if (test.test(row))
				rows.add(row);
		return rows;
	}

	/** The rows of the table that pass the test, the largest value of the key first. */
	static List<JSONObject> select(String table, Predicate<JSONObject> test, String newestKey) {
		List<JSONObject> rows = where(table, test);
		rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue(newestKey)).reversed());
		return rows;
	}

	/** The rows from offset on, at most limit of them, each converted: one page of a list. */
	static List<JSONObject> page(List<JSONObject> rows, int offset, int limit, Function<JSONObject, JSONObject> convert) {
		List<JSONObject> page = new ArrayList<>();
		for (int i = offset; i < rows.size() && i < offset + limit; i++)
			page.add(convert.apply(rows.get(i)));
		return page;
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
