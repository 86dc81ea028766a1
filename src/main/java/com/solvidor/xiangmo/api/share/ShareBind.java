/*
 * Posts the given string as signed parameters to the share-bind URL. The response body is not
 * read; a response only triggers notifyDataChanged so listeners learn the call finished.
 */
package com.solvidor.xiangmo.api.share;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享绑定
 */

public class ShareBind extends ViewLockRequest {

    public void getCachedJson(String params) {
        sendPostRequest(ApiUrls.ShareUrls.bindUrl,
                RequestParams.SignedParams.signedParams(params));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        notifyDataChanged(this);
    }

}
