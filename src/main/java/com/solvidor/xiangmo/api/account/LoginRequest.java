/*
 * Sends either a username and password login or a third-party login. On response it turns the data
 * object into a Profile, stores the token globally, caches the raw reply under a login key and
 * reports the sign-in to analytics. login or thirdPartyLogin must run first, since each sets the
 * loginKey that saveUserCache uses. getUser and isFirstLogin expose the parsed result afterwards.
 */
package com.solvidor.xiangmo.api.account;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.ThirdLoginParamBean;
import com.solvidor.xiangmo.bean.UserIDCacheBean;
import com.solvidor.xiangmo.cache.UserCache;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.ViewLockRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends ViewLockRequest {
    private Profile user = null;
    /**
     * The username for a password login, or openId_token for a third-party one; for example,
     * openId abc and token t1 give abc_t1.
     */
    private String loginKey;
    private boolean firstLogin = true;

    public LoginRequest() {
        loginOptional = true;
    }

    public void login(String username, String password) {
        loginKey = username;
        sendPostRequest(ApiUrls.AccountUrls.loginUrl, RequestParams.AccountParams.loginParams(username, password));
    }

    public void thirdPartyLogin(ThirdLoginParamBean paramBean) {
        loginKey = paramBean.getOpenId() + "_" + paramBean.getToken();
        sendPostRequest(ApiUrls.AccountUrls.thirdLoginUrl, RequestParams.AccountParams.thirdLoginParams(paramBean));
    }

    private void saveUserCache(String json) {
        // The entry holds the whole reply JSON and the save time as epoch milliseconds in decimal
        // text.
        UserCache.saveUrlCache(new UserIDCacheBean(loginKey, json,
                System.currentTimeMillis() + ""));
    }

    @Override
    protected void parseResponse(JSONObject jsonObj) throws JSONException {
        user = parseUser(jsonObj);
        if (user != null) {
            saveUserCache(jsonObj.toString());
            notifyDataChanged(this);
            MobclickAgent.onProfileSignIn(user.getName());
        }
    }

    /**
     * This is public and also sets the global token, so calling it outside parseResponse still
     * changes application state.
     */
    public Profile parseUser(JSONObject jsonObj) throws JSONException {
        JSONObject dataObject = jsonObj.getJSONObject("data");
        if (dataObject != null) {
            // The token is stored before any profile field is read, so if a later key is missing
            // and throws, the new token stays set and user holds a partly filled Profile.
            BaseApplication.getInstance().setToken(dataObject.getString("token"));
            user = new Profile();
            // Server keys go into Profile setters with different names, such as avatar into email,
            // gender into address, cityid into weight and city into occupation, so readers must
            // use the matching getters.
            user.setName(dataObject.getString("userid"));
            user.setAlias(dataObject.getString("nickname"));
            user.setEmail(dataObject.getString("avatar"));
            user.setAddress(dataObject.getString("gender"));
            user.setNationality(dataObject.getString("level"));
            user.setNote(dataObject.getString("badge"));
            user.setAge(dataObject.getInt("age"));
            user.setBirthday(dataObject.getString("birthdate"));
            user.setSchool(dataObject.getString("signature"));
            user.setWeight(dataObject.getInt("cityid"));
            user.setOccupation(dataObject.getString("city"));
            user.setNotification(dataObject.getString("notification"));
            user.setPriority(dataObject.getInt("authorlevel"));

            firstLogin = dataObject.getBoolean("firstlogin");
        }
        return user;
    }

    public Profile getUser() {
        return user;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }
}
