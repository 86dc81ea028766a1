/*
 * Posts a username to the account check endpoint with loginOptional set; a parsed response only
 * triggers notifyDataChanged, so listeners are told but get no data from the reply.
 */
package com.solvidor.xiangmo.api.account;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAccountRequest extends ViewLockRequest {

    public CheckAccountRequest() {
        loginOptional = true;
    }

    public void check(String username) {
        sendPostRequest(ApiUrls.AccountUrls.checkUrl, RequestParams.AccountParams.usernameParams(username));
    }

    @Override
    protected void parseResponse(JSONObject jsonObj) throws JSONException {
        notifyDataChanged(this);
    }
}
