// Stand-in for the app's backend: accounts (log in, register, forgotten password).
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Users are stored with the MD5 of their password as the app sends it; login and register open a
 * session whose cookie the REST API knows.
 */
class Accounts {
	static final String DEFAULT_AVATAR = "http://api.example/shixibao/attachment/avatar/noavatar_big.gif";

	static void register() {
		OldApi.on("login2_0", r -> {
			JSONObject user = Db.find("users", "mail", r.param("mail"));
			if (user == null)
				return OldApi.fail("该用户不存在");
			if (!user.getString("password").equals(r.param("password")))
				return OldApi.fail("密码错误");
			r.startSession(user);
			return OldApi.ok(new JSONObject().fluentPut("basic", toUser(user)));
		});
		OldApi.on("regisAndLogin2_0", r -> {
			String mail = r.param("mail");
			if (Db.find("users", "mail", mail) != null)
				return OldApi.fail("该邮箱已被注册");
			JSONObject user = Db.insert("users", new JSONObject()
					.fluentPut("mail", mail)
					.fluentPut("password", r.param("password"))
					.fluentPut("name", mail.substring(0, mail.indexOf('@')))
					.fluentPut("truename", "")
					.fluentPut("mobile", "")
					.fluentPut("hidenumber", "0")
					.fluentPut("city", "")
					.fluentPut("school", "")
					.fluentPut("school_id", 0)
					.fluentPut("desc", "")
					.fluentPut("motto", "")
					.fluentPut("gender", 0)
					.fluentPut("age", 0)
					.fluentPut("headimgurl", DEFAULT_AVATAR)
					.fluentPut("star", false));
			r.startSession(user);
			return OldApi.ok(toUser(user));
		});
		OldApi.on("resetUserPwd2_0", r -> {
			JSONObject user = Db.find("users", "mail", r.param("mail"));
			if (user == null)
				return OldApi.fail("该用户名不存在");
			String password = newPassword();
			user.put("password", md5(password));
			StubServer.sendMail(user.getString("mail"), "您的新密码是：" + password + "，请登录后尽快修改。");
			return OldApi.ok("我们已将密码发送到您的邮箱");
		});
	}

	/** The user as the old API hands it out (entity User, keys = its field names). */
	static JSONObject toUser(JSONObject user) {
		return new JSONObject()
				.fluentPut("userid", user.getString("id"))
				.fluentPut("name", user.getString("name"))
				.fluentPut("mobile", user.getString("mobile"))
				.fluentPut("hidenumber", user.getString("hidenumber"))
				.fluentPut("city", user.getString("city"))
				.fluentPut("school", user.getString("school"))
				.fluentPut("desc", user.getString("desc"))
				.fluentPut("gender", user.getIntValue("gender"))
				.fluentPut("age", user.getIntValue("age"))
				.fluentPut("headimgurl", user.getString("headimgurl"));
	}

	private static String newPassword() {
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		SecureRandom random = new SecureRandom();
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 8; i++)
			password.append(chars.charAt(random.nextInt(chars.length())));
		return password.toString();
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
