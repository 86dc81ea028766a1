/*
 * Runs password or third-party logins through one LoginRequest. On success it saves credentials
 * and the returned user, then tells the subclass through onLoginFinished. Without a network, each
 * login first tries the user JSON cached in UserCache under the username and completes locally. If
 * nothing is cached, or the cache fails to parse, the request is sent. Server results reach
 * saveLoginResult through onDataChanged, and errors reach onLoginError. userName, password and
 * thirdLoginParam are set by the login methods and read when a result is saved.
 */
package com.solvidor.xiangmo.gender;

import android.text.TextUtils;

import com.solvidor.xiangmo.api.account.LoginRequest;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.ThirdLoginParamBean;
import com.solvidor.xiangmo.cache.UserCache;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.NetworkUtils;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginCallbackHandler implements ResponseListener {
    private LoginRequest loginTask;
    private String userName;
    private String password;

    /**
     * This is set only just before a third-party request is sent. On an offline cache hit it keeps
     * whatever an earlier call left, which may be null.
     */
    private ThirdLoginParamBean thirdLoginParam = null;

    @Override
    public void onDataChanged(Object result) {
        handleResult((LoginCheckedRequest) result);
    }

    /**
     * The request object is created on first use and reused across calls, with this handler as its
     * listener.
     */
    public void login(String userName, String password) {
        if (loginTask == null) {
            loginTask = new LoginRequest();
            loginTask.setListener(this);
        }
        this.userName = userName;
        this.password = password;

        // On an offline cache hit the user is saved straight away, so onLoginFinished runs inside
        // this call rather than later through the listener.
        if (!NetworkUtils.isNetworkAvailable()) {
            String content = UserCache.getCachedContent(this.userName);
            if (content != null) {
                try {
                    loginTask.parseUser(new JSONObject(content));
                    saveLoginResult(loginTask);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A cache entry that cannot be parsed falls back to the normal login request.
                    loginTask.login(userName, password);
                }
            } else {
                loginTask.login(userName, password);
            }

        } else { // 网络正常
            loginTask.login(userName, password);
        }
    }

    public void loginWithThirdParty(ThirdLoginParamBean thirdLoginParamBean) {
        if (loginTask == null) {
            loginTask = new LoginRequest();
            loginTask.setListener(this);
        }
        // The key is openId + "_" + token, for example "abc_xyz", and it is also the UserCache
        // lookup key. A null password steers saveLoginResult away from the password branch.
        userName = thirdLoginParamBean.getOpenId() + "_" + thirdLoginParamBean.getToken();
        password = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            String content = UserCache.getCachedContent(userName);
            if (content != null) {
                try {
                    loginTask.parseUser(new JSONObject(content));
                    saveLoginResult(loginTask);
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.thirdLoginParam = thirdLoginParamBean;
                    loginTask.thirdPartyLogin(thirdLoginParamBean);
                }
            } else {
                this.thirdLoginParam = thirdLoginParamBean;
                loginTask.thirdPartyLogin(thirdLoginParamBean);
            }
        } else {
            this.thirdLoginParam = thirdLoginParamBean;
            loginTask.thirdPartyLogin(thirdLoginParamBean);
        }
    }

    public void handleResult(LoginCheckedRequest result) {
        saveLoginResult(result);
    }

    /**
     * Ignores results that are not LoginRequests. A non-empty username and password are copied
     * into the user's displayName and phone fields and saved as the login pair. Otherwise, if a
     * third-party parameter is present, its fields go to preferences under third_* keys, and the
     * combined username is saved. In every LoginRequest case the user becomes the application's
     * current user before onLoginFinished gets the first-login flag.
     */
    private void saveLoginResult(LoginCheckedRequest result) {
        if (result instanceof LoginRequest) {
            Profile user = ((LoginRequest) result).getUser();
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(this.password)) {
                user.setDisplayName(this.userName);
                user.setPhone(password);
                SharedPreferenceUtil.getInstance().saveUserPass(user.getDisplayName(), user.getPhone());
            } else if (thirdLoginParam != null) {
                SharedPreferenceUtil.getInstance().putStringNow("third_name", thirdLoginParam.getNickName());
                SharedPreferenceUtil.getInstance().putStringNow("third_openid", thirdLoginParam.getOpenId());
                SharedPreferenceUtil.getInstance().putStringNow("third_token", thirdLoginParam.getToken());
                SharedPreferenceUtil.getInstance().putStringNow("third_profile_image_url", thirdLoginParam.getHeaderImageUrl());
                SharedPreferenceUtil.getInstance().putStringNow("third_gender", thirdLoginParam.getGender());
                SharedPreferenceUtil.getInstance().putStringNow("third_usrsrc", thirdLoginParam.getUserSrc());
                if (!TextUtils.isEmpty(userName)) {
                    SharedPreferenceUtil.getInstance().saveUsername(userName);
                }
            }
            BaseApplication.getInstance().getUser_2().setUser(user);
            onLoginFinished(((LoginRequest) result).isFirstLogin());
        }
    }

    /**
     * requestType is dropped; only the code and message are passed on.
     */
    @Override
    public void onErrorHappened(int requestType, int errCode, String errMessage) {
        onLoginError(errCode, errMessage);
    }

    /**
     * Called after the user is stored; firstLogin comes from the LoginRequest.
     */
    protected abstract void onLoginFinished(boolean firstLogin);

    protected abstract void onLoginError(int errCode, String message);
}
