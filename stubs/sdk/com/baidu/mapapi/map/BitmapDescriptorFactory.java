/*
 * Stand-in for the Baidu map SDK (not served by any registry): loads marker images from the app's resources
 * through the context given to SDKInitializer.initialize (it runs in field initialisers, before any activity
 * context exists).
 */
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId));
	}
}
