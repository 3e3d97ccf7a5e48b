/*
 * Adapter for the experience-post list, built on BaseListAdapter. The author line joins the
 * username and the opttime value, read as milliseconds and formatted as yyyy-MM-dd, with two
 * spaces. The counts line formats views, likes and replies through experience_counts.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ExperienceListBean;
import com.milalix.dev.myjob.utils.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 实习经验列表：标题、作者与发表时间、正文开头、浏览/赞/评论数
 */
public class ExperienceAdapter extends BaseListAdapter<ExperienceListBean> {

	public ExperienceAdapter(Context context, List<ExperienceListBean> experiences) {
		super(context, experiences);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.experience_list_item, parent, false);
		}
		// The summary turns the HTML content into plain text and trims it, e.g. "<p> Hi </p>"
		// becomes "Hi"; the whole text is set, and the layout decides how much of it shows.
		ExperienceListBean experience = getItem(position);
		((TextView) convertView.findViewById(R.id.experience_title_tv)).setText(experience.getTitle());
		((TextView) convertView.findViewById(R.id.experience_author_tv)).setText(experience.getUsername() + "  "
				+ DateUtil.getFormatDateTime(new Date(experience.getOpttime()), "yyyy-MM-dd"));
		((TextView) convertView.findViewById(R.id.experience_summary_tv))
				.setText(Html.fromHtml(experience.getContent()).toString().trim());
		((TextView) convertView.findViewById(R.id.experience_count_tv)).setText(context.getString(
				R.string.experience_counts, experience.getView_num(), experience.getFavour_num(), experience.getReply_num()));
		return convertView;
	}

}
