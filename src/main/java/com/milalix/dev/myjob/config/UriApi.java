/*
 * Collects the server addresses the app calls and the content provider URIs for its local tables,
 * all as string constants. API calls are built as ROOT_URL plus a function name, so each differs
 * only in the value of the function query parameter, while web pages sit under URL_PREFIX. Because
 * each sum of constants is itself a compile-time constant, Java copies the final strings into
 * callers, so a change here needs those callers rebuilt.
 */
package com.milalix.dev.myjob.config;

/***
 * 接口列表
 * 
 *
 */
public class UriApi {
	
	/** ============================================ URL ======================================================= **/
	
	public static final String URL_PREFIX = "https://api.example/shixibao_wap/";

	public static final String URL_HOMEPAGE = URL_PREFIX + "index.php";

	/** ============================================================File Path================================================= **/
	public static final String POST_ENTERPRISE_ROOT_URL = URL_PREFIX + "index.php/Home/Found/enterprisepost/companyid/";
	
	/**
	 * Unlike the entries around it, this is a complete address with no id appended.
	 */
	public static final String RESUME_CENTER_URL = URL_PREFIX +"index.php/Home/User/index.html";
	
	/**
	 * Ends in companyid/, so callers append a company id to form the full address;
	 * POST_ENTERPRISE_ROOT_URL works the same way, and RESUME_INDIVIDUAL_ROOT_URL takes a user id.
	 */
	public static final String RESUME_ENTERPRISE_ROOT_URL = URL_PREFIX + "index.php/Home/Found/enterprisecon/companyid/";

	public static final String RESUME_INDIVIDUAL_ROOT_URL = URL_PREFIX + "index.php/Home/Found/resume/userid/";
	
	/**
	 * Like the video prefix, this ends in a slash so a bare file name can be appended.
	 */
	public static final String DYNAMIC_IMAGE_ROOT_URL = "http://api.example/shixibao/attachment/dynamic/";

	/**
	 * VideoListAdapter joins this to each name from its image list with no separator added, so a
	 * name such as v1.jpg is requested as this prefix directly followed by v1.jpg.
	 */
	public static final String VIDEO_IMAGE_ROOT_URL = "http://api.example/shixibao/attachment/pic/";


	/** ====================================== API Start ========================================================= **/
	// 根目录（域名）
	public static final String ROOT_URL = "https://api.example/shixibao/mobileapi/do.php?function=";

	// 登录接口
	public static final String LOGIN_URL = ROOT_URL + "login2_0";

	// 注册接口
	public static final String REGISTER_URL = ROOT_URL + "regisAndLogin2_0";
	
	// seniro  uri
	public static final String SENIORS_URL = ROOT_URL + "seniors";
	
	//starent URL
	public static final String ENTERPRISESTAR_URL = ROOT_URL + "enterprisestar";

	// intern start
	public static final String INTERNSTAR_URL = ROOT_URL + "internstar";

	// 视角加一url
	public static final String VIEWSPLUS_URL = ROOT_URL + "viewsplus";

	// 点赞或取消赞
	public static final String TOGGLE_LIKE_URL = ROOT_URL + "like";
	
	//推荐自己
	public static final String SEND_RECOMMEND_URL = ROOT_URL + "sendRecommend";

	//关注或取消
	public static final String TOGGLE_FOLLOW_URL = ROOT_URL + "follow";
	
	//发布说说
	public static final String PUBLISH_DYNAMIC_URL = ROOT_URL + "publishDynamic";
	
	// 视频列表
	public static final String QUERY_VIDEOCONTENT_URL = ROOT_URL + "queryVideoContent";

	// 人脉列表
	public static final String QUERY_CONNECTION_URL = ROOT_URL + "connection";
	
	// 说说列表
	public static final String QUERY_DYNAMIC_URL = ROOT_URL + "dynamic";
	
	// 发表评论
	public static final String COMMENT_URL = ROOT_URL + "comment";

	// 查询评论
	public static final String QUERY_COMMENT_URL = ROOT_URL + "getComment";
	
	// 改邀请码接口
	public static final String INVITECODE_URL = ROOT_URL + "invitecode";
	
	// 反馈信息接口
	public static final String FEEDBACK_URL = ROOT_URL + "feedbackFromPhone";
	
	//重置密码
	public static final String FORGET_PASSWORD_URL = ROOT_URL + "resetUserPwd2_0";
	
	//上传头像
	public static final String UPLOAD_AVATAR_URL = ROOT_URL + "uploadavatar";
	
	//上传图片
	public static final String UPLOAD_DYNAMIC_PHOTO = ROOT_URL + "uploadimg";
	
	//隐藏手机号码控制
	public static final String HIDENUMBER_URL = ROOT_URL + "hideNumber";
	
	//url:删除动态
	public static final String DELETE_DYNAMIC_URL = ROOT_URL + "deleteDynamic";
	
	/** ====================================== Table Provider Start ========================================================= **/
	// 人脉provider
	public static final String TABLE_CONNECTION_URL = "content://com.milalix.dev.myjob.myjobh/connection";

	// 动态信息provider
	public static final String TABLE_DYNAMIC_URL = "content://com.milalix.dev.myjob.myjobh/dynamic";

 }
