/*
 * Adapter for the resume list, built on BaseListAdapter. The root of each resume_list_item row is
 * cast to TextView and given the resume name, so that layout must stay a single TextView.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ResumeBean;

import java.util.List;

/**
 * 简历列表：每行显示简历名称
 */
public class ResumeListAdapter extends BaseListAdapter<ResumeBean> {

	public ResumeListAdapter(Context context, List<ResumeBean> resumes) {
		super(context, resumes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.resume_list_item, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getResume_name());
		return convertView;
	}

}
