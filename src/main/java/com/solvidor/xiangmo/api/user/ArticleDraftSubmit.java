/*
 * Saves or submits an article draft by posting every DraftBean field to the add-article URL, then
 * records the "articleid" the server returns. save and submit send identical data and differ only
 * in the leading key, "save" or "submit".
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.bean.DraftBean;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存或提交草稿
 */

public class ArticleDraftSubmit extends ViewLockRequest {

    private String articleId;

    /**
     * The argument order must match the parameter order of articleEditParams, and bean must not be
     * null.
     */
    private void postArticle(String key, DraftBean bean) {
        sendPostRequest(ApiUrls.UserUrls.addArticleUrl,
                RequestParams.UserParams.articleEditParams(key, bean.getArticleid(),
                bean.getType(), bean.getTitle(), bean.getContent(), bean.getCover(), bean.getProvince(), bean.getCity(),
                bean.getPlacetype(), bean.getDistrict(), bean.getLatitude(), bean.getLongitude(),
                bean.getReference(), bean.getAuthorship(), bean.getOriginalurl(), bean.getOriginal(),
                bean.getCreatetime()));
    }

    public void submit(DraftBean bean) {
        postArticle("submit", bean);
    }

    public void save(DraftBean bean) {
        postArticle("save", bean);
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        JSONObject data = rsp.getJSONObject("data");
        // articleId stays null until a response is parsed. A response without "data" or
        // "articleid" throws before the field changes, so no notification is sent.
        articleId = data.getString("articleid");

        notifyDataChanged(this);
    }

    public String getArticleId() {
        return articleId;
    }

}
