package com.solvidor.xiangmo.notification;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.api.RequestParams.MessageParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNotification extends ViewLockRequest {

    public void getCachedJson(String messageId) {
        String url = ApiUrls.NotificationUrls.deleteNotificationUrl;
        HashMap<String,String> params = MessageParams.messageIdDetailParams(messageId);
        sendRequest(url, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        notifyResult(this);
    }
}
