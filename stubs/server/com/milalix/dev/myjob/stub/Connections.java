// Stand-in for the app's backend: follow relations between users and with companies, and recommending a resume.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Table follows: one row per edge (follower_user_id follows followed_id, type "0" a user, "1" a
 * company). In a connection item, followed = 1 when the asking user follows that person or company,
 * follower = 1 when that person follows the asking user.
 */
class Connections {

	static void register() {
		// follow=1: whom the user follows; follow=0: the user's fans.
		OldApi.on("connection", r -> {
			String me = r.param("userid");
			boolean mine = "1".equals(r.param("follow"));
			JSONArray list = new JSONArray();
			for (JSONObject edge : Db.table("follows"))
				if (mine && edge.getString("follower_user_id").equals(me))
					list.add(toConnection(me, edge.getString("followed_id"), edge.getString("type")));
				else if (!mine && edge.getString("followed_id").equals(me) && edge.getString("type").equals("0"))
					list.add(toConnection(me, edge.getString("follower_user_id"), "0"));
			return OldApi.ok(list).fluentPut("maxcount", list.size());
		});
		OldApi.on("follow", r -> {
			String follower = r.param("followerid");
			String followed = r.param("followedid");
			String type = r.param("type");
			if (Db.find("users", "id", follower) == null || Db.find("1".equals(type) ? "companies" : "users", "id", followed) == null)
				return OldApi.fail("该用户不存在");
			Db.table("follows").removeIf(edge -> isEdge(edge, follower, followed, type));
			if (!"1".equals(r.param("follow")))
				return OldApi.ok("已取消关注");
			Db.table("follows").add(new JSONObject().fluentPut("follower_user_id", Integer.valueOf(follower))
					.fluentPut("followed_id", Integer.valueOf(followed)).fluentPut("type", type));
			return OldApi.ok("关注成功");
		});
		// username is the recommender's account (the app sends the mail address).
		OldApi.on("sendRecommend", r -> {
			JSONObject from = Db.find("users", "id", r.param("userid"));
			JSONObject target = Db.find("users", "id", r.param("targetid"));
			if (from == null || target == null)
				return "failure";
			StubServer.sendMail(r.param("mail"), from.getString("name") + "（" + r.param("username") + "）向您推荐"
					+ target.getString("name") + "，推荐职位：" + r.param("post") + "。简历："
					+ Pages.resumeUrl(target.getString("id")));
			return OldApi.ok("推荐已发送");
		});
	}

	static boolean isEdge(JSONObject edge, String follower, String followed, String type) {
		return edge.getString("follower_user_id").equals(follower) && edge.getString("followed_id").equals(followed)
				&& edge.getString("type").equals(type);
	}

	/** 1 when the follower follows the person ("0") or company ("1") with that id, else 0. */
	static int follows(String follower, String followed, String type) {
		for (JSONObject edge : Db.table("follows"))
			if (isEdge(edge, follower, followed, type))
				return 1;
		return 0;
	}

	/** The person ("0") or company ("1") as a connection of the user me (entity Connection). */
	private static JSONObject toConnection(String me, String id, String type) {
		boolean company = "1".equals(type);
		JSONObject row = Db.find(company ? "companies" : "users", "id", id);
		int followed = follows(me, id, type);
		return new JSONObject()
				.fluentPut("userid", id)
				.fluentPut("username", row.getString("name"))
				.fluentPut("thumbnail", row.getString(company ? "logo_url" : "headimgurl"))
				.fluentPut("gender", company ? 2 : row.getIntValue("gender"))
				.fluentPut("followed", followed)
				.fluentPut("follower", company ? 0 : follows(id, me, "0"))
				.fluentPut("follow", followed)
				.fluentPut("type", type)
				.fluentPut("school", company ? "" : row.getString("school"));
	}
}
