/*
 * Unfollows a user by posting its id to the follow-delete URL. The parameters are built with
 * userIdBodyParams rather than the userIdParams used for following, and a response only triggers
 * notifyDataChanged.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONObject;

/**
 * 取消关注
 */

public class UnfollowUser extends ViewLockRequest {

    public void getCachedJson(String userId) {
        sendPostRequest(ApiUrls.UserUrls.followDeleteUrl,
                RequestParams.UserParams.userIdBodyParams(userId));
    }

    @Override
    protected void parseResponse(JSONObject rsp) {
        notifyDataChanged(this);
    }

}
