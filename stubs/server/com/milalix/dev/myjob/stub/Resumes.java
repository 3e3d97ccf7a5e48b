// Stand-in for the app's backend: the user's resumes and their parts, and the lists of cities and universities.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A resume row holds its basic info; educations, internships, skills and the self-assessment
 * ("customizations") are rows of their own tables with the resume's id in "resumeid". Only the
 * owner (the session's user) reads or changes a resume. Times are Unix seconds.
 */
class Resumes {
	private static final String NO_RESUME = "简历不存在";
	private static final String NO_ITEM = "该记录不存在";
	private static final List<String> BASIC = Arrays.asList("truename", "sex", "birthday", "living_city", "degree",
			"mobile", "email", "qq");
	private static final List<String> NUMBERS = Arrays.asList("sex", "birthday", "degree", "schoolid", "start_time",
			"finish_time", "starttime", "endtime", "skill_level");
	private static final Collator PINYIN = Collator.getInstance(Locale.CHINA);

	static void register() {
		Rest.on("GET", "Home/resumes", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject resume : Db.table("resumes"))
				if (resume.getIntValue("uid") == r.user().getIntValue("id"))
					list.add(new JSONObject().fluentPut("resumeid", resume.get("id"))
							.fluentPut("resume_name", resume.get("resume_name"))
							.fluentPut("isdefault", resume.get("isdefault")));
			return Rest.ok(list);
		});
		Rest.on("PUT", "Home/resumes/{id}", r -> {
			JSONObject resume = own(r, r.param("id"));
			if (resume == null)
				return Rest.fail(NO_RESUME);
			for (JSONObject other : Db.table("resumes"))
				if (other.getIntValue("uid") == resume.getIntValue("uid"))
					other.put("isdefault", other == resume ? 1 : 0);
			return Rest.ok(null);
		});
		Rest.on("DELETE", "Home/resume/{id}", r -> {
			JSONObject resume = own(r, r.param("id"));
			if (resume == null)
				return Rest.fail(NO_RESUME);
			Db.table("resumes").remove(resume);
			for (String table : Arrays.asList("educations", "internships", "skills", "customizations"))
				Db.table(table).removeIf(row -> row.getIntValue("resumeid") == resume.getIntValue("id"));
			return Rest.ok(null);
		});
		Rest.on("GET", "Home/resume/{id}", r -> {
			JSONObject resume = own(r, r.param("id"));
			if (resume == null)
				return Rest.fail(NO_RESUME);
			JSONObject basic = new JSONObject().fluentPut("uid", resume.get("uid"));
			for (String key : BASIC)
				basic.put(key, resume.get(key));
			List<JSONObject> customizations = parts("customizations", resume);
			return Rest.ok(new JSONObject().fluentPut("basic", basic)
					.fluentPut("educations", parts("educations", resume))
					.fluentPut("externships", parts("internships", resume))
					.fluentPut("skills", parts("skills", resume))
					.fluentPut("customizations", customizations.isEmpty() ? null : customizations.get(0)));
		});
		Rest.on("PUT", "Home/resumeBasicInfo", r -> {
			JSONObject resume = own(r, r.param("resumeid"));
			if (resume == null)
				return Rest.fail(NO_RESUME);
			r.put("mobile", r.param("phone"));
			fill(resume, r, BASIC);
			return Rest.ok(null);
		});
		items("educations", "educations", "schoolid", "school_name", "major", "degree", "start_time", "finish_time");
		items("internships", "internships", "company_name", "starttime", "endtime", "intern_description");
		items("resumeSkills", "skills", "skill_name", "skill_level");
		items("customizations", "customizations", "self_def_desc");

		Rest.on("GET", "Public/citys", r -> {
			// hot cities first, in their order; then the others by pinyin, so that each initial is one group
			List<JSONObject> cities = new ArrayList<>(Db.table("cities"));
			cities.sort(Comparator.comparing((JSONObject city) -> !city.getBooleanValue("ishot"))
					.thenComparing(city -> city.getBooleanValue("ishot") ? "" : city.getString("city_name"), PINYIN));
			return Rest.ok(cities);
		});
		Rest.on("GET", "Public/getAllUnivsWithFirstLetter", r -> {
			List<JSONObject> universities = new ArrayList<>(Db.table("universities"));
			universities.sort(Comparator.comparing(university -> university.getString("name"), PINYIN));
			return Rest.ok(universities);
		});
	}

	/** POST path (new, for the resume in "resumeid"), PUT and DELETE path/{id} on the items of a table. */
	private static void items(String path, String table, String... fields) {
		Rest.on("POST", "Home/" + path, r -> {
			JSONObject resume = own(r, r.param("resumeid"));
			if (resume == null)
				return Rest.fail(NO_RESUME);
			JSONObject item = Db.insert(table, fill(new JSONObject().fluentPut("resumeid", resume.get("id")), r,
					Arrays.asList(fields)));
			if (table.equals("skills"))
				item.put("resume_skill_id", item.get("id")); // the app knows a skill's id under both names
			return Rest.ok(new JSONObject().fluentPut("id", item.get("id")));
		});
		Rest.on("PUT", "Home/" + path + "/{id}", r -> {
			JSONObject item = ownItem(r, table);
			if (item == null)
				return Rest.fail(NO_ITEM);
			fill(item, r, Arrays.asList(fields));
			return Rest.ok(new JSONObject().fluentPut("id", item.get("id")));
		});
		Rest.on("DELETE", "Home/" + path + "/{id}", r -> {
			JSONObject item = ownItem(r, table);
			if (item == null)
				return Rest.fail(NO_ITEM);
			Db.table(table).remove(item);
			return Rest.ok(null);
		});
	}

	/** The session user's resume with that id, or null. */
	private static JSONObject own(Request r, String id) {
		JSONObject resume = Db.find("resumes", "id", id);
		return resume != null && resume.getIntValue("uid") == r.user().getIntValue("id") ? resume : null;
	}

	/** The item of the path's id when it belongs to one of the session user's resumes, or null. */
	private static JSONObject ownItem(Request r, String table) {
		JSONObject item = Db.find(table, "id", r.param("id"));
		return item != null && own(r, item.getString("resumeid")) != null ? item : null;
	}

	private static List<JSONObject> parts(String table, JSONObject resume) {
		return Db.where(table, row -> row.getIntValue("resumeid") == resume.getIntValue("id"));
	}

	/** Copies the fields the request carries into the row, numbers as numbers. */
	private static JSONObject fill(JSONObject row, Request r, List<String> fields) {
		for (String field : fields)
			if (r.param(field) != null)
				row.put(field, NUMBERS.contains(field) ? (Object) Long.parseLong(r.param(field)) : r.param(field));
		return row;
	}
}
