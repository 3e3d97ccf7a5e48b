/*
 * Stand-in for the Baidu location SDK (not served by any registry): there is no positioning service here.
 * The client reports the point set in the system property "stub.location" ("latitude,longitude" in degrees,
 * e.g. -Dstub.location=31.2304,121.4737) to its listeners on the main thread after start(), once or every
 * scan span (LocationClientOption); without that property it reports nothing at all.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String LOCATION_PROPERTY = "stub.location";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private BDLocation location;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			// Each repeat reports the same point parsed at start(), where Baidu's client locates
			// afresh every scan span.
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored; Baidu's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		String value = System.getProperty(LOCATION_PROPERTY);
		if (value != null) {
			String[] latLng = value.split(",");
			location = new BDLocation(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
					Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}
}
