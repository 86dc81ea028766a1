package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONObject;

/**
 * 关注
 */

public class FollowUser extends ViewLockRequest {

    /**
     * Parameters come from userIdParams, unlike UnfollowUser, which uses userIdBodyParams.
     */
    public void getCachedJson(String userId) {
        sendPostRequest("https://www.travelhub.example/api/user/followuser/add/",
                RequestParams.UserParams.userIdParams(userId));
    }

    @Override
    protected void parseResponse(JSONObject rsp) {
        // The body is ignored; listeners are only notified.
        notifyDataChanged(this);
    }

}
