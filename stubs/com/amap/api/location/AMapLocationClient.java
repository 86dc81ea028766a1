package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's client (com.amap.api:location, left out: under Robolectric
 * it answers once with error 12 and later starts fail). The device's position is a host these
 * machines lack, so the fix is a setting: the system properties {@code xiangmo.location.latitude},
 * {@code xiangmo.location.longitude}, {@code xiangmo.location.city} and
 * {@code xiangmo.location.citycode}, read at each answer. With no latitude and longitude set the
 * answer is error 12 (no location permission). Each startLocation answers on the main looper as
 * the option asks: once, or every interval until stopLocation.
 */
public class AMapLocationClient {
    public static final String LATITUDE = "xiangmo.location.latitude";
    public static final String LONGITUDE = "xiangmo.location.longitude";
    public static final String CITY = "xiangmo.location.city";
    public static final String CITY_CODE = "xiangmo.location.citycode";
    /** No location permission. */
    private static final int ERROR_NO_PERMISSION = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** A start while started answers anew and restarts the interval. */
    public void startLocation() {
        handler.removeCallbacks(answer);
        started = true;
        handler.post(answer);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(answer);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        String latitude = System.getProperty(LATITUDE);
        String longitude = System.getProperty(LONGITUDE);
        if (latitude == null || longitude == null) {
            location.setErrorCode(ERROR_NO_PERMISSION);
            location.setErrorInfo("no location permission");
            return location;
        }
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        location.setTime(System.currentTimeMillis());
        location.setCity(System.getProperty(CITY, ""));
        location.setCityCode(System.getProperty(CITY_CODE, ""));
        return location;
    }
}
