package com.selderia.makeup.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.selderia.makeup.event.LocationHolder;

import de.greenrobot.event.EventBus;

/**
 * Asks for one location fix as soon as it is made and hands it, failed fixes included, to the
 * EventBus as a LocationHolder.
 */
public class LocationHelper implements AMapLocationListener {

	private final AMapLocationClient client;

	private boolean destroyed;

	public LocationHelper(Context context) {
		client = new AMapLocationClient(context.getApplicationContext());
		client.setLocationListener(this);
		client.startLocation();
	}

	public void stopLocation() {
		release();
	}

	private void release() {
		if (!destroyed) {
			destroyed = true;
			client.stopLocation();
			client.onDestroy();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		release();
		EventBus.getDefault().post(new LocationHolder(location));
	}
}
