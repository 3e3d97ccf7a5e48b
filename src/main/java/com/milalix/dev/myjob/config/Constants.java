/*
 * Holds the app's shared constants: preference names and keys, validation patterns, request and
 * state codes, and the local image folder. Most are compile-time constants that Java copies into
 * every class using them, so a change needs those classes rebuilt. SDCARD_ROOT_PATH and
 * IMAGE_PATH_ROOT are instead computed once, when the class loads.
 */
package com.milalix.dev.myjob.config;

import android.os.Environment;

public class Constants {
	
	/** Shared preferences name **/ 
	public static final String APP_PREF_NAME_COMMON = "myjob_common";
	/** SDCARD Path **/
	public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
	
	/**
	 * The list adapters load avatars from this folder plus File.separator plus the thumbnail's
	 * last name, so an image is found only if it sits here under that name.
	 */
	public static final String IMAGE_PATH_ROOT = Constants.SDCARD_ROOT_PATH+"/MyJobH/Images";
	
	public static final String REFESH_DYNAMIC = "refesh_dynamic";
	
	public static final String PREF_KEY_USER_USERID = "pref_key_user_userid";
	public static final String PREF_KEY_USER_MAIL = "pref_key_user_mail";
	public static final String PREF_KEY_USER_PASSWORD = "pref_key_user_password";
	public static final String PREF_KEY_USER_HEADIMAG_URL = "pref_key_user_headimg";
	public static final String PREF_KEY_USER_USERNAME = "pref_key_user_username";
	public static final String PREF_KEY_USER_IS_COMPANY = "pref_key_user_is_company";
	public static final String PREF_KEY_USER_HIDENUMBER = "pref_key_user_hidenumber";
	
	public static final String PREF_KEY_LONGITUDE = "pref_key_longitude";
	public static final String PREF_KEY_LATITUDE = "pref_key_latitude";

	/** 正则表达式 **/
	public static final String PHONE_VALIDITION = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
	public static final String EMAIL_VALIDITION = "^\\w+([_]?\\w+)*@\\w+([\\.-]?\\w+){1,}(\\.\\w{2,3})+$"; 
	public static final String PASSWORD_VALIDITION = "^([0-9a-zA-Z\\_`!~@#$%^*+=,.?;'\":)(}{/\\\\|<>&\\[\\-]|\\])+$"; 

	public static final int REQUESTCODE_IMAGEFILTER_FINISH = 3;
	
	/** Database **/
	public static final String DB_NAME = "myjobh";
	
	/** ============================ Task Request Code ============================== **/
	public static final int ADD_IMAGE_ALBUM_REQUEST = 0;
	public static final int ADD_IMAGE_CAMERA_REQUEST = 1;
	public static final int EDIT_COMMENT_REQUEST = 2;
	
	public static final String JSON_DATA_KEY_RESULT = "result";
	public static final String JSON_DATA_KEY_FAILURE = "failure";
	
	/**
	 * The adapters compare the thumbnail's last name with this to pick a default drawable instead
	 * of loading a file.
	 */
	public static final String NO_AVATAR_URL_NAME = "noavatar_big.gif";

	public static final String DEFAULT_LOGO_URL = "http://api.example/shixibao/images/default_logo.jpg";
	
	
	/**
	 * 启动页延迟
	 */
	public static final int SPLASH_DISPLAY_LENGHT = 2000;
	
	/**
	 * 登录状态
	 */
	public static final String LOGIN_STATE_PREF="appstate";
	public static final int LOGIN_STATE_UNUSED=0;
	public static final int LOGIN_STATE_UNLOGIN=1;
	public static final int LOGIN_STATE_LOGIN=2;
	
	public static final int FIRST_SELECT_PICTURE = 1;
 	public static final int SECOND_SELECT_PICTURE = 5;
 	
 	
 	/**
 	 * UPLOAD TYPE
 	 */
 	
 	public static final int UPLOAD_AVATAR_TYPE = 0;
 	
 	public static final int UPLOAD_IMAGES_TYPE = 1;



}
