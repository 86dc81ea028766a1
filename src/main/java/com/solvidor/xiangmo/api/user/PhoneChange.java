/*
 * Changes the account phone number by posting password, phone, number and code to the HTTPS
 * phone-change URL. The parameters are built with the same helper used for registration, and a
 * response only triggers notifyDataChanged.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号
 */

public class PhoneChange extends ViewLockRequest {

    public void changePhone(String password, String phone, String phoneNum, String code) {
        sendPostRequest(ApiUrls.UserUrls.phoneChangeHttpsUrl,
                RequestParams.UserParams.registerParams(password, phone, phoneNum, code));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        notifyDataChanged(this);
    }

}
