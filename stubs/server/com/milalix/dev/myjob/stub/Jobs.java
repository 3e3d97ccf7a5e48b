// Stand-in for the app's backend: job posts, their collections, applications, reports and questions.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs come from the seed, each linked to a company by company_id; what a user collects, applies to
 * or asks shows in the job's later replies (store_status, is_apply, question_num). Lists are paged by
 * row offset and limit.
 */
class Jobs {
	private static final Pattern NUMBER = Pattern.compile("\\d+");
	/** The search filters sent as ids, -1 meaning any. */
	private static final String[] ID_FILTERS = { "job_type", "degree_id", "industry_type", "week_work_time", "comp_property_id" };

	static void register() {
		Rest.on("GET", "Home/jobs", r -> Rest.page(Db.select("jobs", job -> matches(job, r), "lastdotime"), r, Jobs::toListItem));
		Rest.on("GET", "Home/companyJobs", r -> Rest.page(
				Db.select("jobs", job -> job.getString("company_id").equals(r.param("company_id")), "lastdotime"), r, Jobs::toListItem));
		Rest.on("GET", "Home/job/{id}", r -> {
			JSONObject job = Db.find("jobs", "id", r.param("id"));
			return job == null ? Rest.fail("该职位不存在") : Rest.ok(toDetail(job, userOrNull(r)));
		});
		Rest.on("GET", "Home/jobDescriptions/{id}", r -> {
			JSONObject job = Db.find("jobs", "id", r.param("id"));
			return job == null ? "" : job.getString("description");
		});

		Rest.on("PUT", "Home/jobCollections/{id}", r -> {
			JSONObject user = r.user();
			if (Db.find("jobs", "id", r.param("id")) == null)
				return Rest.fail("该职位不存在");
			if (mark("job_collections", user, r.param("id")) == null)
				Db.insert("job_collections", new JSONObject().fluentPut("user_id", user.getIntValue("id"))
						.fluentPut("job_id", Integer.parseInt(r.param("id"))).fluentPut("created_at", System.currentTimeMillis() / 1000));
			return Rest.reply(1, "收藏成功", null);
		});
		Rest.on("DELETE", "Home/jobCollections/{id}", r -> {
			Db.table("job_collections").remove(mark("job_collections", r.user(), r.param("id")));
			return Rest.reply(1, "已取消收藏", null);
		});
		Rest.on("GET", "Home/jobCollections", r -> {
			JSONObject user = r.user();
			List<JSONObject> jobs = new ArrayList<>();
			for (JSONObject mark : Db.select("job_collections", m -> m.getIntValue("user_id") == user.getIntValue("id"), "id"))
				jobs.add(Db.find("jobs", "id", mark.get("job_id")));
			return Rest.page(jobs, r, Jobs::toListItem);
		});

		Rest.on("POST", "Home/jobApplications/{id}", r -> {
			JSONObject user = r.user();
			if (Db.find("jobs", "id", r.param("id")) == null)
				return Rest.fail("该职位不存在");
			JSONObject resume = Db.find("resumes", "id", r.param("resumeid"));
			if (resume == null || resume.getIntValue("uid") != user.getIntValue("id"))
				return Rest.fail("请选择您的一份简历");
			if (mark("job_applications", user, r.param("id")) != null)
				return Rest.fail("您已申请过该职位");
			Db.insert("job_applications", new JSONObject().fluentPut("user_id", user.getIntValue("id"))
					.fluentPut("job_id", Integer.parseInt(r.param("id"))).fluentPut("resume_id", Integer.parseInt(r.param("resumeid")))
					.fluentPut("created_at", System.currentTimeMillis() / 1000).fluentPut("status", 0));
			return Rest.reply(1, "申请成功", null);
		});
		Rest.on("DELETE", "Home/jobApplications/{id}", r -> {
			JSONObject application = mark("job_applications", r.user(), r.param("id"));
			if (application == null)
				return Rest.fail("您还没有申请该职位");
			Db.table("job_applications").remove(application);
			return Rest.reply(1, "已取消申请", null);
		});

		Rest.on("PUT", "Home/jobReport/{id}", r -> report("job", Db.find("jobs", "id", r.param("id")), r));
		Rest.on("PUT", "Home/jobQuestionReport/{id}", r -> report("job_question", Db.find("job_questions", "id", r.param("id")), r));

		Rest.on("GET", "Home/jobQuestions", r -> Rest.page(Db.select("job_questions",
				q -> q.getString("job_id").equals(r.param("postid")) && q.getIntValue("parent_id") == 0, "id"), r, Jobs::toQuestion));
		Rest.on("GET", "Home/questionReplys", r -> {
			List<JSONObject> answers = Db.select("job_questions", q -> q.getString("parent_id").equals(r.param("questionid")), "id");
			Collections.reverse(answers);
			return Rest.page(answers, r, Jobs::toQuestion);
		});
		Rest.on("POST", "Home/jobQuestions", r -> {
			r.user();
			if (Db.find("jobs", "id", r.param("postid")) == null)
				return Rest.fail("该职位不存在");
			if (r.param("content") == null || r.param("content").trim().isEmpty())
				return Rest.fail("请输入内容");
			boolean answer = r.param("questionid") != null;
			Db.insert("job_questions", new JSONObject()
					.fluentPut("job_id", Integer.parseInt(r.param("postid")))
					.fluentPut("parent_id", answer ? Integer.parseInt(r.param("questionid")) : 0)
					.fluentPut("fuid", intParam(r, "fuid")).fluentPut("fname", r.param("fname"))
					.fluentPut("tuid", intParam(r, "tuid")).fluentPut("tname", r.param("tname"))
					.fluentPut("content", r.param("content").trim())
					.fluentPut("opttime", System.currentTimeMillis()).fluentPut("liketotal", 0));
			return Rest.reply(1, answer ? "回答成功" : "提问成功", null);
		});
	}

	/** The session's user, or null when the request carries no session. */
	private static JSONObject userOrNull(Request r) {
		try {
			return r.user();
		} catch (Rest.NotLoggedIn e) {
			return null;
		}
	}

	private static int intParam(Request r, String name) {
		String value = r.param(name);
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	private static boolean matches(JSONObject job, Request r) {
		JSONObject company = Db.find("companies", "id", job.get("company_id"));
		String keyword = r.param("keyword");
		if (keyword != null && !keyword.isEmpty() && !(job.getString("title") + " " + company.getString("name") + " "
				+ job.getString("tags")).contains(keyword))
			return false;
		String city = r.param("city");
		if (city != null && !city.isEmpty() && !city.equals(job.getString("city")))
			return false;
		for (String filter : ID_FILTERS)
			if (r.param(filter) != null && !r.param(filter).equals("-1") && !r.param(filter).equals(job.getString(filter)))
				return false;
		String salary = r.param("salary");
		return salary == null || salary.isEmpty() || inRange(firstNumber(job.getString("salary")), salary);
	}

	/** A salary label: "N…以下" below N, "N…以上" from N on, "A-B…" from A to below B. */
	private static boolean inRange(int salary, String label) {
		int low = firstNumber(label);
		if (label.contains("以下"))
			return salary < low;
		if (label.contains("以上"))
			return salary >= low;
		Matcher numbers = NUMBER.matcher(label.substring(label.indexOf('-') + 1));
		return numbers.find() && salary >= low && salary < Integer.parseInt(numbers.group());
	}

	private static int firstNumber(String text) {
		Matcher number = NUMBER.matcher(text);
		return number.find() ? Integer.parseInt(number.group()) : 0;
	}

	/** The user's row for the job in a table of (user_id, job_id) marks, or null. */
	private static JSONObject mark(String table, JSONObject user, String jobId) {
		for (JSONObject row : Db.table(table))
			if (row.getIntValue("user_id") == user.getIntValue("id") && row.getString("job_id").equals(jobId))
				return row;
		return null;
	}

	private static JSONObject report(String kind, JSONObject target, Request r) {
		if (target == null)
			return Rest.fail("举报的内容不存在");
		JSONObject user = userOrNull(r);
		Db.insert("reports", new JSONObject().fluentPut("kind", kind).fluentPut("target_id", target.get("id"))
				.fluentPut("user_id", user == null ? 0 : user.get("id")).fluentPut("created_at", System.currentTimeMillis() / 1000));
		return Rest.reply(1, "举报成功", null);
	}

	/** A job in a list (bean JobBean). */
	static JSONObject toListItem(JSONObject job) {
		JSONObject company = Db.find("companies", "id", job.get("company_id"));
		JSONObject item = new JSONObject().fluentPut("companyid", job.get("company_id"))
				.fluentPut("company_name", company.getString("name")).fluentPut("logo", company.getString("logo_url"))
				.fluentPut("comp_property", company.getString("property_name"));
		for (String key : new String[] { "id", "title", "city", "education_require", "salary", "tags", "job_type",
				"week_work_time", "lat", "lng", "lastdotime" })
			item.put(key, job.get(key));
		return item;
	}

	/** A job's detail (bean PostDetailBean) as the user sees it. */
	private static JSONObject toDetail(JSONObject job, JSONObject user) {
		JSONObject company = Db.find("companies", "id", job.get("company_id"));
		JSONObject detail = new JSONObject(new HashMap<>(job));
		detail.remove("description");
		int questions = Db.where("job_questions", q -> q.getString("job_id").equals(job.getString("id")) && q.getIntValue("parent_id") == 0).size();
		return detail.fluentPut("company_name", company.getString("name")).fluentPut("logo", company.getString("logo_url"))
				.fluentPut("industry_name", company.getString("industry_name"))
				.fluentPut("comp_property", company.getString("property_name")).fluentPut("question_num", questions)
				.fluentPut("store_status", user != null && mark("job_collections", user, job.getString("id")) != null ? 1 : 0)
				.fluentPut("is_apply", user != null && mark("job_applications", user, job.getString("id")) != null ? 1 : 0);
	}

	/** A question or an answer (bean PostQuestionListBean): f asked, t answered. */
	private static JSONObject toQuestion(JSONObject q) {
		JSONObject from = Db.find("users", "id", q.get("fuid"));
		JSONObject to = Db.find("users", "id", q.get("tuid"));
		JSONObject item = new JSONObject().fluentPut("favatar", from == null ? null : from.getString("headimgurl"))
				.fluentPut("tavatar", to == null ? null : to.getString("headimgurl")).fluentPut("islike", 0);
		for (String key : new String[] { "id", "fuid", "fname", "tuid", "tname", "content", "liketotal", "opttime" })
			item.put(key, q.get(key));
		return item;
	}
}
