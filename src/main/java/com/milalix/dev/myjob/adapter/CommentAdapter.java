/*
 * Adapter for comments, or for the replies to one comment, built on BaseListAdapter. Each row
 * shows the author line, the opttime value read as milliseconds and formatted as yyyy-MM-dd HH:mm,
 * and the text.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.Comment;
import com.milalix.dev.myjob.utils.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 经验帖的评论或某条评论的回复：作者（回复时为“A 回复 B”）、时间、内容
 */
public class CommentAdapter extends BaseListAdapter<Comment> {

	public CommentAdapter(Context context, List<Comment> comments) {
		super(context, comments);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_list_item, parent, false);
		}
		Comment comment = getItem(position);
		String name = comment.getFname();
		// A null or empty tname means a plain comment; for example, fname "Ann" with tname "Bo"
		// shows Ann, the reply string and Bo, separated by single spaces.
		if (!TextUtils.isEmpty(comment.getTname())) {
			name += " " + context.getString(R.string.reply) + " " + comment.getTname();
		}
		((TextView) convertView.findViewById(R.id.comment_name_tv)).setText(name);
		((TextView) convertView.findViewById(R.id.comment_time_tv))
				.setText(DateUtil.getFormatDateTime(new Date(comment.getOpttime()), "yyyy-MM-dd HH:mm"));
		((TextView) convertView.findViewById(R.id.comment_content_tv)).setText(comment.getContent());
		return convertView;
	}

}
