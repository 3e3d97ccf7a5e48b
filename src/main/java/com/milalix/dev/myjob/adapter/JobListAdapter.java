/*
 * Adapter for the post list, built on BaseListAdapter. It binds the logo through xUtils and shows
 * the title in grey when ClickUtils.isRead finds the post id in the "expired_post" table. It also
 * shows the salary, the company and an info line. PostListAdapter inherits these rows unchanged.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.JobBean;
import com.milalix.dev.myjob.utils.ClickUtils;

import org.xutils.x;

import java.util.List;

/**
 * 职位列表：看过的职位（本地缓存中已读）名称显示为灰色
 */
public class JobListAdapter extends BaseListAdapter<JobBean> {

	public JobListAdapter(Context context, List<JobBean> posts) {
		super(context, posts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.post_list_item, parent, false);
		}
		JobBean post = getItem(position);
		x.image().bind((ImageView) convertView.findViewById(R.id.logo_iv), post.getLogo());
		TextView name = (TextView) convertView.findViewById(R.id.post_name_tv);
		name.setText(post.getTitle());
		// The colour is worked out again on every bind, so a recycled row follows this post's read
		// state.
		name.setTextColor(context.getResources().getColor(ClickUtils.isRead("expired_post", "postid", post.getId()) ? R.color.light_grey : R.color.dark));
		((TextView) convertView.findViewById(R.id.salary_tv)).setText(post.getSalary());
		((TextView) convertView.findViewById(R.id.company_name_tv)).setText(post.getCompany_name());
		((TextView) convertView.findViewById(R.id.info_tv)).setText(TextUtils.join(" | ", new String[] { post.getCity(),
				post.getEducation_require(), ClickUtils.getJobTypeStr(post.getJob_type()) }));
		// The info line joins city, education requirement and the job-type text with " | ", e.g.
		// Shanghai, Bachelor and a type text of Intern give "Shanghai | Bachelor | Intern".
		return convertView;
	}

}
