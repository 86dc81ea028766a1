/*
 * Posts a feedback message with contact details. Because the reply body is not read, parseResponse
 * only notifies listeners that the request finished.
 */
package com.solvidor.xiangmo.appconfig;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams.FeedbackParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import com.solvidor.xiangmo.params.MapRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionSubmit extends ViewLockRequest {

    public SuggestionSubmit() {
        loginOptional = true;
    }

    /**
     * content and contact are handed unchanged to feedbackParams; no length or empty check happens
     * here.
     */
    public void submit(String content, String contact) {
        String url = ApiUrls.OtherUrls.suggestionUrl;
        MapRequestParams params = FeedbackParams.feedbackParams(content, contact);
        sendPostRequest(url,params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        notifyDataChanged(this);
    }
}
