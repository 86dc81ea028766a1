/*
 * Reuses ArticlePresenter's request and parsing, and adds a DataListener bridge and a plain-text
 * view of the result. loadArticleText starts the load, and getArticleText gives the loaded text
 * once onDataLoaded has run.
 */
package com.solvidor.xiangmo.data.api.presenter;

import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.net.listener.DataListener;
import com.solvidor.xiangmo.net.listener.DataResult;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;

/**
 * The text of an article to read aloud: its title and brief from v2/article/get/ (ArticlePresenter).
 */
public class ArticleDetailPresenter extends ArticlePresenter implements DataResult {

    public void setDataListener(final DataListener listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onDataLoaded(ArticleDetailPresenter.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void loadArticleText(String articleId) {
        loadArticle(articleId);
    }

    /** The detail reply keeps the brief in author (see ArticleParser). */
    public String getArticleText() {
        Article article = getArticle();
        // Before any reply has been parsed the article is null, so the text is empty and no
        // exception is thrown.
        if (article == null) {
            return "";
        }
        String title = article.getTitle() == null ? "" : article.getTitle();
        String brief = article.getBrief() == null ? "" : article.getBrief();
        // Null parts become empty, so the title "Lake" with a null brief gives "Lake\n".
        return title + "\n" + brief;
    }
}
