/*
 * Process-wide location state fed by the AMap location client. onLocationChanged records each good
 * fix in lastAMapLocation and the latitude/longitude fields. It resolves the fix's city through
 * CityCache and saves that city to shared preferences. It reports the position to the server on
 * the first fix and after moves of more than 100 m, then forwards the fix to a single
 * LocationListener. On a failed fix the listener gets the previous good fix again, or the error
 * code if there was none. Callers read the latest position and city through the getters; the city
 * falls back to the saved or recent city.
 */
package com.solvidor.xiangmo.session;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.solvidor.xiangmo.api.user.LocationUpdate;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.cache.CityCache;
import com.solvidor.xiangmo.callback.LocationListener;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;

public class LocationHelper implements AMapLocationListener {
    /**
     * Lazily created singleton. getInstance is synchronized, so concurrent first calls still share
     * one instance.
     */
    private static LocationHelper instance = null;
    private LocationUpdate locationStore;
    private LocationListener listener;
    // 城市信息
    private CityBean city = null;
    // 上次上报的纬度
    private double lastLatitude = Double.MIN_VALUE;
    // 上次上报的经度
    private double lastLongitude = Double.MIN_VALUE;
    //是否已经定位过
    private boolean hasLocated = false;
    //错误码
    private int errorCode = -1;
    //定位信息
    private AMapLocation lastAMapLocation;
    // 纬度
    private double latitude = Double.MIN_VALUE;
    // 经度
    private double longitude = Double.MIN_VALUE;

    /**
     * Holds the unset marker coordinates until the first setLatLng. getLatLng never returns null.
     */
    private LatLng latLng = new LatLng(latitude, longitude);

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    private LocationHelper() {
        locationStore = new LocationUpdate();
    }

    /**
     * 设置城市信息
     *
     * @param city 城市信息
     */
    public void setCity(CityBean city) {
        this.city = city;
        // Every city change is also saved, so getCity can return it in a later run before a fix
        // arrives.
        SharedPreferenceUtil.getInstance().saveLastLocatedCity(this.city);
    }

    /**
     * 获取城市信息，未设置时返回上次保存的城市
     */
    public CityBean getCity() {
        return city == null ?
                SharedPreferenceUtil.getInstance().getLastLocatedCity() : city;
    }

    public boolean hasCity() {
        return getCity() != null;
    }

    public boolean hasLatLng() {
        // True after the first good fix or an explicit setLatLng.
        return latitude != Double.MIN_VALUE;
    }

    public void setLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // A new LatLng object is created on each call.
        this.latLng = new LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AMapLocation getAMapLocation() {
        return lastAMapLocation;
    }

    private void updateLocation(AMapLocation aMapLocation) {
        lastAMapLocation = aMapLocation;
        setLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Looks up the city by the AMap city code. If CityCache has no match, a bean with an empty
        // id and AMap's city name is used, so a city is always set after a fix.
        CityBean cache = CityCache.getCityByCode(aMapLocation.getCityCode());
        if (cache == null) {
            cache = new CityBean("", aMapLocation.getCity(), "#");
            cache.setCitycode(aMapLocation.getCityCode());
        }
        setCity(new CityBean(cache.getCityid(), cache.getCity(), "#"));
    }

    public LocationListener getListener() {
        return listener;
    }

    /**
     * The listener the AMap location client reports to: this helper.
     */
    public static AMapLocationListener getLocationListener() {
        return getInstance();
    }

    /**
     * True once a successful fix has arrived in this run.
     */
    public boolean isLocated() {
        return hasLatLng();
    }

    public boolean isReady() {
        return hasLatLng();
    }

    /**
     * The last error code reported to a listener, -1 if none (13: locating failed).
     */
    public int getStatus() {
        return errorCode;
    }

    /**
     * The city of this run's last fix, or null before one; getCity also falls back to the saved city.
     */
    public CityBean getLocatedCity() {
        return city;
    }

    /**
     * The city of this run's last fix, else the latest recent city (Beijing when there is none),
     * as the home and route tabs fall back.
     */
    public CityBean getCurrentCity() {
        return city != null ? city : SharedPreferenceUtil.getInstance().getRecentCities().getLatest();
    }

    public CityBean getLastLocatedCity() {
        return getCity();
    }

    /**
     * There is one listener; adding or setting one replaces the previous one.
     */
    public void addListener(LocationListener listener) {
        setListener(listener);
    }

    public void setLocationListener(LocationListener listener) {
        setListener(listener);
    }

    public void stopLocation() {
        BaseApplication.getInstance().getAMapManager().stopLocation();
    }

    /**
     * Stops locating and drops the listener.
     */
    public void release() {
        stopLocation();
        clearListener();
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        hasLocated = true;
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // 可在其中解析amapLocation获取相应内容。
            double latitude = aMapLocation.getLatitude();//获取纬度
            double longitude = aMapLocation.getLongitude();//获取经度

            // On the first fix this measures from the unset marker. The result is unused then,
            // because the lastLatitude check below already passes.
            float distance = AMapUtils.calculateLineDistance(new LatLng(lastLatitude, lastLongitude),
                    new LatLng(latitude, longitude));

            // 首次定位或移动超过100米时上报位置
            if (lastLatitude == Double.MIN_VALUE || distance > 100) {
                lastLatitude = latitude;
                lastLongitude = longitude;
                locationStore.updateLocation(latitude, longitude);
            }
            // The local position and city update on every good fix, even when the server is not
            // sent it.
            updateLocation(aMapLocation);
            if (listener != null) {
                listener.onLocationChanged(aMapLocation);
            }

        } else {
            // After at least one good fix, a failure shows as the last good location repeated, and
            // errorCode is not touched.
            if (lastAMapLocation != null) {
                if (listener != null) {
                    listener.onLocationChanged(lastAMapLocation);
                }
            } else {
                if (listener != null) {
                    // The error code is stored only on this path, when no fix has yet succeeded
                    // and a listener is set. A null location reports the previous code, -1 at
                    // first.
                    if (aMapLocation != null) {
                        errorCode = aMapLocation.getErrorCode();
                    }
                    listener.onProgressChanged(errorCode);
                }
                if (aMapLocation != null) {
                    Logger.warn(getClass(), "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }

        }
    }


    //重置错误码
    public void resetErrorCode() {
        // Lets a new attempt start without reporting the old error code.
        hasLocated = false;
        errorCode = -1;//重置错误码
    }

    public int getErrorCode() {
        return errorCode;
    }
}
