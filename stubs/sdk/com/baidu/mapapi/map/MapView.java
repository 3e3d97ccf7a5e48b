/*
 * Stand-in for the Baidu map SDK (not served by any registry): a plain, empty view in place of the map
 * (no tiles, nothing rendered). It can be inflated from a layout and holds the BaiduMap that keeps what the
 * screen puts on the map; with nothing rendered, pausing and resuming have nothing to do.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}
}
