/*
 * Requests a verification code for a phone number and keeps the token from the reply's data object
 * for getToken.
 */
package com.solvidor.xiangmo.api.account;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest extends ViewLockRequest {

    private String token;

    public VerifyCodeRequest() {
        loginOptional = true;
    }

    public void requestCode(String phone) {
        // The phone goes unencoded into the path before a trailing slash, with empty parameters;
        // phone 123 gives getverifycode/123/.
        sendPostRequest(ApiUrls.AccountUrls.verifyCodeUrl + phone + "/", RequestParams.emptyParams());
    }

    @Override
    protected void parseResponse(JSONObject jsonObj) throws JSONException {
        JSONObject dataObject = jsonObj.getJSONObject("data");
        token = dataObject.getString("token");
        notifyDataChanged(this);
    }

    /**
     * Null until a response has been parsed.
     */
    public String getToken() {
        return token;
    }
}
