// Stand-in for the app's backend: star interns, star companies, seniors and the course videos.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged lists: the first offset rows are skipped, the next size rows handed out, maxcount is the
 * length of the whole list. isFollowed is seen from the asking user (table follows).
 */
public class Stars {
	static void register() {
		OldApi.on("internstar", r -> {
			List<JSONObject> stars = new ArrayList<>();
			for (JSONObject user : Db.table("users"))
				if (user.getBooleanValue("star"))
					stars.add(toPerson(user, r.param("userid")));
			return page(stars, r.param("lastid"), r.param("size"));
		});
		OldApi.on("seniors", r -> {
			JSONObject me = Db.find("users", "id", r.param("userid"));
			if (me == null)
				return OldApi.fail("请先登录");
			String gender = r.param("gender");
			List<JSONObject> seniors = new ArrayList<>();
			for (JSONObject user : Db.table("users"))
				if (user.getIntValue("school_id") == me.getIntValue("school_id") && user.getIntValue("age") > me.getIntValue("age")
						&& ("2".equals(gender) || user.getString("gender").equals(gender)))
					seniors.add(toPerson(user, r.param("userid")));
			return page(seniors, r.param("lastid"), r.param("size"));
		});
		OldApi.on("enterprisestar", r -> {
			List<JSONObject> stars = new ArrayList<>();
			for (JSONObject company : Db.table("companies"))
				if (company.getBooleanValue("is_star"))
					stars.add(new JSONObject()
							.fluentPut("companyid", company.getString("id"))
							.fluentPut("companyname", company.getString("name"))
							.fluentPut("logo_url", company.getString("logo_url"))
							.fluentPut("city", company.getString("city_name"))
							.fluentPut("views", company.getString("click_num"))
							.fluentPut("isFollowed", follows(r.param("userid"), company.getString("id"), "1")));
			return page(stars, r.param("lastid"), r.param("size"));
		});
		OldApi.on("queryVideoContent", r -> {
			List<JSONObject> videos = new ArrayList<>();
			for (JSONObject video : Db.table("videos"))
				videos.add(new JSONObject()
						.fluentPut("id", video.getString("id"))
						.fluentPut("name", video.getString("name"))
						.fluentPut("introduce", video.getString("introduce"))
						.fluentPut("pictureurl", video.getString("pictureurl"))
						.fluentPut("mobileurl", video.getString("mobileurl")));
			return page(videos, r.param("startid"), r.param("pagesize"));
		});
		OldApi.on("viewsplus", r -> {
			JSONObject video = Db.find("videos", "id", r.param("videoid"));
			if (video == null)
				return OldApi.fail("该视频不存在");
			video.put("views", video.getIntValue("views") + 1);
			return OldApi.ok("");
		});
	}

	/** How often the video was opened. */
	public static int views(int videoId) {
		synchronized (StubServer.class) {
			return Db.find("videos", "id", videoId).getIntValue("views");
		}
	}

	private static JSONObject toPerson(JSONObject user, String viewer) {
		return new JSONObject()
				.fluentPut("userid", user.getString("id"))
				.fluentPut("username", user.getString("name"))
				.fluentPut("thumbnail", user.getString("headimgurl"))
				.fluentPut("gender", user.getIntValue("gender"))
				.fluentPut("isFollowed", follows(viewer, user.getString("id"), "0"))
				.fluentPut("type", "0");
	}

	/** 1 when the user follows the person ("0") or company ("1") with that id, else 0. */
	private static int follows(String userid, String followedId, String type) {
		for (JSONObject follow : Db.table("follows"))
			if (follow.getString("follower_user_id").equals(userid) && follow.getString("followed_id").equals(followedId)
					&& follow.getString("type").equals(type))
				return 1;
		return 0;
	}

	private static JSONObject page(List<JSONObject> rows, String offset, String size) {
		int from = Math.min(Integer.parseInt(offset), rows.size());
		int to = Math.min(from + Integer.parseInt(size), rows.size());
		return OldApi.ok(new ArrayList<>(rows.subList(from, to))).fluentPut("maxcount", rows.size());
	}
}
