/*
 * Holds the session: the logged-in profile, the token and a timestamp. getUser doubles as the
 * trigger for automatic login. If no profile is held and auto-login is enabled, the first call
 * starts a ThirdPartyLoginHelper whose result comes back through onResult to the registered
 * DataListener. The session counter rises on each clear. That lets refreshProfile drop a server
 * response whose request began before a logout. isLoggedIn, getCurrentUser, getProfile and
 * checkLogin all go through getUser.
 */
package com.solvidor.xiangmo.session;

import android.app.Activity;
import android.text.TextUtils;

import com.solvidor.xiangmo.api.user.UserInfo;
import com.solvidor.xiangmo.callback.DataListener;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.ThirdPartyLoginHelper;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.util.TimeFormatUtil;

/**
 * 登陆状态管理与用户信息管理
 *
 */
public class UserManager implements DataListener {
    private Profile user;
    private String token;
    private DataListener listener;
    private TimestampCallback locationHelper;
    private long timestamp = 0;
    ThirdPartyLoginHelper loginTask;
    /**
     * Never set back to true, so automatic login is tried at most once per UserManager, even after
     * clear.
     */
    private boolean firstCheck = true;
    /**
     * Incremented by clear. A refresh captures it at its start and compares it on arrival.
     */
    private int session = 0;

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    //获取用户信息
    public synchronized Profile getUser() {
        //登录状态设置为自动登录并且用户信息不存在，直接登录
        if (null == user && SharedPreferenceUtil.getInstance().isAutoLogin() && firstCheck) {
            firstCheck = false;
            Logger.debug(getClass(), "用户信息丢失，重新登录");
            loginTask = new ThirdPartyLoginHelper();
            loginTask.startLogin();
            // The helper reports the login outcome to this object's onResult, which passes it on
            // to listener.
            loginTask.setLoginView(this);
        }
        return user;
    }

    /**
     * A profile reloaded from the server holds no login; it keeps the login name and password of
     * the same user's profile it replaces, so a password account stays one (Profile.isActive).
     */
    public void setUser(Profile user) {
        // Copies are made only when the new profile has an empty phone and the same name as the
        // current one. A different user's profile is stored as given.
        if (user != null && this.user != null && TextUtils.isEmpty(user.getPhone())
                && TextUtils.equals(user.getName(), this.user.getName())) {
            user.setDisplayName(this.user.getDisplayName());
            user.setPhone(this.user.getPhone());
        }
        this.user = user;
    }

    /**
     * The logged-in user, or null; like getUser it may start the automatic login.
     */
    public Profile getCurrentUser() {
        return getUser();
    }

    public Profile getProfile() {
        return getUser();
    }

    /**
     * Forgets the session on logout: user, token, timestamp and any running automatic login.
     */
    public synchronized void clear() {
        user = null;
        token = null;
        timestamp = 0;
        loginTask = null;
        // Any refreshProfile still in flight now sees a different session and discards its result.
        session++;
    }

    /**
     * Reloads the user's profile from the server; the login name and password of the profile it
     * replaces are kept.
     */
    public void refreshProfile() {
        final UserInfo request = new UserInfo();
        final int started;
        synchronized (this) {
            started = session;
        }
        request.setListener(new ResponseListener() {
            @Override
            public void onDataChanged(Object data) {
                synchronized (UserManager.this) {
                    // Example: refresh starts with session 2, then logout makes it 3. The response
                    // finds 3 != 2 and returns, so it cannot bring the profile back.
                    if (started != session) {
                        return;
                    }
                    Profile fresh = request.getUser();
                    // Unlike setUser, the display name and phone are copied whatever the names
                    // are, as long as a profile is still held.
                    if (user != null) {
                        fresh.setDisplayName(user.getDisplayName());
                        fresh.setPhone(user.getPhone());
                    }
                    user = fresh;
                }
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
            }
        });
        request.loadUser();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLocationHelper(TimestampCallback locationHelper) {
        this.locationHelper = locationHelper;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ThirdPartyLoginHelper.LoginState result) {
        if (listener != null) {
            listener.onResult(result);
        }
        if (ThirdPartyLoginHelper.LoginState.FAILED.equals(result)) {
        }
    }

    public void refreshTimestamp() {
        timestamp = TimeFormatUtil.currentTimestamp();
        if (null != locationHelper) {
            // The timestamp is taken from TimeFormatUtil and then pushed to the registered
            // callback, if any.
            locationHelper.onTimestamp(timestamp);
        }
    }

    /**
     * 是否登录，未登录时打开登录页
     */
    public boolean checkLogin(Activity context) {
        if (isLoggedIn()) {
            return true;
        } else {
            // Opens the forced login screen and returns false, so the caller can stop its action.
            ActivityNavigator.openLoginForced(context);
            return false;
        }
    }

    public interface TimestampCallback {
        void onTimestamp(long timestamp);
    }
}
