package com.solvidor.xiangmo.manager;

import com.solvidor.xiangmo.callback.UpdateListener;
import com.solvidor.xiangmo.session.VersionChecker;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;

/**
 * The version check AppStartHelper runs with the versions from other/appinfo/get/: a city version
 * that differs from the saved one reloads the city list, and an app version above the installed
 * one is offered as an update.
 */
public class VersionUtil extends VersionChecker {
    private int appVersion;

    public void setUpdateListener(UpdateListener listener) {
        setListener(listener);
    }

    /**
     * The server's city version; a mismatch starts the city list download.
     */
    public void setName(String cityVersion) {
        checkVersionName(cityVersion);
        if (!SharedPreferenceUtil.getInstance().getCityVersion().equals(cityVersion))
            startUpdate();
    }

    /**
     * The server's app version code.
     */
    public void setCount(int appVersion) {
        this.appVersion = appVersion;
        checkVersionCode(appVersion);
    }

    public boolean hasNewVersion() {
        return needsUpdate();
    }

    /**
     * The user declined the update: this version is not offered again.
     */
    public void cancelUpdate() {
        SharedPreferenceUtil.getInstance().saveIgnoreAppVersion(appVersion);
    }
}
