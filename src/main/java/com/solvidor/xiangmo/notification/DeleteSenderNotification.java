/*
 * Sends a POST that removes the notifications of one sender, identified by senderId. Nothing from
 * the reply is kept; parseResponse just tells listeners the request finished.
 */
package com.solvidor.xiangmo.notification;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams.MessageParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import com.solvidor.xiangmo.params.ListRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteSenderNotification extends ViewLockRequest {

    /**
     * Parameters come from messageSenderParams, so the request is keyed by sender rather than by a
     * single message id.
     */
    public void getCachedJson(String senderId) {
        String url = ApiUrls.NotificationUrls.deleteSenderUrl;
        ListRequestParams params = MessageParams.messageSenderParams(senderId);
        sendPostRequest(url, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        notifyDataChanged(this);
    }
}
