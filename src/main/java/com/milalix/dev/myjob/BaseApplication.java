/*
 * Application object that sets up the libraries when the process starts, keeps the list of open
 * activities used by exit, and copies the logged-in user id from the "myjob_common" preferences
 * into the "YSX" preferences and the xUtils UserInfo table for the newer screens. onCreate
 * registers this object as a listener, so every write of pref_key_user_userid runs
 * onSharedPreferenceChanged. The static instance and the DaoConfig are exposed so other classes
 * can reach the same object and the same database.
 */
package com.milalix.dev.myjob;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.loopj.android.http.PersistentCookieStore;
import com.milalix.dev.myjob.entity.UserInfo;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.service.LocationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Set in onCreate; getInstance returns null before the application has been created.
	 */
	private static BaseApplication instance;
	
	/** 本进程内是否还未载入过人脉（首次载入时先清空人脉表） **/
	public boolean isFirstLoaded = true;
	
	/** 从相册或相机选取的待上传图片路径 **/
	public String mUploadPhotoPath;
	
	/**
	 * Filled and emptied by BaseActivity's onCreate and onDestroy; exit finishes every entry and
	 * then clears the list.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();
	
	private LocationService locationService;
	
	/** 新版界面的 xUtils 数据库（与 ORMLite 的库分开） **/
	private static final DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
			.setDbName("ysx.db")
			.setDbVersion(1);

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Application.onCreate runs before any activity, so xUtils, the image loader and the
		// shared cookie store are ready before any screen uses them.
		x.Ext.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		HttpUtil.setCookieStore(new PersistentCookieStore(this));
		// 地图界面创建标注图标之前须先初始化地图SDK
		SDKInitializer.initialize(this);
		locationService = new LocationService(getApplicationContext());
		// This registration is what keeps the "YSX" uid and the UserInfo table in step with every
		// write of the user id.
		getSharedPreferences("myjob_common", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * 新版界面从"YSX"的uid和xUtils的UserInfo表读当前用户：随登录、退出写下的userid同步（未登录为0，表中无行）。
	 * 登录时用户名、头像与userid一起提交，这里已能读到
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		if ("pref_key_user_userid".equals(key)) {
			String userid = sp.getString(key, "");
			// A missing or empty id becomes 0; any other value must parse as an integer, e.g. "42"
			// gives uid 42.
			int uid = TextUtils.isEmpty(userid) ? 0 : Integer.parseInt(userid);
			// commit() writes synchronously, so the uid is stored before the table is rewritten
			// below.
			getSharedPreferences("YSX", MODE_PRIVATE).edit().putInt("uid", uid).commit();
			try {
				DbManager db = x.getDb(daoConfig);
				// The table is always cleared first, so this method leaves at most one row, and
				// none when uid is 0.
				db.delete(UserInfo.class);
				if (uid > 0) {
					UserInfo userInfo = new UserInfo();
					userInfo.setUid(uid);
					userInfo.setUsername(sp.getString("pref_key_user_username", ""));
					userInfo.setAvatarRemote(sp.getString("pref_key_user_headimg", ""));
					db.save(userInfo);
				}
			} catch (DbException e) {
				// A database error is printed and otherwise ignored.
				e.printStackTrace();
			}
		}
	}
	
	public static BaseApplication getInstance() {
		return instance;
	}
	
	public static DbManager.DaoConfig getDaoConfig() {
		return daoConfig;
	}
	
	public LocationService getLocationService() {
		return locationService;
	}
	
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
	
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}
	
	/**
	 * 退出应用：关闭所有打开的界面
	 */
	public void exit() {
		// finish() only requests closing; the later onDestroy calls removeActivity on a list that
		// has already been cleared, so this loop is not disturbed.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

}
