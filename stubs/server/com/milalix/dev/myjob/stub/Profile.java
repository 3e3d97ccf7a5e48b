// Stand-in for the app's backend: one's own profile (avatar, hidden number), invite codes and feedback.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

/**
 * A new avatar is kept and served back at the user's headimgurl; tables invite_codes (user_id,
 * code), made on a user's first request, and feedback (userid, content, time in Unix seconds).
 */
public class Profile {
	static final String AVATAR_FOLDER = "http://api.example/shixibao/attachment/avatar/";

	static void register() {
		OldApi.on("uploadavatar", r -> {
			JSONObject user = Db.find("users", "id", r.param("userid"));
			if (user == null)
				return OldApi.fail("用户不存在");
			if (r.file("file") == null)
				return OldApi.fail("请选择图片");
			user.put("headimgurl", Uploads.save(AVATAR_FOLDER, r.file("file")));
			return OldApi.ok(user.getString("headimgurl"));
		});
		OldApi.on("hideNumber", r -> {
			JSONObject user = Db.find("users", "id", r.param("userid"));
			if (user == null)
				return OldApi.fail("用户不存在");
			String action = r.param("action");
			if (!"0".equals(action) && !"1".equals(action))
				return OldApi.fail("参数错误");
			user.put("hidenumber", action);
			return OldApi.ok("1".equals(action) ? "已隐藏联系方式" : "已公开联系方式");
		});
		OldApi.on("invitecode", r -> {
			JSONObject user = Db.find("users", "id", r.param("userid"));
			if (user == null)
				return OldApi.fail("用户不存在");
			JSONObject row = Db.find("invite_codes", "user_id", user.getString("id"));
			if (row == null)
				row = Db.insert("invite_codes", new JSONObject().fluentPut("user_id", user.getString("id")).fluentPut("code", newCode()));
			return OldApi.ok(row.getString("code"));
		});
		OldApi.on("feedbackFromPhone", r -> {
			String content = r.param("content");
			if (content == null || content.trim().isEmpty())
				return OldApi.fail("反馈内容不能为空");
			Db.insert("feedback", new JSONObject()
					.fluentPut("userid", r.param("userid"))
					.fluentPut("content", content)
					.fluentPut("time", System.currentTimeMillis() / 1000));
			return OldApi.ok("反馈成功");
		});
	}

	/** The text of the last feedback sent by that user, or null. */
	public static String lastFeedback(String userid) {
		String content = null;
		for (JSONObject row : Db.table("feedback"))
			if (row.getString("userid").equals(userid))
				content = row.getString("content");
		return content;
	}

	/** Six letters and digits that no other user's code has. */
	private static String newCode() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		SecureRandom random = new SecureRandom();
		String code;
		do {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < 6; i++)
				text.append(chars.charAt(random.nextInt(chars.length())));
			code = text.toString();
		} while (Db.find("invite_codes", "code", code) != null);
		return code;
	}
}
