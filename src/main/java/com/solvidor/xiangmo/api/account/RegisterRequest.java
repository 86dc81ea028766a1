/*
 * Posts username, password, phone and verification code to the register endpoint with
 * loginOptional set; a parsed response only notifies listeners, and nothing in the reply is read.
 */
package com.solvidor.xiangmo.api.account;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends ViewLockRequest {

    public RegisterRequest() {
        loginOptional = true;
    }

    public void register(String username, String password, String phone, String verifyCode) {
        sendPostRequest(ApiUrls.AccountUrls.registerUrl,
                RequestParams.AccountParams.registerParams(username, password, phone, verifyCode));
    }

    @Override
    protected void parseResponse(JSONObject jsonObj) throws JSONException {
        notifyDataChanged(this);
    }
}
