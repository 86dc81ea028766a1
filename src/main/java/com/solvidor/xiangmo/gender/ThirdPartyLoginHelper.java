/*
 * Runs automatic login from stored preferences. When auto-login is on, it first tries the saved
 * username and password through the inherited login call. If no password is available, it tries
 * the saved third-party account through loginWithThirdParty. Every outcome is stored as a
 * LoginState and passed to the view if one is set. The constructor sets READY before any view can
 * be attached, so the view sees that state only through getState.
 */
package com.solvidor.xiangmo.gender;

import android.text.TextUtils;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.ThirdLoginParamBean;
import com.solvidor.xiangmo.callback.DataListener;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;

public class ThirdPartyLoginHelper extends LoginCallbackHandler {
    private LoginState state;
    private DataListener loginView;

    public ThirdPartyLoginHelper() {
        handleResult(LoginState.READY);
    }

    public void setLoginView(DataListener loginView) {
        this.loginView = loginView;
    }

    public void startLogin() {
        // 判断是否需要登录
        if (SharedPreferenceUtil.getInstance().isAutoLogin()) {
            String userName = SharedPreferenceUtil.getInstance().getUsername();
            boolean result = true;
            String password = "";
            // An exception while reading the password is caught and makes the login fall back.
            // password is still empty in that case.
            try {
                password = SharedPreferenceUtil.getInstance().getPassword();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            if (result && !TextUtils.isEmpty(password)) {
                // 有用户名密码，用现有密码登录
                login(userName, password);
            } else {
                // This branch is reached when reading failed or the stored password was empty. In
                // both cases password is empty, so the third-party account is tried.
                if (TextUtils.isEmpty(password)) {
                    // 没有密码的情况下，尝试第三方登录
                    loginWithStoredAccount();
                }
            }
        } else {
            handleResult(LoginState.NO_NEED);
        }
    }

    // 第三方登录
    public void loginWithStoredAccount() {
        // Auto-login is checked again so that this method can also be called directly, not only
        // from startLogin.
        if (SharedPreferenceUtil.getInstance().isAutoLogin()) {
            String userName = SharedPreferenceUtil.getInstance().getString(
                    "third_name"
            );
            String openId = SharedPreferenceUtil.getInstance().getString(
                    "third_openid"
            );
            String token = SharedPreferenceUtil.getInstance().getString(
                    "third_token"
            );
            String gender = SharedPreferenceUtil.getInstance().getString("third_gender");
            String profileImageUrl = SharedPreferenceUtil.getInstance().getString(
                    "third_profile_image_url"
            );
            String usrsrc = SharedPreferenceUtil.getInstance().getString(
                    "third_usrsrc"
            );

            ThirdLoginParamBean model = new ThirdLoginParamBean();
            model.setOpenId(openId);
            model.setToken(token);
            model.setDeviceToken(BaseApplication.getInstance().getDeviceToken());
            // The platform is always sent as 1 and the device token comes from the application.
            // The other fields are whatever the preferences hold under the "third_" keys.
            model.setPlatform(1);
            model.setNickName(userName);
            model.setGender(gender);
            model.setHeaderImageUrl(profileImageUrl);
            model.setUserSrc(usrsrc);

            loginWithThirdParty(model);
        } else {
            handleResult(LoginState.NO_NEED);
        }
    }

    @Override
    protected void onLoginFinished(boolean firstLogin) {
        // A first-time login through this path is logged out and reported as FAILED, so only an
        // existing account ends in SUCCESS.
        if (firstLogin) {
            new BaseUserPresenter().logout();
            handleResult(LoginState.FAILED);
        } else {
            handleResult(LoginState.SUCCESS);
        }
    }

    @Override
    protected void onLoginError(int errorCode, String errMsg) {
        handleResult(LoginState.FAILED);
    }

    public LoginState getState() {
        return state;
    }

    private void handleResult(LoginState s) {
        // The state is saved even when no view is attached, so getState always gives the latest
        // outcome.
        state = s;
        if (loginView != null) {
            loginView.onResult(s);
        }
    }

    public enum LoginState {
        READY, NO_NEED, SUCCESS, FAILED
    }
}
