/*
 * Posts mobile, name and content, built with the SMS-login parameter helper, to the plain
 * phone-change URL. The response is not read and only triggers notifyDataChanged.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机
 */

public class PhoneChangeThirdParty extends ViewLockRequest {

    public void changePhoneThirdParty(String mobile, String name, String content) {
        sendPostRequest(ApiUrls.UserUrls.phoneChangeUrl,
                RequestParams.UserParams.smsLoginParams(mobile, name, content));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        notifyDataChanged(this);
    }

}
