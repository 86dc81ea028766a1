package com.solvidor.xiangmo.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.gender.ImageBatchLoader;
import com.solvidor.xiangmo.model.ImageItemModel;

/**
 * Follows ArticleCommentAddActivity's picture uploads: an uploaded picture joins uploadedImages, a
 * failed one waits in pendingImages; at the end the comment is sent, or, after a failure, the dialog
 * closes so the user can send again.
 */
class CommentHandlerCallback implements Handler.Callback {
    private final ArticleCommentAddActivity activity;

    CommentHandlerCallback(ArticleCommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ImageBatchLoader.MSG_PROGRESS:
                activity.uploadedImages.add((ImageItemModel) msg.obj);
                activity.updateProgress();
                break;
            case ImageBatchLoader.MSG_FAILURE:
                activity.pendingImages.add((ImageItemModel) msg.obj);
                break;
            case ImageBatchLoader.MSG_FINISHED:
                if (activity.pendingImages.isEmpty()) {
                    activity.publishPost();
                } else {
                    activity.pendingImages.clear();
                    if (activity.progressDialog != null) activity.progressDialog.dismiss();
                    BaseApplication.getInstance().showToast(R.string.comment_add_upload_failed);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
