/*
 * Comments on a topic post with text only, through the inherited postComment. The answer goes to a
 * network.core DataListener with this model as the result, so listeners read the new comment from
 * it.
 */
package com.solvidor.xiangmo.data.remote.topic;

import com.solvidor.xiangmo.data.api.presenter.CommentPostPresenter;
import com.solvidor.xiangmo.network.core.DataListener;
import com.solvidor.xiangmo.network.core.DataResult;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;

import java.util.Collections;

/**
 * Comments on a topic post (topic/comment/add/) with text alone; getComment is the new comment's row.
 */
public class SendCommentModel extends CommentPostPresenter implements DataResult {

    /**
     * Wraps the caller's listener so that successes and errors reach it in the network.core
     * callback form.
     */
    public void setListener(final DataListener listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onData(SendCommentModel.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void send(String topicId, String content) {
        // An empty image list is passed, so the comment never carries pictures. The typed
        // emptyList is immutable and shared.
        postComment(topicId, content, Collections.<String>emptyList());
    }
}
