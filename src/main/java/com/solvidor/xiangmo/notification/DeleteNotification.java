/*
 * Sends a POST that deletes one notification by its message id. The reply body is ignored and
 * parseResponse only notifies listeners, so callers must update any list they hold themselves.
 */
package com.solvidor.xiangmo.notification;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams.MessageParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import com.solvidor.xiangmo.params.ListRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNotification extends ViewLockRequest {

    /**
     * Each call sends a new POST built with messageIdDetailParams; nothing here prevents repeated
     * calls for the same id.
     */
    public void getCachedJson(String messageId) {
        String url = ApiUrls.NotificationUrls.deleteNotificationUrl;
        ListRequestParams params = MessageParams.messageIdDetailParams(messageId);
        sendPostRequest(url, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        notifyDataChanged(this);
    }
}
