/*
 * Builds the fixed option lists used by dialogs and grids. Each action becomes a new HashMap
 * holding a localized title, added in argument order so that list index equals action index. Only
 * the share grid then adds an icon resource id to each map. Two static arrays hold the degree and
 * job type labels.
 */
package com.milalix.dev.myjob.config;

import android.content.Context;

import com.milalix.dev.myjob.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 固定的选项：学历、职位类别，以及对话框里的操作列表（每项一个 Map："title" 文字，"icon" 图标资源 id）
 */
public class DefaultTags {

	/** 学历，下标即发给服务器的学历 id **/
	public static final String[] DEGREES = { "高中", "中专", "大专", "本科", "硕士", "博士" };

	/** 职位类别，下标即 job_type **/
	public static final String[] JOB_TYPES = { "精品", "实习", "兼职" };

	/**
	 * 分享网格：0 QQ，1 微信朋友圈，2 易信朋友圈，3 举报
	 */
	public static List<Map<String, Object>> initShareData(Context context) {
		// actions returns one map per title in order, so index 3 of this list is the report entry.
		List<Map<String, Object>> items = actions(context, R.string.share_qq, R.string.share_wechat_moments,
				R.string.share_yixin_moments, R.string.report);
		// icons runs parallel to the four titles above. Adding a share target means adding to both
		// lists at the same position.
		int[] icons = { R.drawable.share_qq, R.drawable.share_wechat_moments, R.drawable.share_yixin_moments,
				R.drawable.share_report };
		// The loop runs over icons, not items. Since both hold four entries, items.get(i) stays in
		// range.
		for (int i = 0; i < icons.length; i++) {
			items.get(i).put("icon", icons[i]);
		}
		return items;
	}

	/**
	 * 职位问题的操作：0 回答，1 举报
	 */
	public static List<Map<String, Object>> postQuestionActions(Context context) {
		return actions(context, R.string.answer, R.string.report);
	}

	/**
	 * 经验评论的操作：0 查看回复，1 回复，2 举报
	 */
	public static List<Map<String, Object>> commentActions(Context context) {
		return actions(context, R.string.view_replies, R.string.reply, R.string.report);
	}

	/**
	 * Takes title ids as varargs and builds fresh maps on each call, so callers may change what
	 * they get back. With no ids the result is an empty list.
	 */
	private static List<Map<String, Object>> actions(Context context, int... titleRes) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int res : titleRes) {
			Map<String, Object> item = new HashMap<String, Object>();
			// The string is resolved now, so the title follows the locale of context at call time.
			item.put("title", context.getString(res));
			items.add(item);
		}
		return items;
	}

}
