// Stand-in for the app's backend: star interns, star companies, seniors and the course videos.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

/**
 * Paged lists: the first offset rows are skipped, the next size rows handed out, maxcount is the
 * length of the whole list. isFollowed is seen from the asking user (table follows).
 */
public class Stars {
	static void register() {
		OldApi.on("internstar", r -> {
			return OldApi.page(Db.where("users", user -> user.getBooleanValue("star")), r.param("lastid"), r.param("size"),
					user -> toPerson(user, r.param("userid")));
		});
		OldApi.on("seniors", r -> {
			JSONObject me = Db.find("users", "id", r.param("userid"));
			if (me == null)
				return OldApi.fail("请先登录");
			String gender = r.param("gender");
			return OldApi.page(Db.where("users", user -> user.getIntValue("school_id") == me.getIntValue("school_id")
					&& user.getIntValue("age") > me.getIntValue("age") && ("2".equals(gender) || user.getString("gender").equals(gender))),
					r.param("lastid"), r.param("size"), user -> toPerson(user, r.param("userid")));
		});
		OldApi.on("enterprisestar", r -> {
			return OldApi.page(Db.where("companies", company -> company.getBooleanValue("is_star")), r.param("lastid"), r.param("size"),
					company -> new JSONObject()
							.fluentPut("companyid", company.getString("id"))
							.fluentPut("companyname", company.getString("name"))
							.fluentPut("logo_url", company.getString("logo_url"))
							.fluentPut("city", company.getString("city_name"))
							.fluentPut("views", company.getString("click_num"))
							.fluentPut("isFollowed", Connections.follows(r.param("userid"), company.getString("id"), "1")));
		});
		OldApi.on("queryVideoContent", r -> {
			return OldApi.page(Db.table("videos"), r.param("startid"), r.param("pagesize"), video -> new JSONObject()
					.fluentPut("name", video.getString("name"))
					.fluentPut("introduce", video.getString("introduce"))
					.fluentPut("pictureurl", video.getString("pictureurl"))
					.fluentPut("mobileurl", video.getString("mobileurl")));
		});
	}

	private static JSONObject toPerson(JSONObject user, String viewer) {
		return new JSONObject()
				.fluentPut("userid", user.getString("id"))
				.fluentPut("username", user.getString("name"))
				.fluentPut("thumbnail", user.getString("headimgurl"))
				.fluentPut("gender", user.getIntValue("gender"))
				.fluentPut("isFollowed", Connections.follows(viewer, user.getString("id"), "0"))
				.fluentPut("type", "0");
	}
}
