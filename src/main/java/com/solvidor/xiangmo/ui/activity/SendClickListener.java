package com.solvidor.xiangmo.ui.activity;

import android.view.View;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.Comment;

/**
 * Sends CommentsActivity's input as a comment on the article, or as a reply to the comment held
 * in the input's tag; empty input sends nothing.
 */
class SendClickListener implements View.OnClickListener {
    private final CommentsActivity activity;

    SendClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.commentInput.getText().toString().trim();
        if (text.isEmpty() || !BaseApplication.getInstance().getUser_2().checkLogin(activity)) {
            return;
        }
        activity.progressDialog.show();
        Object parent = activity.commentInput.getTag();
        if (parent instanceof Comment) {
            activity.postPresenter.reply((Comment) parent, text);
        } else {
            activity.postPresenter.post(activity.articleId, text);
        }
    }
}
