/*
 * Stand-in for the Baidu location SDK (not served by any registry): how a LocationClient locates. The scan
 * span (ms) repeats the report while the client runs when it is at least 1000, otherwise the client reports
 * once; with GPS open the report counts as a GPS fix, otherwise as a network one.
 */
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;
	boolean openGps;

	public LocationClientOption() {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
