/*
 * Stand-in for the Baidu map SDK (not served by any registry): the description from which BaiduMap.addOverlay
 * creates an overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
