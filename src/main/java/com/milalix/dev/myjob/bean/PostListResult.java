package com.milalix.dev.myjob.bean;

import com.milalix.dev.myjob.response.PageResult;

/**
 * 职位列表（分页）
 */
public class PostListResult extends PageResult<JobBean> {
}
