/*
 * Loads the articles around one latitude and longitude with a single GET. Each response replaces
 * the held list, and listeners are then told through notifyDataChanged.
 */
package com.solvidor.xiangmo.data.remote.api;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.parser.ArticleParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The articles around a point for the article map (v2/article/location/, filter P).
 */
public class NearbyArticlePresenter extends ViewLockRequest {
    /**
     * The list starts empty, so getArticles returns a list and not null before the first answer.
     */
    private List<Article> articles = new ArrayList<>();

    public NearbyArticlePresenter() {
        loginOptional = true;
    }

    public void loadNearby(double latitude, double longitude) {
        sendGetRequest(ApiUrls.ArticleUrls.locationUrl, RequestParams.ArticleParams.pointFilterParams(latitude, longitude));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        // Each answer replaces the list rather than adding to it, so only the latest point's
        // articles are kept.
        articles = ArticleParser.parseArticles(response.getJSONObject("data"));
        notifyDataChanged(this);
    }

    public List<Article> getArticles() {
        return articles;
    }
}
