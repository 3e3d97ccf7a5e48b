// Stand-in for the app's backend: dynamics (posts with photos), their likes and comments.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Tables dynamics (hostid, description, images, time), dynamic_likes (dynamicid, userid) and
 * dynamic_comments (dynamicid, userid, text, time); times are Unix seconds. Counts and islike
 * are worked out from the likes and comments on every query.
 */
class Dynamics {
	static final String IMAGE_FOLDER = "http://api.example/shixibao/attachment/dynamic/";

	static void register() {
		OldApi.on("dynamic", r -> {
			String userid = r.param("userid");
			return OldApi.page(Db.select("dynamics", row -> row.getString("hostid").equals(userid)
					&& row.getLongValue("time") >= Long.parseLong(r.param("date")), "id"), r.param("lastid"), r.param("size"),
					row -> toDynamic(row, userid));
		});
		OldApi.on("publishDynamic", r -> {
			JSONObject user = Db.find("users", "id", r.param("userid"));
			if (user == null)
				return OldApi.fail("用户不存在");
			String description = r.param("description");
			String images = r.param("images");
			if (description.trim().isEmpty() && images.isEmpty())
				return OldApi.fail("动态内容不能为空");
			Db.insert("dynamics", new JSONObject()
					.fluentPut("hostid", user.getString("id"))
					.fluentPut("description", description)
					.fluentPut("images", images)
					.fluentPut("time", String.valueOf(System.currentTimeMillis() / 1000)));
			return OldApi.ok("发布成功");
		});
		OldApi.on("uploadimg", r -> {
			if (Db.find("users", "id", r.param("userid")) == null)
				return OldApi.fail("用户不存在");
			if (r.file("file") == null)
				return OldApi.fail("请选择图片");
			return OldApi.ok(Uploads.save(IMAGE_FOLDER, r.file("file")));
		});
		OldApi.on("deleteDynamic", r -> {
			JSONObject dynamic = Db.find("dynamics", "id", r.param("dynamicid"));
			if (dynamic == null)
				return OldApi.fail("动态不存在");
			Db.table("dynamics").remove(dynamic);
			Db.table("dynamic_likes").removeIf(like -> like.getString("dynamicid").equals(dynamic.getString("id")));
			Db.table("dynamic_comments").removeIf(comment -> comment.getString("dynamicid").equals(dynamic.getString("id")));
			return OldApi.ok("删除成功");
		});
		OldApi.on("like", r -> {
			JSONObject dynamic = Db.find("dynamics", "id", r.param("dynamicid"));
			if (dynamic == null)
				return OldApi.fail("动态不存在");
			JSONObject like = findLike(dynamic.getString("id"), r.param("userid"));
			if ("1".equals(r.param("action"))) {
				if (like != null)
					return OldApi.fail("已经赞过了");
				Db.insert("dynamic_likes", new JSONObject().fluentPut("dynamicid", dynamic.getString("id")).fluentPut("userid", r.param("userid")));
				return OldApi.ok("已点赞");
			}
			if (like == null)
				return OldApi.fail("还没有赞过");
			Db.table("dynamic_likes").remove(like);
			return OldApi.ok("已取消赞");
		});
		OldApi.on("getComment", r -> {
			if (Db.find("dynamics", "id", r.param("dynamicid")) == null)
				return OldApi.fail("动态不存在");
			return OldApi.page(comments(r.param("dynamicid")), r.param("lastid"), r.param("size"), Dynamics::toComment);
		});
		OldApi.on("comment", r -> {
			if (Db.find("dynamics", "id", r.param("dynamicid")) == null)
				return OldApi.fail("动态不存在");
			if (Db.find("users", "id", r.param("userid")) == null)
				return OldApi.fail("用户不存在");
			if (r.param("description") == null || r.param("description").trim().isEmpty())
				return OldApi.fail("评论内容不能为空");
			return OldApi.ok(toComment(Db.insert("dynamic_comments", new JSONObject()
					.fluentPut("dynamicid", r.param("dynamicid"))
					.fluentPut("userid", r.param("userid"))
					.fluentPut("text", r.param("description"))
					.fluentPut("time", String.valueOf(System.currentTimeMillis() / 1000)))));
		});
	}

	private static JSONObject findLike(String dynamicid, String userid) {
		for (JSONObject like : Db.table("dynamic_likes"))
			if (like.getString("dynamicid").equals(dynamicid) && like.getString("userid").equals(userid))
				return like;
		return null;
	}

	/** The dynamic's comments, oldest first. */
	private static List<JSONObject> comments(String dynamicid) {
		return Db.where("dynamic_comments", comment -> comment.getString("dynamicid").equals(dynamicid));
	}

	/** The dynamic as the app decodes it (entity Dynamic), islike for the user asking. */
	private static JSONObject toDynamic(JSONObject row, String userid) {
		JSONObject host = Db.find("users", "id", row.getString("hostid"));
		int likes = Db.where("dynamic_likes", like -> like.getString("dynamicid").equals(row.getString("id"))).size();
		return new JSONObject()
				.fluentPut("dynamicid", row.getString("id"))
				.fluentPut("from_type", 0)
				.fluentPut("hostid", row.getString("hostid"))
				.fluentPut("hostname", host.getString("name"))
				.fluentPut("hostavatar", host.getString("headimgurl"))
				.fluentPut("images", row.getString("images"))
				.fluentPut("description", row.getString("description"))
				.fluentPut("time", row.getString("time"))
				.fluentPut("count_like", likes)
				.fluentPut("islike", findLike(row.getString("id"), userid) == null ? 0 : 1)
				.fluentPut("count_comment", comments(row.getString("id")).size());
	}

	/** The comment as the app decodes it (entity Comment); comments here answer the dynamic, not a person. */
	private static JSONObject toComment(JSONObject row) {
		JSONObject from = Db.find("users", "id", row.getString("userid"));
		return new JSONObject()
				.fluentPut("commentid", row.getString("id"))
				.fluentPut("dynamicid", row.getString("dynamicid"))
				.fluentPut("text", row.getString("text"))
				.fluentPut("fromuserid", from.getString("id"))
				.fluentPut("fromusername", from.getString("name"))
				.fluentPut("fromuser_avatar", from.getString("headimgurl"))
				.fluentPut("touserid", "")
				.fluentPut("tousername", "")
				.fluentPut("time", row.getString("time"));
	}
}
