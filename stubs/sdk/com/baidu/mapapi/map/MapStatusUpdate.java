/*
 * Stand-in for the Baidu map SDK (not served by any registry): a change of the map status, applied by
 * BaiduMap.setMapStatus.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	final MapStatus mapStatus;

	MapStatusUpdate(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
	}
}
