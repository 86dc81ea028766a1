package com.draralor.logging;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network availability, read through the context given to {@link Config#init}.
 */
public class NetworkState {

    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) Config.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
