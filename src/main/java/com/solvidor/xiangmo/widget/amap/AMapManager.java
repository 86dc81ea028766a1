/*
 * Wraps one AMap location client set up for repeating high-accuracy fixes with address info, one
 * every 3 seconds, and sends each result to the shared listener from LocationHelper. Callers start
 * and stop updates as needed, then call destory once to release the client.
 */
package com.solvidor.xiangmo.widget.amap;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.util.Logger;

public class AMapManager {
    public final static String WEB_KEY="YOUR_AMAP_WEB_KEY";
    public final static int ERRCODE_LOCATED_FAILED = 13;

    public AMapLocationClient mLocationClient = null;
    public AMapManager(){
        // All options are set before the client is created, and the option object is handed over
        // in one call.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                /* 可选，是否返回地址信息 */
        option.setNeedAddress(true);
        /* 可选，设置是否单次定位 */
        option.setOnceLocation(false);
        /* 可选，设置是否主动扫描WiFi */
        option.setWifiActiveScan(false);
        /* 可选，设置是否允许模拟位置 设置为false表示关闭模拟位置 */
        option.setMockEnable(false);
        /* 可选，设置定位间隔为3秒 */
        option.setInterval(3000);
        /* 可选，设置网络请求超时时间为10秒 */
        option.setHttpTimeOut(10000);

        // The application context is used, so the client is not tied to any single activity's
        // lifetime.
        mLocationClient = new AMapLocationClient(BaseApplication.getInstance());
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(LocationHelper.getLocationListener());
    }

    public void startLocation() {
        Logger.log(getClass(), "--- startLocation");
        mLocationClient.startLocation();
    }

    public void stopLocation(){
        mLocationClient.stopLocation();
    }

    /**
     * Releases the SDK client and clears the reference. After this, startLocation and stopLocation
     * would use a null client, so this must be the last call.
     */
    public void destory(){
        mLocationClient.onDestroy();
        mLocationClient = null;
    }

}
