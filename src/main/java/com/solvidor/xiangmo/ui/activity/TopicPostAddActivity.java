/*
 * Posts a new entry to a topic, with text and optional images, using BaseCommentActivity's input
 * field, image paths, progress dialog and post options. onSubmit compares the chosen local paths
 * with selectedImages, drops entries the user removed, and collects paths not yet in
 * selectedImages. If none remain, it submits at once; otherwise ImageUploader uploads them with
 * uploadHandler attached. submitPost sends the remote URLs of selectedImages, and PostModel
 * answers in onData or onError. Because selectedImages is a field, a later submit skips paths
 * already held there.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.remote.topic.PostModel;
import com.solvidor.xiangmo.helper.ImageUploader;
import com.solvidor.xiangmo.model.ImageItemModel;
import com.solvidor.xiangmo.network.core.DataListener;
import com.solvidor.xiangmo.network.core.DataResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicPostAddActivity extends BaseCommentActivity implements DataListener<DataResult> {

    /**
     * Starts empty and is overwritten from extra "1"; getStringExtra returns null when that extra
     * is absent.
     */
    private String topicId = "";
    private PostModel postModel;
    private String content;
    private ImageUploader uploader;
    /**
     * Reset on every submit to the number of chosen local paths.
     */
    int imageCount = 0;

    ArrayList<ImageItemModel> selectedImages = new ArrayList<>();
    ArrayList<ImageItemModel> pendingImages = new ArrayList<>();

    /**
     * The Handler binds to the looper of the thread that creates the activity and is given to
     * ImageUploader in uploadImages.
     */
    private Handler uploadHandler = new Handler(new UploadHandlerCallback(this));

    /**
     * Size of the current upload batch; zero means no batch, and updateProgress then skips its
     * division.
     */
    private int totalCount = 0;

    //////////////////// INTENT HANDLER /////////////////

    @Override
    protected void handleIntent(Intent intent) {
        // The topic id is read before super.handleIntent runs.
        topicId = intent.getStringExtra("1");
        super.handleIntent(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        postModel = new PostModel();
        postModel.setListener(this);
    }

    /////////////////// SUBMIT LISTENER ///////////////////

    @Override
    protected void onSubmit() {
        content = inputEdit.getText().toString();

        // get selected images
        List<String> localImages = getImagePaths();
        imageCount = localImages.size();

        // With empty text and no images, only a toast is shown and nothing is sent.
        if (content.isEmpty()
                && (localImages.isEmpty())) {
            BaseApplication.getInstance().showToast(R.string.inner_topic_add_post_empty);
        } else {
            progressDialog.show();

            // delete from selectedImage if deleted
            Iterator<ImageItemModel> snapshots = selectedImages.iterator();
            while (snapshots.hasNext()) {
                int idx = localImages.indexOf(snapshots.next().getLocalPath());
                if (idx < 0) {
                    /* DELETED IMAGE */
                    snapshots.remove();
                }
            }

            // newly add images
            ArrayList<String> uploadImages = new ArrayList<>();
            for (String localPath : localImages) {
                boolean uploaded = false;
                for (ImageItemModel snapshot : selectedImages) {
                    if (localPath.equals(snapshot.getLocalPath())) {
                        /* UPLOADED IMAGE */
                        uploaded = true;
                        break;
                    }
                }

                if (!uploaded) uploadImages.add(localPath);
            }

            if (uploadImages.isEmpty()) {
                submitPost();
            } else {
                // upload images first
                uploadImages(uploadImages);
            }
        }
    }

    /**
     * Remote URLs follow the order of selectedImages; without postOptions, the shorter submit
     * overload is used.
     */
    final void submitPost() {
        ArrayList<String> remoteImages = new ArrayList<>();
        for (ImageItemModel item : selectedImages) {
            remoteImages.add(item.getRemoteUrl());
        }

        if (postOptions == null) {
            postModel.submit(topicId, content, remoteImages);
        } else {
            postModel.submit(topicId,
                    content,
                    postOptions.getPostCategory(),
                    postOptions.getPostLevel(),
                    postOptions.getPostFlag(),
                    postOptions.getPostTag(),
                    postOptions.getPostSource(),
                    remoteImages);
        }
    }

    ////////////////////// PROGRESS /////////////////////

    final void updateProgress() {
        if (totalCount != 0) {
            // Integer percentage on the 0–100 scale set in uploadImages; for example, 2 uploaded
            // of 3 gives 200/3 = 66. progressDialog can be null after onDestroy.
            int progress = (100 * uploader.getUploadedCount()) / totalCount;
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
            }
        }
    }

    ////////////////// UPLOAD IMAGES ////////////////////

    public void uploadImages(List<String> images) {
        totalCount = images.size();

        if (totalCount != 0){
            // The max of 100 matches the percentage computed in updateProgress.
            progressDialog.setMax(100);

            uploader = new ImageUploader(this);
            uploader.setHandler(uploadHandler);
            for (int i = 0; i < totalCount; i++) {
                // Each queued item starts with an empty remote URL.
                uploader.addImage(new ImageItemModel(images.get(i), ""));
            }
            uploader.run();
        }
    }

    ///////////////// ACTIVITY METHOD //////////////////

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing on destroy keeps the dialog from outliving its window, and nulling it lets
        // the null checks in later callbacks skip it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /////////////////// MODEL HANDLER ///////////////////

    @Override
    public void onData(DataResult result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (result instanceof PostModel) {
            BaseApplication.getInstance().showToast(R.string.inner_topic_add_post_success);
            onPostSuccess();
        }
    }

    @Override
    public void onError(int moduleId, int statusCode, String desc) {
        // The dialog is dismissed only for PostModel errors; errors from any other module leave it
        // open, although a non-empty description is still toasted.
        if (moduleId == postModel.hashCode()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        if (!desc.isEmpty()) {
            BaseApplication.getInstance().showToast(desc);
        }
    }
}
