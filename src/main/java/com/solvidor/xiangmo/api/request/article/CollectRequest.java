/*
 * addCollect and removeCollect store the wanted state in pending before posting, because
 * parseResponse ignores the reply body and takes success to mean that state. notifyError resets
 * the box and then hands on to ViewLockRequest's own error handling.
 */
package com.solvidor.xiangmo.api.request.article;

import android.widget.CheckBox;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects (favourites) or uncollects an article (v2/article/collect/add|del/). The collect view,
 * when set, shows the state the server confirmed, or the state before the request on an error.
 */
public class CollectRequest extends ViewLockRequest {
    private boolean collected;
    private boolean pending;
    private CheckBox collectView;

    public void setCollectView(CheckBox collectView) {
        this.collectView = collectView;
    }

    public void addCollect(String articleId) {
        pending = true;
        sendPostRequest(ApiUrls.ArticleUrls.collectAddUrl, RequestParams.ArticleParams.articleIdParams(articleId));
    }

    public void removeCollect(String articleId) {
        pending = false;
        sendPostRequest(ApiUrls.ArticleUrls.collectDeleteUrl, RequestParams.ArticleParams.articleIdParams(articleId));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        // pending holds only the latest call, so any reply is read as the outcome of the last
        // addCollect or removeCollect.
        collected = pending;
        if (collectView != null)
            collectView.setChecked(collected);
        notifyDataChanged(this);
    }

    @Override
    protected void notifyError(int hashCode, int errorCode, String detail) {
        if (collectView != null)
            collectView.setChecked(!pending);
        super.notifyError(hashCode, errorCode, detail);
    }

    public boolean isCollected() {
        return collected;
    }
}
