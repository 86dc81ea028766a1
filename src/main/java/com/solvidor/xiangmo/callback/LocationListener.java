/*
 * Receives progress codes and AMap location fixes; DefaultLocationListener routes progress to
 * onLocationFailed.
 */
package com.solvidor.xiangmo.callback;

import com.amap.api.location.AMapLocation;

public interface LocationListener {
	public void onProgressChanged(int progress);
	public void onLocationChanged(AMapLocation location);
}
