// Stand-in for the app's backend: experience posts ("blogs"), their likes, reports, comments and replies.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

/**
 * Posts in "blogs" (author by uid, opttime in milliseconds), likes in "blog_likes", comments in
 * "blog_replies": a comment has tuid 0, a reply to a comment carries the commenter's uid as tuid.
 * The app names no parent comment, so the replies of comment C are the rows of its post addressed
 * to C's author after C. Lists are newest first (by id). Counts are worked out from these tables; the views are counted on detail.
 */
class Experiences {

	static void register() {
		Rest.on("GET", "Home/blogs", r -> list(r, 0));
		Rest.on("GET", "Home/blog/{uid}", r -> list(r, Integer.parseInt(r.param("uid"))));
		Rest.on("POST", "Home/blogs", r -> {
			JSONObject user = r.user();
			Db.insert("blogs", new JSONObject()
					.fluentPut("uid", user.getIntValue("id"))
					.fluentPut("title", r.param("title"))
					.fluentPut("content", r.param("content"))
					.fluentPut("view_num", 0)
					.fluentPut("opttime", System.currentTimeMillis()));
			return Rest.ok(null);
		});
		Rest.on("DELETE", "Home/blogs/{id}", r -> {
			JSONObject user = r.user();
			JSONObject blog = Db.find("blogs", "id", r.param("id"));
			if (blog == null)
				return Rest.fail("该经验不存在");
			if (blog.getIntValue("uid") != user.getIntValue("id"))
				return Rest.fail("只能删除自己的经验");
			Db.table("blogs").remove(blog);
			return Rest.ok(null);
		});
		Rest.on("GET", "Home/blogDetail/{id}", r -> {
			JSONObject user = r.user();
			JSONObject blog = Db.find("blogs", "id", r.param("id"));
			if (blog == null)
				return Rest.fail("该经验不存在");
			blog.put("view_num", blog.getIntValue("view_num") + 1);
			return Rest.ok(toBlog(blog, user));
		});
		Rest.on("PUT", "Home/experienceLike/{id}", r -> {
			JSONObject like = like(r);
			if (like == null && Db.find("blogs", "id", r.param("id")) != null)
				Db.table("blog_likes").add(new JSONObject().fluentPut("blogid", Integer.parseInt(r.param("id"))).fluentPut("uid", r.user().getIntValue("id")));
			return Rest.ok(null);
		});
		Rest.on("DELETE", "Home/experienceUnlike/{id}", r -> {
			Db.table("blog_likes").remove(like(r));
			return Rest.ok(null);
		});
		Rest.on("PUT", "Home/experienceReport/{id}", r -> report(r, "blogs", "blog_reports", "该经验不存在", "您已举报过这篇经验"));
		Rest.on("GET", "Home/blogReplies", r -> {
			r.user();
			return Rest.page(Db.select("blog_replies", reply -> reply.getString("blogid").equals(r.param("blogid"))
					&& reply.getIntValue("tuid") == 0, "id"), r, Experiences::toComment);
		});
		Rest.on("POST", "Home/blogReplies", r -> {
			JSONObject user = r.user();
			if (Db.find("blogs", "id", r.param("blogid")) == null)
				return Rest.fail("该经验不存在");
			Db.insert("blog_replies", new JSONObject()
					.fluentPut("blogid", Integer.parseInt(r.param("blogid")))
					.fluentPut("fuid", user.getIntValue("id"))
					.fluentPut("tuid", r.param("tuid") == null ? 0 : Integer.parseInt(r.param("tuid")))
					.fluentPut("content", r.param("content"))
					.fluentPut("opttime", System.currentTimeMillis()));
			return Rest.ok(null);
		});
		Rest.on("GET", "Home/blogCommentReplies", r -> {
			r.user();
			JSONObject comment = Db.find("blog_replies", "id", r.param("id"));
			if (comment == null)
				return Rest.fail("该评论不存在");
			return Rest.page(Db.select("blog_replies", reply -> reply.getIntValue("blogid") == comment.getIntValue("blogid")
					&& reply.getIntValue("id") > comment.getIntValue("id") && reply.getIntValue("tuid") == comment.getIntValue("fuid"), "id"),
					r, Experiences::toComment);
		});
		Rest.on("PUT", "Home/experienceCommentReport/{id}", r -> report(r, "blog_replies", "blog_reply_reports", "该评论不存在", "您已举报过这条评论"));
	}

	/** Everybody's posts (uid 0) or one user's, newest first, with the viewer's likes. */
	private static JSONObject list(Request r, int uid) {
		JSONObject user = r.user();
		return Rest.page(Db.select("blogs", blog -> uid == 0 || blog.getIntValue("uid") == uid, "id"), r, blog -> toBlog(blog, user));
	}

	/** The session user's like of the post {id}, or null. */
	private static JSONObject like(Request r) {
		int uid = r.user().getIntValue("id");
		for (JSONObject like : Db.table("blog_likes"))
			if (like.getString("blogid").equals(r.param("id")) && like.getIntValue("uid") == uid)
				return like;
		return null;
	}

	/** Records the session user's report of row {id} of the table, once. */
	private static JSONObject report(Request r, String table, String reports, String missing, String again) {
		int uid = r.user().getIntValue("id");
		if (Db.find(table, "id", r.param("id")) == null)
			return Rest.fail(missing);
		for (JSONObject report : Db.table(reports))
			if (report.getString("id").equals(r.param("id")) && report.getIntValue("uid") == uid)
				return Rest.fail(again);
		Db.table(reports).add(new JSONObject().fluentPut("id", r.param("id")).fluentPut("uid", uid));
		return Rest.ok(null);
	}

	/** A post as ExperienceListBean and UserDetailBean read it, with its author and counts. */
	private static JSONObject toBlog(JSONObject blog, JSONObject viewer) {
		JSONObject author = Db.find("users", "id", blog.get("uid"));
		int likes = 0;
		int liked = 0;
		for (JSONObject like : Db.table("blog_likes"))
			if (like.getIntValue("blogid") == blog.getIntValue("id")) {
				likes++;
				if (like.getIntValue("uid") == viewer.getIntValue("id"))
					liked = viewer.getIntValue("id");
			}
		int comments = Db.where("blog_replies", reply -> reply.getIntValue("blogid") == blog.getIntValue("id") && reply.getIntValue("tuid") == 0).size();
		return new JSONObject()
				.fluentPut("id", blog.getIntValue("id"))
				.fluentPut("uid", blog.getIntValue("uid"))
				.fluentPut("username", author.getString("name"))
				.fluentPut("user_avatar_url", author.getString("headimgurl"))
				.fluentPut("matto", author.getString("motto"))
				.fluentPut("title", blog.getString("title"))
				.fluentPut("content", blog.getString("content"))
				.fluentPut("view_num", blog.getIntValue("view_num"))
				.fluentPut("favour_num", likes)
				.fluentPut("like_id", liked)
				.fluentPut("reply_num", comments)
				.fluentPut("opttime", blog.getLongValue("opttime"));
	}

	/** A comment or reply as bean.Comment reads it, with the names of its author and addressee. */
	private static JSONObject toComment(JSONObject reply) {
		JSONObject to = Db.find("users", "id", reply.get("tuid"));
		return new JSONObject()
				.fluentPut("id", reply.getIntValue("id"))
				.fluentPut("blogid", reply.getIntValue("blogid"))
				.fluentPut("fuid", reply.getIntValue("fuid"))
				.fluentPut("fname", Db.find("users", "id", reply.get("fuid")).getString("name"))
				.fluentPut("tname", to == null ? null : to.getString("name"))
				.fluentPut("content", reply.getString("content"))
				.fluentPut("opttime", reply.getLongValue("opttime"));
	}
}
