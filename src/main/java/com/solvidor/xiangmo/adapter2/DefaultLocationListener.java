package com.solvidor.xiangmo.adapter2;

import com.amap.api.location.AMapLocation;
import com.solvidor.xiangmo.callback.LocationListener;

/**
 * No-op adapter; override only the location callbacks you need.
 */
public class DefaultLocationListener implements LocationListener {
	/**
	 * LocationHelper reports a failed fix here with its error code, passed on to onLocationFailed.
	 */
	@Override
	public void onProgressChanged(int progress) {
		onLocationFailed(progress);
	}

	public void onLocationFailed(int errorCode) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
	}
}
