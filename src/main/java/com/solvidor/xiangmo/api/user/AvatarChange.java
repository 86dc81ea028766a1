/*
 * Posts the given content as avatar parameters to the avatar-change URL. It stores the string
 * returned in "data" as the new avatar URL, which getAvatarUrl returns once notifyDataChanged
 * fires.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像更改
 */

public class AvatarChange extends ViewLockRequest {

    private String avatarUrl;

    public void getCachedJson(String content) {
        sendPostRequest(ApiUrls.UserUrls.avatarChangeUrl,
                RequestParams.UserParams.avatarParams(content));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        // avatarUrl stays null until a response with a "data" string is parsed.
        this.avatarUrl = rsp.getString("data");
        notifyDataChanged(this);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

}
