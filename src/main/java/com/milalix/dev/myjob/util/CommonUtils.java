/*
 * Static helpers used across the app: a network availability check, showing and hiding the soft
 * keyboard for a view, taking the last path segment, decoding an image file into a Bitmap, and
 * rendering a seconds timestamp as an elapsed-time phrase. The methods share no state apart from
 * the log tag.
 */
package com.milalix.dev.myjob.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.FileInputStream;
import java.io.IOException;

public class CommonUtils {
	private static final String TAG = "CommonUtils";

	/**
	 * 判断手机有没启用网络
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean isConnect(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取NetworkInfo对象
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		Boolean flag;
		// A null active network means no connection at all; otherwise the result follows
		// isAvailable().
		if (networkInfo == null) {
			flag = false;
			Log.i(TAG, "当前的网络连接不可用");
		} else {
			boolean available = networkInfo.isAvailable();
			if (available) {
				flag = true;
				Log.i(TAG, "当前的网络连接可用");
			} else {
				flag = false;
				Log.i(TAG, "当前的网络连接不可用");
			}
		}
		return flag;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param v
	 */
	public static void hideSoftInput(View v) {
		if (v != null) {
			InputMethodManager IMM = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is only asked to hide when the input method manager reports itself
			// active.
			if (IMM.isActive()) {
				IMM.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
		}
	}

	/**
	 * 显示软键盘
	 * 
	 * @param v
	 */
	public static void showSoftInput(View v) {
		if (v != null) {
			InputMethodManager IMM = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			IMM.showSoftInput(v, 0);
		}
	}
	
	/**
	 * 从文件路径里边截取文件名称
	 * @param path
	 * @return
	 */
	public static String lastName(String path) {
		String result = "";
		// A null path or one without a slash yields an empty string; "a/b.jpg" gives "b.jpg" and
		// "a/" gives "".
		if (path != null && path.contains("/")) {
			result = path.substring(path.lastIndexOf("/") + 1);
		}
		return result;
	}
	
	/**
	 * 解析本地文件
	 * @param url
	 * @return bitmap
	 */
	public static Bitmap getLoacalBitmap(String url){  
		Bitmap bitmap;
	     try {  
	    		FileInputStream fis = new FileInputStream(url);  
	    		bitmap = BitmapFactory.decodeStream(fis);  
	    		fis.close();
	    		return bitmap;  
	     } catch (IOException e) {
	    		e.printStackTrace();
	    		return null;
	    }  
	}
	
	/**
	 * 返回友好的时间格式
	 * @param timestamp
	 * @return
	 */
	public static String getFriendlyTime(String timestamp){
		StringBuffer buffer = new StringBuffer();
		// The timestamp is in seconds and must parse as a long, or parseLong throws
		// NumberFormatException. Example, 90 s ago: millseconds 90000, seconds 90, minutes
		// ceil(1.5)=2, hours 1, days 1; days-1 and hours-1 are 0 and minutes-1 is 1, so 2 with the
		// minute unit and the suffix is returned.
		long time = Long.parseLong(timestamp);
		long millseconds = System.currentTimeMillis() - time*1000;
		long seconds = (long) Math.ceil(millseconds/1000);
		long minutes = (long) Math.ceil(millseconds/60/1000f);
		long hours = (long) Math.ceil(millseconds/60/60/1000f);
		long days = (long) Math.ceil(millseconds/24/60/60/1000f);
		if (days-1>0) {
			buffer.append(days+"天");
		}else if(hours-1>0){
			if (hours >= 24) {
				buffer.append("1天");
			}else {
				buffer.append(hours+"小时");
			}
		}else if (minutes-1>0) {
			if (minutes == 60) {
				buffer.append("1小时");
			}else {
				buffer.append(minutes+"分钟");
			}
		}else if (seconds-1>0) {
			if (seconds == 60) {
				buffer.append("1分钟");
			}else {
				buffer.append(seconds+"秒");
			}
		}else {
			// A timestamp in the future gives negative counts, which also land in this final
			// branch.
			buffer.append("刚刚");
		}
		if (!buffer.toString().equals("刚刚")) {
			buffer.append("前");
		}
		return buffer.toString();
	}
}
