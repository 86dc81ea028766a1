/*
 * Runs two checks and reports results to an UpdateListener, which must be set before any call. One
 * compares the installed app version with the server's, honouring an ignored version and treating
 * first use as up to date. The other compares the saved city-list version with the server's.
 * startUpdate downloads the city list, saves hot cities and the cache, and stores the version that
 * checkVersionName last saw. So checkVersionName must run before startUpdate.
 */
package com.solvidor.xiangmo.session;

import com.solvidor.xiangmo.api.user.CityList;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.cache.CityCache;
import com.solvidor.xiangmo.callback.UpdateListener;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;

public class VersionChecker implements ResponseListener {
    private CityList updateRequest;
    private boolean needUpdate = false;
    private UpdateListener listener;
    private String cachedVersion;
    private String serverVersion;

    public void checkVersionCode(int version) {
        needUpdate = false;
        // The first launch only clears the first-use flag and reports no update.
        if (SharedPreferenceUtil.getInstance().isFirstUse()) {
            SharedPreferenceUtil.getInstance().setFirstUse(false);
            listener.onNoUpdate();
        } else if (BaseApplication.getInstance().getPackageInfo().versionCode < version
                && SharedPreferenceUtil.getInstance().getIgnoreAppVersion() < version) {
            needUpdate = true;
            listener.onUpdateAvailable();
        } else {
            listener.onNoUpdate();
        }
    }

    public void checkVersionName(String versionName) {
        cachedVersion = SharedPreferenceUtil.getInstance().getCityVersion();
        serverVersion = versionName;
        // cachedVersion must not be null here. It is compared as an exact string, and any
        // difference reports a mismatch.
        if (!cachedVersion.equals(versionName)) {
            listener.onVersionMismatch();
        } else {
            listener.onVersionMatch();
        }
    }

    public boolean needsUpdate() {
        return needUpdate;
    }

    public void startUpdate() {
        updateRequest = new CityList();
        updateRequest.setListener(this);
        updateRequest.loadCities();
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDataChanged(Object object) {
        if (object instanceof CityList) {
            SharedPreferenceUtil.getInstance().saveHotCities(((CityList) object).getHotCities());
            CityCache.replaceCities(((CityList) object).getCities());
            // Saves the version recorded by checkVersionName, so the next check matches.
            SharedPreferenceUtil.getInstance().saveCityVersion(serverVersion);
            listener.onVersionLoaded();
            listener.onVersionMatch();
        }
    }

    @Override
    public void onErrorHappened(int taskCode, int result, String error) {
        // Only errors from this checker's own request, matched by its hashCode, reach the
        // listener. updateRequest is set only by startUpdate.
        if (taskCode == updateRequest.hashCode()) {
            listener.onError();
        }
    }

}
