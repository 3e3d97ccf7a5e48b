/*
 * Adapter for the questions on a post and for the answers to a question, built on BaseListAdapter.
 * An item counts as an answer when its tuid is positive, and then it shows the t avatar and name;
 * otherwise it shows the f ones. The time is opttime read as milliseconds and formatted as MM-dd
 * HH:mm.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.PostQuestionListBean;
import com.milalix.dev.myjob.utils.DateUtil;

import org.xutils.x;

import java.util.Date;
import java.util.List;

/**
 * 职位的提问或一个提问的回答：提问显示提问人（f），回答显示回答人（t）
 */
public class QuestionAdapter extends BaseListAdapter<PostQuestionListBean> {

	public QuestionAdapter(Context context, List<PostQuestionListBean> questions) {
		super(context, questions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.question_list_item, parent, false);
		}
		PostQuestionListBean question = getItem(position);
		// For example, a tuid of 0 or less shows favatar and fname, while a tuid of 7 shows
		// tavatar and tname.
		boolean answer = question.getTuid() > 0;
		x.image().bind((ImageView) convertView.findViewById(R.id.avatar_iv), answer ? question.getTavatar() : question.getFavatar());
		((TextView) convertView.findViewById(R.id.name_tv)).setText(answer ? question.getTname() : question.getFname());
		((TextView) convertView.findViewById(R.id.opttime_tv)).setText(DateUtil.getFormatDateTime(new Date(question.getOpttime()), "MM-dd HH:mm"));
		((TextView) convertView.findViewById(R.id.content_tv)).setText(question.getContent());
		return convertView;
	}

}
