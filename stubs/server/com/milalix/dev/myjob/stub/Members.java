// Stand-in for the app's backend: members on the REST API (password change, follows, star interns, one member) and the session user's applications.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Users and the follows table the old API uses too (follower_user_id follows followed_id, type "0"
 * a user). Table job_applications: user_id applied for job_id; status 0 sent, 1 viewed, 2 invited to
 * an interview, 3 turned down. Lists take offset (rows already held) and limit.
 */
class Members {

	static void register() {
		Rest.on("PUT", "Home/passwords", r -> {
			JSONObject user = r.user();
			if (!user.getString("password").equals(r.param("oldPassword")))
				return Rest.fail("原密码错误");
			user.put("password", r.param("newPassword"));
			return Rest.ok(null);
		});
		// The members {uid} follows, and the members who follow {uid}.
		Rest.on("GET", "Home/membersFollows/{uid}", r -> follows(r, "follower_user_id", "followed_id"));
		Rest.on("GET", "Home/membersFollowers/{uid}", r -> follows(r, "followed_id", "follower_user_id"));
		// type=star: the star interns.
		Rest.on("GET", "Home/memberInfos", r -> {
			return Rest.page(Db.where("users", user -> !"star".equals(r.param("type")) || user.getBooleanValue("star")), r,
					Members::toMember);
		});
		Rest.on("GET", "Home/memberInfos/{uid}", r -> {
			JSONObject user = Db.find("users", "id", r.param("uid"));
			return user == null ? Rest.fail("该用户不存在") : Rest.ok(toMember(user));
		});
		// type 1: all applications; type 2, 3, 4: those with status 1, 2, 3. Newest first.
		Rest.on("GET", "Home/jobApplications", r -> {
			String me = r.user().getString("id");
			int type = Integer.parseInt(r.param("type"));
			List<JSONObject> jobs = new ArrayList<>();
			for (JSONObject application : Db.table("job_applications"))
				if (application.getString("user_id").equals(me) && (type == 1 || application.getIntValue("status") == type - 1))
					jobs.add(0, Jobs.toListItem(Db.find("jobs", "id", application.get("job_id"))));
			return Rest.ok(new JSONObject().fluentPut("total", jobs.size()).fluentPut("list", jobs));
		});
	}

	/** The members at the other end (key other) of the user edges whose end key is {uid}. */
	private static JSONObject follows(Request r, String end, String other) {
		List<JSONObject> members = new ArrayList<>();
		for (JSONObject edge : Db.table("follows"))
			if (edge.getString("type").equals("0") && edge.getString(end).equals(r.param("uid")))
				members.add(Db.find("users", "id", edge.get(other)));
		return Rest.page(members, r, Members::toMember);
	}

	/** The user as bean.FollowUserBean reads it. */
	private static JSONObject toMember(JSONObject user) {
		return new JSONObject()
				.fluentPut("uid", user.getIntValue("id"))
				.fluentPut("truename", user.getString("truename"))
				.fluentPut("email", user.getString("mail"))
				.fluentPut("motto", user.getString("motto"))
				.fluentPut("avatar_url", user.getString("headimgurl"))
				.fluentPut("school_name", user.getString("school"));
	}
}
