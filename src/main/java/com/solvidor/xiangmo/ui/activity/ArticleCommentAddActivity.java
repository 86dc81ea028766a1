/*
 * Posts a comment, with optional images and location, to the topic whose id arrives in the intent
 * extra "1". submit drops already-uploaded images the user has deselected and uploads only newly
 * selected paths. When nothing new needs uploading, it calls publishPost straight away, which
 * sends the text, the uploaded URLs and any location through CommentPostPresenter. The uploader
 * reports to uploadHandler, whose callback holds this activity. On a successful post, a broadcast
 * carrying the new comment is sent and the page finishes.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.broadcast.ReceiverUtils;
import com.solvidor.xiangmo.data.api.presenter.CommentPostPresenter;
import com.solvidor.xiangmo.helper.ImageUploader;
import com.solvidor.xiangmo.model.ImageItemModel;
import com.solvidor.xiangmo.net.listener.DataListener;
import com.solvidor.xiangmo.net.listener.DataResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArticleCommentAddActivity extends BaseCommentActivity implements DataListener<DataResult> {

    private String topicId;
    private CommentPostPresenter publishPresenter;
    private String content;
    private ImageUploader uploader;
    /**
     * Reset on each submit to the number of images currently selected.
     */
    int totalCount = 0;
    /**
     * Images already uploaded, matched to the selection by local path. Entries are reused across
     * submits, so a retry does not upload the same file twice.
     */
    ArrayList<ImageItemModel> uploadedImages = new ArrayList<>();
    ArrayList<ImageItemModel> pendingImages = new ArrayList<>();

    @Override
    protected void handleIntent(Intent intent) {
        // The topic id is read before the base class handles the rest of the intent.
        topicId = intent.getStringExtra("1");
        super.handleIntent(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        publishPresenter = new CommentPostPresenter();
        publishPresenter.setDataListener(this);
    }

    @Override
    protected void submit() {
        content = contentEdit.getText().toString();
        List<String> images = getSelectedImages();
        totalCount = images.size();

        // Empty text with no images shows a toast and sends nothing. Text alone or images alone
        // are enough to continue.
        if (content.isEmpty() && images.isEmpty()) {
            BaseApplication.getInstance().showToast(R.string.inner_topic_add_post_empty);
        } else {
            progressDialog.show();
            // 清理之前上传过的图片
            Iterator<ImageItemModel> uploadedIterator = uploadedImages.iterator();
            while (uploadedIterator.hasNext()) {
                ImageItemModel item = uploadedIterator.next();
                // For example, if a.jpg and b.jpg were uploaded and the selection is now b.jpg and
                // c.jpg, a.jpg is removed here. b.jpg is reused and only c.jpg goes on to be
                // uploaded.
                int index = images.indexOf(item.getLocalPath());
                if (index < 0) {
                    uploadedIterator.remove();
                }
            }

            ArrayList<String> selectedImages = new ArrayList<>();
            boolean isNew;
            for (String image : images) {
                Iterator<ImageItemModel> iterator = uploadedImages.iterator();
                isNew = true;
                while (iterator.hasNext()) {
                    if (image.equals(iterator.next().getLocalPath())) {
                        isNew = false;
                        break;
                    }
                }

                if (isNew) {
                    selectedImages.add(image);
                }
            }

            // An empty list means every selected image is already uploaded, or none was selected,
            // so the post is sent immediately.
            if (selectedImages.isEmpty()) {
                publishPost();
            } else {
                uploadImages(selectedImages);
            }
        }
    }

    final void publishPost() {
        ArrayList<String> images = new ArrayList<>();
        for (ImageItemModel image : uploadedImages) {
            images.add(image.getUrl());
        }
        // Without a location, the short overload is used. Otherwise the place name, address,
        // coordinates and city are sent as well.
        if (location == null) {
            publishPresenter.postComment(topicId, content, images);
        } else {
            publishPresenter.postComment(topicId, content, location.getName(),
                    location.getAddress(), location.getLatitude(), location.getLongitude(), location.getCity(), images);
        }
    }

    private Handler uploadHandler = new Handler(new CommentHandlerCallback(this));
    private int uploadTotal = 0;

    final void updateProgress() {
        // Skips the calculation until an upload batch has been sized, which avoids dividing by
        // zero.
        if (uploadTotal != 0) {
            // Gives an integer percentage against the dialog max of 100. For example, 3 of 7
            // finished is 300 / 7 = 42.
            int per = uploader.getFinishedCount() * 100 / uploadTotal;
            if (progressDialog != null) {
                progressDialog.setProgress(per);
            }
        }
    }

    public void uploadImages(List<String> data) {
        uploadTotal = data.size();
        if (uploadTotal != 0) {
            progressDialog.setMax(100);
            uploader = new ImageUploader(this);
            uploader.setHandler(uploadHandler);
            ImageItemModel item;
            for (int i = 0; i < uploadTotal; i++) {
                item = new ImageItemModel(data.get(i), "");
                uploader.add(item);
            }

            // Started only after every item has been queued on the uploader.
            uploader.run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and cleared after the base teardown. The other callbacks
        // null-check it before use.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDataLoaded(DataResult result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The presenter delivers itself as the result. The dialog is dismissed for any result, but
        // only this case broadcasts the comment and finishes.
        if (result instanceof CommentPostPresenter) {
            ReceiverUtils.sendCommentAdded(this, topicId, ((CommentPostPresenter) result).getComment());
            finishPage();
        }
    }

    @Override
    public void onError(int vrc, int hrc, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The dialog is dismissed first, so the user can retry. An empty message shows no toast.
        if (!message.isEmpty()) {
            BaseApplication.getInstance().showToast(message);
        }
    }
}
