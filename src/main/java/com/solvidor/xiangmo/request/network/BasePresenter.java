package com.solvidor.xiangmo.request.network;

import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.parser.ArticleParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the paged article lists (collected, searched, my and a user's articles): pages of
 * PAGE_SIZE articles by curpage, with the lasttimestamp cursor the server returns. getArticles
 * holds the last page received, which the lists append.
 */
public abstract class BasePresenter extends ViewLockRequest {
    public static final int PAGE_SIZE = 20;

    private List<Article> articles = new ArrayList<>();
    private int page = 0;
    private int requestedPage = 1;
    private String lastTimestamp = "";
    private boolean more = true;

    /**
     * Sends the request for the 1-based page, after the article with the given timestamp.
     */
    protected abstract void requestPage(int page, String lastTimestamp);

    /**
     * Starts again from the first page, or asks for the page after the last one received.
     */
    protected void requestPage(boolean first) {
        if (first) {
            page = 0;
            lastTimestamp = "";
            more = true;
        }
        requestedPage = page + 1;
        requestPage(requestedPage, lastTimestamp);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        articles = ArticleParser.parseArticles(data);
        page = requestedPage;
        more = articles.size() == PAGE_SIZE;
        if (data.has("lasttimestamp"))
            lastTimestamp = data.getString("lasttimestamp");
        else if (!articles.isEmpty())
            lastTimestamp = articles.get(articles.size() - 1).getTime();
        notifyDataChanged(this);
    }

    public List<Article> getArticles() {
        return articles;
    }

    public boolean isArticlesEmpty() {
        return articles.isEmpty();
    }

    public boolean hasMore() {
        return more;
    }

    public boolean isLoading() {
        return isSubmitting();
    }
}
