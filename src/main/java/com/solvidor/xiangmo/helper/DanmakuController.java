package com.solvidor.xiangmo.helper;

import android.app.Activity;

import com.solvidor.xiangmo.api.net.presenter.CommentListPresenter;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The bullet comments over the audio-guide map: the comments of the article being played fly
 * across its danmaku view. The view starts hidden, as the danmaku button starts unchecked.
 */
public class DanmakuController {
    private DanmakuView danmakuView;
    private final CommentListPresenter comments = new CommentListPresenter();

    public void init(Activity page, int viewId) {
        danmakuView = (DanmakuView) page.findViewById(viewId);
        danmakuView.hide();
        comments.setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                if (danmakuView != null) {
                    // CommentParser keeps a comment's text in its time field.
                    for (Comment comment : comments.getComments()) {
                        danmakuView.addDanmaku(comment.getText());
                    }
                }
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
            }
        });
    }

    /** The comments of the article, from its newest. */
    public void loadDanmaku(String articleId) {
        danmakuView.release();
        comments.loadFirstPage(articleId);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            danmakuView.show();
        } else {
            danmakuView.hide();
        }
    }

    public void pause() {
        danmakuView.pause();
    }

    public void resume() {
        danmakuView.resume();
    }

    public void release() {
        danmakuView.release();
        danmakuView = null;
    }
}
