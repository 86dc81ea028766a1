/*
 * Posts the old and new password to the password-change URL. The response body is not read; a
 * response only triggers notifyDataChanged to tell listeners that an answer arrived.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */

public class PasswordChange extends ViewLockRequest {

    public void changePassword(String oldPassword, String password) {
        sendPostRequest(ApiUrls.UserUrls.passwordChangeUrl,
                RequestParams.UserParams.changePasswordParams(oldPassword, password));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        notifyDataChanged(this);
    }

}
