package com.solvidor.xiangmo.adapter2;

import com.amap.api.location.AMapLocation;
import com.solvidor.xiangmo.callback.LocationListener;

/**
 * No-op adapter; override only the location callbacks you need.
 */
public class DefaultLocationListener implements LocationListener {
	@Override
	public void onProgressChanged(int progress) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
	}
}
