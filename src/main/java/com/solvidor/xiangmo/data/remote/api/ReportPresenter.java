/*
 * Posts an article report with its reason and text. When the answer comes, it only notifies
 * listeners.
 */
package com.solvidor.xiangmo.data.remote.api;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an article (article/addreport/) with the reason picked and an optional text.
 */
public class ReportPresenter extends ViewLockRequest {

    public void report(String articleId, String reason, String content) {
        sendPostRequest(ApiUrls.ArticleUrls.reportUrl, RequestParams.ArticleParams.reportParams(articleId, reason, content));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        // Nothing in the answer is read or kept; the listener learns only that a response arrived.
        notifyDataChanged(this);
    }
}
