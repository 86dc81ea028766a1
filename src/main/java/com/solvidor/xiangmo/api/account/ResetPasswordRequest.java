/*
 * Sends the same four fields as registration, username, password, phone and verification code, to
 * the reset-password endpoint with loginOptional set; a parsed response only triggers
 * notifyDataChanged.
 */
package com.solvidor.xiangmo.api.account;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest extends ViewLockRequest {

    public ResetPasswordRequest() {
        loginOptional = true;
    }

    public void resetPassword(String username, String password, String phone, String verifyCode) {
        sendPostRequest(ApiUrls.AccountUrls.resetPasswordUrl,
                RequestParams.AccountParams.resetPasswordParams(username, password, phone, verifyCode));
    }

    @Override
    protected void parseResponse(JSONObject jsonObj) throws JSONException {
        notifyDataChanged(this);
    }
}
