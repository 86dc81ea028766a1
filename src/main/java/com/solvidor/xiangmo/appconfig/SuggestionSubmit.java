package com.solvidor.xiangmo.appconfig;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.api.RequestParams.FeedbackParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionSubmit extends ViewLockRequest {

    public SuggestionSubmit() {
        loginOptional = true;
    }

    public void submit(String content, String contact) {
        String url = ApiUrls.OtherUrls.suggestionUrl;
        HashMap<String,String> params = FeedbackParams.feedbackParams(content, contact);
        sendRequest(url,params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        notifyResult(this);
    }
}
