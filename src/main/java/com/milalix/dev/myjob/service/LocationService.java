/*
 * Wraps a Baidu LocationClient. The constructor applies the default option, screens register their
 * own listeners, and start and stop control delivery. setLocationOption stores the option and
 * applies it to the client together, so getOption reports what was last applied.
 */
package com.milalix.dev.myjob.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：整个应用共用一个定位客户端（BaseApplication.getLocationService()），各界面注册自己的监听
 */
public class LocationService {

	private LocationClient client;
	private LocationClientOption option;

	public LocationService(Context context) {
		client = new LocationClient(context);
		setLocationOption(getDefaultLocationClientOption());
	}

	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	/**
	 * Listeners stay registered until removed here, so a screen must unregister before it goes
	 * away to stop receiving callbacks.
	 */
	public void unregisterListener(BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
	}

	public void setLocationOption(LocationClientOption option) {
		this.option = option;
		client.setLocOption(option);
	}

	/**
	 * @return 默认定位参数：打开GPS，每3秒定位一次
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		LocationClientOption defaultOption = new LocationClientOption();
		defaultOption.setOpenGps(true);
		defaultOption.setScanSpan(3000);
		return defaultOption;
	}

	/**
	 * @return 当前使用的定位参数
	 */
	public LocationClientOption getOption() {
		return option;
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}

}
