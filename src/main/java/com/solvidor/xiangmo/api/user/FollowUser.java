/*
 * Follows the given user by posting its id to the follow-add URL. Nothing is read from the
 * response, which only triggers notifyDataChanged.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONObject;

/**
 * 关注
 */

public class FollowUser extends ViewLockRequest {

    public void getCachedJson(String userId) {
        sendPostRequest(ApiUrls.UserUrls.followAddUrl,
                RequestParams.UserParams.userIdParams(userId));
    }

    @Override
    protected void parseResponse(JSONObject rsp) {
        notifyDataChanged(this);
    }

}
