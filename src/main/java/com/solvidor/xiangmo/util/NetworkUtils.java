/*
 * Reports whether the device has a connected network, asking the application's
 * ConnectivityManager; isNetworkAvailable runs the same check.
 */
package com.solvidor.xiangmo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvidor.xiangmo.base.BaseApplication;

public class NetworkUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both read as not connected rather than failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }
}
