/*
 * Hosts a four-tab main screen: a tab press or a startup call goes through changeView, which
 * restyles the tab bar and swaps the matching fragment into one content container. Creating the
 * activity starts the update check and push service, builds the fragments and shows the home tab.
 * It also starts two background requests that fill the local connection table, and stores a
 * location fix in shared preferences. A URL that arrives in a later intent goes to the home web
 * fragment through LoadViewInterface. The connection threads share the static characterParser,
 * dataHelper and the application's isFirstLoaded flag.
 */
package com.milalix.dev.myjob.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.dao.ConnectionDao;
import com.milalix.dev.myjob.entity.Connection;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.ConnectionListResult;
import com.milalix.dev.myjob.fragment.ConnectionFragment;
import com.milalix.dev.myjob.fragment.DiscoverFragment;
import com.milalix.dev.myjob.fragment.SettingFragment;
import com.milalix.dev.myjob.fragment.WebViewFragment;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.AsyncImageTask;
import com.milalix.dev.myjob.widget.CharacterParser;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MainActivity";
	/**
	 * Set by findViewById and read by changeTabUI, so they must be bound before the first tab
	 * switch.
	 */
	private LinearLayout home_ll, renmai_ll, discover_ll, setting_ll;
	private ImageView home_iv, renmai_iv, discover_iv, setting_iv;
	private TextView home_tv, renmai_tv, discover_tv, setting_tv;
	protected PushAgent mPushAgent;

	/**
	 * List position equals the tab tag set in setListener: 0 web home, 1 connections, 2 discover,
	 * 3 settings; changeView reads it by index, so it must be filled before the first switch.
	 */
	private List<Fragment> mFragmentList;
	
	public static final String INTENT_KEY_SHOW_URL = "INTENT_KEY_SHOW_URL";
	/**
	 * Static and set in init, then read from the worker threads started by queryConnection.
	 */
	private static CharacterParser characterParser;
	/**
	 * Points at the same WebViewFragment held at index 0; while it is null, loadURL does nothing.
	 */
	private LoadViewInterface mLoadViewInstance = null;
	
	LocationManager locationManager;
	
	private DataHelper dataHelper;
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		//umeng检查更新
		UmengUpdateAgent.update(this);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
		
		// Order matters: init calls changeView(0), which uses the tab views bound here, and
		// setListener needs the layouts bound here too.
		findViewById();
		init();
		setListener();
		
		//获取定位
		initLocation();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent");
		if(intent.hasExtra(INTENT_KEY_SHOW_URL)){
			String url = intent.getStringExtra(INTENT_KEY_SHOW_URL);
			// The prefix test also accepts https addresses; any other value is ignored.
			if(url != null && url.startsWith("http")){
				// The page shows on the home tab, whose fragment must be attached before it can load.
				changeView(0);
				// commit() only schedules the replace, so pending transactions are run here to
				// finish it before loading.
				getSupportFragmentManager().executePendingTransactions();
				loadURL(url);
			}
		}
	}
	protected void init() {
		dataHelper = DataHelper.getHelper(this);
		SharedPreferences sp = getSharedPreferences(
				"myjob_common", Context.MODE_PRIVATE);
		// With no stored user the text "0" is used, and that value is still sent with the requests
		// below.
		String userid = sp.getString("pref_key_user_userid",
				"0") ;
		
		mFragmentList = new ArrayList<Fragment>();
		WebViewFragment webViewFragment = new WebViewFragment();
		mLoadViewInstance = webViewFragment;
		mFragmentList.add(webViewFragment);
		mFragmentList.add(new ConnectionFragment());
		mFragmentList.add(new DiscoverFragment());
		mFragmentList.add(new SettingFragment());
		changeView(0);
		//人脉数据初始化
		characterParser=CharacterParser.getInstance();
		// Two requests run on separate threads, one per follow value, and both write to the same
		// connection table.
		queryConnection(userid, 0);
		queryConnection(userid, 1);
	}

	protected void findViewById() {
		home_ll = (LinearLayout) findViewById(R.id.home_btn_ll);
		renmai_ll = (LinearLayout) findViewById(R.id.renmai_btn_ll);
		discover_ll = (LinearLayout) findViewById(R.id.discover_btn_ll);
		setting_ll = (LinearLayout) findViewById(R.id.setting_btn_ll);

		home_iv = (ImageView) findViewById(R.id.home_btn_iv);
		home_tv = (TextView) findViewById(R.id.home_btn_tv);
		
		renmai_iv = (ImageView) findViewById(R.id.renmai_btn_iv);
		renmai_tv = (TextView) findViewById(R.id.renmai_btn_tv);
		discover_iv = (ImageView) findViewById(R.id.discover_btn_iv);
		discover_tv = (TextView) findViewById(R.id.discover_btn_tv);
		setting_iv = (ImageView) findViewById(R.id.setting_btn_iv);
		setting_tv = (TextView) findViewById(R.id.setting_btn_tv);
	}

	protected void setListener() {
		home_ll.setTag(0);
		home_ll.setOnClickListener(this);

		renmai_ll.setTag(1);
		renmai_ll.setOnClickListener(this);

		discover_ll.setTag(2);
		discover_ll.setOnClickListener(this);

		setting_ll.setTag(3);
		setting_ll.setOnClickListener(this);

	}
	private void loadURL(String url){
		if(mLoadViewInstance != null){
			Log.d(TAG, "loadURL "+url);
            mLoadViewInstance.loadViewWithURL(url);
		}
	}
	/**
	 * 定义Fragment与其载体的交互协议
	 */
	public interface LoadViewInterface {
		public void loadViewWithURL(String url);
	}
	@Override
	public void onClick(View v) {
		// Only the four tab layouts get this listener, and each carries its list index as an
		// Integer tag.
		int tag = (Integer) v.getTag();
		changeView(tag);
	}

	/**
	 * The tab bar is restyled at once, while the replace runs later because commit is
	 * asynchronous; an index outside 0 to 3 throws from the list.
	 */
	private void changeView(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		changeTabUI(index);
		ft.replace(R.id.id_content, mFragmentList.get(index));
		ft.commit();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPushAgent.disable();
	}
	@Override
	public void onBackPressed() {
		// Back does not pop fragments; it hands over to the base class exit.
		super.exit(this);
	}
	/**
	 * Marks one tab selected and resets the other three to normal; an index outside 0 to 3 matches
	 * no case and changes nothing.
	 */
	private void changeTabUI(int index) {
		switch (index) {
		case 0:
			home_iv.setImageResource(R.drawable.ic_tab_home_sel);
			
			renmai_iv.setImageResource(R.drawable.ic_tab_friend_nor);
			discover_iv.setImageResource(R.drawable.ic_tab_discover_nor);
			setting_iv.setImageResource(R.drawable.ic_tab_setting_nor);

			home_tv.setTextColor(getResources().getColor(R.color.tab_text_selected));
			
			renmai_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			discover_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			setting_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			break;
		case 1:
			home_iv.setImageResource(R.drawable.ic_tab_home_nor);
			
			renmai_iv.setImageResource(R.drawable.ic_tab_friend_sel);
			discover_iv.setImageResource(R.drawable.ic_tab_discover_nor);
			setting_iv.setImageResource(R.drawable.ic_tab_setting_nor);

			home_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			renmai_tv.setTextColor(getResources().getColor(R.color.tab_text_selected));
			
			discover_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			setting_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			break;
		case 2:
			home_iv.setImageResource(R.drawable.ic_tab_home_nor);
			renmai_iv.setImageResource(R.drawable.ic_tab_friend_nor);
			
			discover_iv.setImageResource(R.drawable.ic_tab_discover_sel);
			setting_iv.setImageResource(R.drawable.ic_tab_setting_nor);

			home_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			renmai_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			
			discover_tv.setTextColor(getResources().getColor(R.color.tab_text_selected));
			setting_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			break;
		case 3:
			home_iv.setImageResource(R.drawable.ic_tab_home_nor);
			renmai_iv.setImageResource(R.drawable.ic_tab_friend_nor);
			discover_iv.setImageResource(R.drawable.ic_tab_discover_nor);
			
			setting_iv.setImageResource(R.drawable.ic_tab_setting_sel);

			home_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			renmai_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			discover_tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
			setting_tv.setTextColor(getResources().getColor(R.color.tab_text_selected));
			break;
		}
	}
	// 人脉使用——获取关注信息
	private void queryConnection(final String userid, final int follow) {
		// Each call gets its own thread with its own looper, so the response callbacks run on this
		// thread rather than the UI thread.
		new Thread() {
			@Override
			public void run() {
				RequestParams requestParams = new RequestParams();
				requestParams.put("userid", userid);
				requestParams.put("follow", follow);
				// Must come before the handler below is created, because the handler binds to the
				// looper of the thread that creates it.
				Looper.prepare();
				HttpUtil.post("https://app.example/shixibao/mobileapi/do.php?function=connection", requestParams,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								String result = new String(responseBody);
								Log.i("tset", result);
								// The cast under state 0 relies on decodeJson returning a
								// ConnectionListResult for that state.
								BaseResult objResult = ConnectionListResult
										.decodeJson(result);
								// Only state 0 is handled; any other state leaves the stored
								// connections untouched.
								// One answer at a time, so a userid in both lists is stored once.
								synchronized (MainActivity.class) {
								switch (objResult.getState()) {
								case 0:
									ConnectionListResult renmaiResult = (ConnectionListResult) objResult;
									if ((renmaiResult.getMsg() != null)) {
										// Only the first state-0 answer with a list clears the
										// table, and it then drops the flag so the other answer
										// adds to that data; if clearing throws, the flag stays
										// set and the next answer tries again.
										if(baseApplication.isFirstLoaded){
											try{
												dataHelper.clearConnectionTable();
												baseApplication.isFirstLoaded = false;
											}catch(Exception e){
												
											}
										}
										
										List<Connection> resultList = new ArrayList<Connection>();
										resultList.addAll(renmaiResult.getMsg());
										
										for (Connection entity : resultList) {
											// Empty names sort under "#"; otherwise the first
											// letter of the pinyin is used, e.g. a name whose
											// pinyin is "zhangsan" files under "Z".
											String pinyin = "#";
											if(!"".equalsIgnoreCase(entity.getUsername())){
												pinyin = characterParser.getSelling(entity.getUsername());
											}
											String firstLetter = pinyin.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
											ConnectionDao connectionDao = new ConnectionDao();
											Dao<Connection, Integer> dao;
											try {
												dao = dataHelper.getConnectionDao();
												// Only unseen userids are inserted, so rows already
												// stored keep their old values.
												if(connectionDao.getConnectionByUserid(dao,entity.getUserid()) == null){
													connectionDao.saveConnectionToDB(
															dao,
															entity.getUserid(), entity.getUsername(),
															firstLetter, entity.getThumbnail(),
															entity.getGender(), entity.getFollowed(),
															entity.getFollower(), entity.getFollow(),
															entity.getType(), entity.getSchool());
													// A thumbnail download starts only for a newly
													// inserted row.
													AsyncImageTask asyncImageTask =  new AsyncImageTask(Constants.IMAGE_PATH_ROOT);
													asyncImageTask.execute(new String[]{entity.getThumbnail()});
												}
											} catch (SQLException e) {
												e.printStackTrace();
											}
											// Sent once per entity, skipped ones included, so
											// observers of this URI reload after every item.
											MainActivity.this.getContentResolver().notifyChange(Uri.parse("content://com.milalix.dev.myjob.myjobh/connection"), null);
										}
									}
									break;
								}
								}
							}
							// Failures are dropped silently; onFinish still runs and ends the
							// thread.
							@Override
							public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
							}
							@Override
							public void onFinish() {
								// Comes after the answer or the failure: ends the loop, and with it this thread.
								Looper.myLooper().quit();
							}
						});
				// Blocks this thread until onFinish quits the looper.
				Looper.loop();
			}
		}.start();
	}
	/**
     * 初始化经纬度，保存到SharedPreferences
     * GPS可用时:读取最近一次记录的位置
     * 否则:通过网络定位获取一次后移除监听
     */
	LocationListener locationListener;
	private void initLocation(){
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS on, only the last known GPS fix is read and no listener is registered;
        // otherwise a one-shot network listener is used.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {    
            // 读取最近一次记录的位置，若当前没有可用位置服务，可能返回null   
            Location location = locationManager    
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) { 
                // 获取经度    
                double longitude = location.getLongitude();
                // 获取纬度    
                double latitude = location.getLatitude();   
            	// Only values above 1 are kept, e.g. a latitude of 0.5 is not saved; saveLocation
            	// checks the same bound again.
            	if(latitude > 1 && longitude > 1){
            		saveLocation(longitude, latitude);
            	}
                Log.d(TAG, "getLongitude LastKnown " +location.getLongitude());
                Log.d(TAG, "getLatitude LastKnown " +location.getLatitude());
            }    
        }    
        else { 
        	// Stored in a field so onLocationChanged can pass it to removeUpdates and stop after
        	// the first non-null fix.
        	locationListener = new LocationListener() {
            	public void onStatusChanged(String provider, int status,Bundle extras){
            		Log.d(TAG, "onStatusChanged");
            	}
            	
            	public void onProviderEnabled(String provider) {
                    Log.d(TAG, "onProviderEnabled "+provider);
                }
            	
            	public void onProviderDisabled(String provider) {
                    Log.d(TAG, "onProviderDisabled"+provider);
                }
            	
            	@Override
            	public void onLocationChanged(Location location) {
            		if (location != null) { 
            			// 获取经度    
	            		double longitude = location.getLongitude();
		                // 获取纬度    
		                double latitude = location.getLatitude();   
		                if(latitude > 1 && longitude > 1){
		                	saveLocation(longitude, latitude);
		            	}
						Log.d(TAG, "getLongitude LocationChanged " +location.getLongitude());
						Log.d(TAG, "getLatitude LocationChanged " +location.getLatitude()); 
						// 移除监听器   
			            locationManager.removeUpdates(locationListener);
            		}else{
            			Log.d(TAG, "location is null changed");
            		}
				}
            };
            // 监视地理位置变化    
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,locationListener);
        }  
    }
	/**
	 * Both values are saved as strings in "myjob_common", and commit writes them synchronously
	 * before returning.
	 */
	private void saveLocation(double longitude, double latitude){
		if(longitude > 1 && latitude > 1 ) {
			SharedPreferences sp = getSharedPreferences("myjob_common", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("pref_key_longitude", String.valueOf(longitude));
			editor.putString("pref_key_latitude", String.valueOf(latitude));
			editor.commit();
		}
	}
}
