package com.solvidor.xiangmo.notification;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.api.RequestParams.MessageParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteSenderNotification extends ViewLockRequest {

    public void getCachedJson(String senderId) {
        String url = ApiUrls.NotificationUrls.deleteSenderUrl;
        HashMap<String,String> params = MessageParams.messageSenderParams(senderId);
        sendRequest(url, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        notifyResult(this);
    }
}
