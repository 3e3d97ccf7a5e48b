// Stand-in for the app's backend: the mobile web pages the app's WebViews load, as plain pages.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pages by a pattern of the URL path, on any host; the pattern's group is handed over as parameter
 * "id". Links to a company's own site lead out of the app's web pages.
 */
class Pages {
	private static final Map<Pattern, StubServer.Handler> PAGES = new LinkedHashMap<>();

	static void register() {
		on(".*/Home/Loginapi/preindex\\.html", r -> {
			JSONObject user = Db.find("users", "id", r.param("userid"));
			StringBuilder companies = new StringBuilder();
			for (JSONObject company : Db.table("companies"))
				companies.append(link(company.getString("netaddress"), company.getString("name")));
			return page("首页", (user == null ? "<p>您还没有登录</p>" : "<p>欢迎，" + user.getString("name") + "</p>")
					+ "<h2>名企推荐</h2>" + companies);
		});
		on(".*/Home/Found/resume/userid/([^/]+).*", r -> {
			JSONObject user = Db.find("users", "id", r.param("id"));
			if (user == null)
				return page("简历", "<p>未找到该简历</p>");
			StringBuilder companies = new StringBuilder();
			for (JSONObject edge : Db.table("follows"))
				if (edge.getString("follower_user_id").equals(user.getString("id")) && edge.getString("type").equals("1")) {
					JSONObject company = Db.find("companies", "id", edge.getString("followed_id"));
					companies.append(link(company.getString("netaddress"), company.getString("name")));
				}
			return page(user.getString("name") + "的简历", "<h1>" + user.getString("name") + "</h1><p>"
					+ (user.getIntValue("gender") == 0 ? "男" : "女") + "，" + user.getIntValue("age") + "岁，"
					+ user.getString("school") + "，" + user.getString("city") + "</p><p>" + user.getString("desc")
					+ "</p><h2>意向企业</h2>" + companies);
		});
		on(".*/Home/Found/enterprisecon/companyid/([^/]+).*", r -> {
			JSONObject company = Db.find("companies", "id", r.param("id"));
			if (company == null)
				return page("企业介绍", "<p>未找到该企业</p>");
			return page(company.getString("name"), "<h1>" + company.getString("name") + "</h1><p>"
					+ company.getString("industry_name") + "，" + company.getString("scale") + "，"
					+ company.getString("deptaddress") + "</p><p>" + company.getString("introduce") + "</p>"
					+ link(company.getString("netaddress"), "公司网站"));
		});
		on(".*/Home/Found/enterprisepost/companyid/([^/]+).*", r -> {
			StringBuilder jobs = new StringBuilder();
			for (JSONObject job : Db.table("jobs"))
				if (job.getString("company_id").equals(r.param("id")))
					jobs.append("<li>" + job.getString("title") + "，" + job.getString("city") + "，" + job.getString("salary") + "</li>");
			return page("企业职位", "<ul>" + (jobs.length() == 0 ? "<li>暂无职位</li>" : jobs) + "</ul>");
		});
	}

	static String resumeUrl(String userid) {
		return "https://jobs.example/shixibao_wap/index.php/Home/Found/resume/userid/" + userid + "/hidetitle/true";
	}

	private static void on(String pathPattern, StubServer.Handler handler) {
		PAGES.put(Pattern.compile(pathPattern), handler);
	}

	/** The page for that path, or null when none matches. */
	static Object call(Request r, String path) throws Exception {
		for (Map.Entry<Pattern, StubServer.Handler> page : PAGES.entrySet()) {
			Matcher m = page.getKey().matcher(path);
			if (m.matches()) {
				if (m.groupCount() > 0)
					r.put("id", m.group(1));
				return page.getValue().handle(r);
			}
		}
		return null;
	}

	private static String link(String url, String text) {
		return "<p><a href=\"" + url + "\">" + text + "</a></p>";
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}
}
