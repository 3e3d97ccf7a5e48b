/*
 * JobListAdapter used for one company's posts; the rows, the read colouring and the data handling
 * are inherited unchanged.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;

import com.milalix.dev.myjob.bean.JobBean;

import java.util.List;

/**
 * 一家公司的职位：与职位列表同样的行
 */
public class PostListAdapter extends JobListAdapter {

	public PostListAdapter(Context context, List<JobBean> posts) {
		super(context, posts);
	}

}
