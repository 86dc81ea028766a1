/*
 * Sends one GET for an article id and keeps the parsed Article. notifyDataChanged fires only after
 * the field is set, so listeners read the new article.
 */
package com.solvidor.xiangmo.data.api.presenter;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.parser.ArticleParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one article's details (v2/article/get/) for the article screens.
 */
public class ArticlePresenter extends ViewLockRequest {
    /**
     * Null until the first reply is parsed; each later load overwrites it.
     */
    private Article article;

    public ArticlePresenter() {
        loginOptional = true;
    }

    public void loadArticle(String articleId) {
        sendGetRequest(ApiUrls.ArticleUrls.articleGetUrl, RequestParams.ArticleParams.articleIdParams(articleId));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when data is missing, so such a reply neither
        // replaces article nor notifies.
        article = ArticleParser.parseArticle(response.getJSONObject("data"));
        notifyDataChanged(this);
    }

    public Article getArticle() {
        return article;
    }
}
