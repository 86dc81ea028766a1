/*
 * Posts the common form parameters to the logout endpoint without setting loginOptional; a parsed
 * response notifies listeners and then signs the profile off in analytics.
 */
package com.solvidor.xiangmo.api.account;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest extends ViewLockRequest {

    public void logout() {
        sendPostRequest(ApiUrls.AccountUrls.logoutUrl, RequestParams.AccountParams.commonFormParams());
    }

    @Override
    protected void parseResponse(JSONObject jsonObj) throws JSONException {
        notifyDataChanged(this);
        MobclickAgent.onProfileSignOff();
    }
}
