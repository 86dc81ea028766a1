/*
 * On a tap, trims the comment input. When the text is not empty and the login check passes, it
 * shows the progress dialog and sends the text for the topic through sendModel.
 */
package com.solvidor.xiangmo.ui.activity;

import android.view.View;

import com.solvidor.xiangmo.base.BaseApplication;

/**
 * Sends TopicPostCommentsActivity's input as a comment on the post; empty input sends nothing.
 */
class CommentSendClickListener implements View.OnClickListener {
    private final TopicPostCommentsActivity activity;

    CommentSendClickListener(TopicPostCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.commentEdit.getText().toString().trim();
        // The login check runs only for non-empty text. When it fails, nothing is sent and no
        // dialog is shown.
        if (text.isEmpty() || !BaseApplication.getInstance().getUser_2().checkLogin(activity)) {
            return;
        }
        activity.progressDialog.show();
        activity.sendModel.send(activity.topicId, text);
    }
}
