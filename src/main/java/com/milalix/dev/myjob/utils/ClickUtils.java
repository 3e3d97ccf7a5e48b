package com.milalix.dev.myjob.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.config.DefaultTags;
import com.milalix.dev.myjob.entity.MessageEntity;

import org.xutils.DbManager;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ClickUtils {

	private static long lastClickTime;

	/**
	 * @return 距上一次调用不到 500 毫秒
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 500;
		lastClickTime = time;
		return fast;
	}

	public static int dp2Px(int dp) {
		return DensityUtil.dip2px(dp);
	}

	public static void hideInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static String getDegreeStr(int degree) {
		return DefaultTags.DEGREES[degree];
	}

	/**
	 * @param sex 0 男，1 女
	 */
	public static String getSexStr(int sex) {
		return sex == 0 ? "男" : "女";
	}

	public static String getJobTypeStr(int jobType) {
		return DefaultTags.JOB_TYPES[jobType];
	}

	/**
	 * @return 本地缓存表 table 中 idColumn 为 id 的一行已看过（isRead）；没有该行或该表时为 false
	 */
	public static boolean isRead(String table, String idColumn, int id) {
		try {
			SqlInfo sql = new SqlInfo("SELECT isRead FROM " + table + " WHERE " + idColumn + " = ?");
			sql.addBindArg(new KeyValue(idColumn, id));
			DbModel row = x.getDb(BaseApplication.getDaoConfig()).findDbModelFirst(sql);
			return row != null && row.getBoolean("isRead");
		} catch (DbException e) {
			return false;
		}
	}

	/**
	 * 记下搜索关键字（MessageEntity 表）；同一关键字只留最新的一行
	 */
	public static void saveSearchKeyword(int uid, String keyword) {
		try {
			DbManager db = x.getDb(BaseApplication.getDaoConfig());
			if (db.getTable(MessageEntity.class).tableIsExist()) {
				SqlInfo sql = new SqlInfo("DELETE FROM message WHERE \"key\" = ?");
				sql.addBindArg(new KeyValue("key", keyword));
				db.executeUpdateDelete(sql);
			}
			MessageEntity message = new MessageEntity();
			message.setUid(uid);
			message.setKey(keyword);
			db.save(message);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
