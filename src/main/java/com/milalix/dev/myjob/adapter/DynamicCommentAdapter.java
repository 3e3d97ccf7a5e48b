/*
 * Adapter for the comments on a dynamic. Each row shows the commenter's avatar from a local file,
 * the commenter line, a relative time from CommonUtils.getFriendlyTime and the text. The four
 * views are looked up once per inflated row and kept in a ViewHolder set as the row's tag, so
 * recycled rows skip findViewById.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.entity.Comment;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.widget.RoundImageView;

import java.io.File;
import java.util.List;

/**
 * 动态的评论列表。列表对象由页面持有并修改，修改后页面自己调用 notifyDataSetChanged。
 */
public class DynamicCommentAdapter extends BaseAdapter {

	/**
	 * Held by reference rather than copied, so getCount and getView always read the page's current
	 * contents.
	 */
	private List<Comment> comments;
	private LayoutInflater inflater;

	public DynamicCommentAdapter(Context mContext, List<Comment> comments) {
		this.comments = comments;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dynamic_comment_item, parent, false);
			holder.avatar_iv = (RoundImageView) convertView.findViewById(R.id.comment_host_avatar_iv);
			holder.commentor_tv = (TextView) convertView.findViewById(R.id.commentor_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.comment_time_tv);
			holder.content_tv = (TextView) convertView.findViewById(R.id.comment_content_tv);
			// The holder is stored on the view, so a recycled row brings its own cached views back
			// through getTag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = comments.get(position);

		// 头像由页面下载到 IMAGE_PATH_ROOT，解码失败时显示默认头像
		try {
			// The path joins IMAGE_PATH_ROOT, the platform file separator and CommonUtils.lastName
			// of the avatar URL; if the page has not saved the file under that name, the exception
			// path below applies.
			holder.avatar_iv.setImageURI(Uri.parse(Constants.IMAGE_PATH_ROOT + File.separator
					+ CommonUtils.lastName(comment.getFromuser_avatar())));
		} catch (Exception e) {
			holder.avatar_iv.setResourseId(R.drawable.pic_default);
		}

		// 回复别人的评论显示为 "A 回复 B"
		if (TextUtils.isEmpty(comment.getTousername())) {
			holder.commentor_tv.setText(comment.getFromusername());
		} else {
			holder.commentor_tv.setText(comment.getFromusername() + " 回复 " + comment.getTousername());
		}
		// The time is shown as relative text, not in a fixed date pattern.
		holder.time_tv.setText(CommonUtils.getFriendlyTime(comment.getTime()));
		holder.content_tv.setText(comment.getText());

		return convertView;
	}

	/**
	 * Non-static inner class; each instance holds the four views of one row.
	 */
	class ViewHolder {
		RoundImageView avatar_iv;
		TextView commentor_tv;
		TextView time_tv;
		TextView content_tv;
	}
}
