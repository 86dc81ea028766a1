package com.solvidor.xiangmo.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.gender.ImageBatchLoader;
import com.solvidor.xiangmo.model.ImageItemModel;

/**
 * Follows TopicPostAddActivity's picture uploads: an uploaded picture joins selectedImages, a
 * failed one waits in pendingImages; at the end the post is sent, or, after a failure, the dialog
 * closes so the user can send again.
 */
class UploadHandlerCallback implements Handler.Callback {
    private final TopicPostAddActivity activity;

    UploadHandlerCallback(TopicPostAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ImageBatchLoader.MSG_PROGRESS:
                activity.selectedImages.add((ImageItemModel) msg.obj);
                activity.updateProgress();
                break;
            case ImageBatchLoader.MSG_FAILURE:
                activity.pendingImages.add((ImageItemModel) msg.obj);
                break;
            case ImageBatchLoader.MSG_FINISHED:
                if (activity.pendingImages.isEmpty()) {
                    activity.submitPost();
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
