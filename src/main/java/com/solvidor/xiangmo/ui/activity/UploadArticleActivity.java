/*
 * Runs an article editor with a title field, a rich WebEditor, a clickable cover image and a
 * location picker, and stores the article through the DraftManager singleton, with this activity
 * as its listener. A picked image is decoded, saved again to a file and uploaded by ImageLoader2,
 * whose handler messages insert the uploaded URL into the editor. Saving and publishing both set a
 * draft mode and then request the editor's HTML; because that answer is asynchronous, onHtmlBack
 * fills the draft and calls saveDraft, and the result comes back through onSaved or onSaveError.
 * Back and home also go through an asynchronous emptiness check that either finishes the activity
 * or offers a save dialog.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.DraftBean;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.DraftManager;
import com.solvidor.xiangmo.gender.ImageLoader2;
import com.solvidor.xiangmo.gender.ImagePicker;
import com.solvidor.xiangmo.model.ImageModel;
import com.solvidor.xiangmo.model.ParsedText;
import com.solvidor.xiangmo.photopicker.SelectCountMode;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.ImageUtils;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.WebEditor;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class UploadArticleActivity extends ABaseToolbarActivity implements DraftManager.DraftListener,
        ResponseListener, WebEditor.RichEditorListener {
    /**
     * Holds the last place returned by the location picker; it stays null until one is chosen, and
     * while it is null onHtmlBack leaves the draft's location fields as they are.
     */
    protected ParsedText selectedPlace;
    private RemoteImageView coverImage;
    private EditText titleEdit;
    private WebEditor editor;
    private ProgressDialog progressDialog;
    private RelativeLayout locationLayout;
    private TextView locationText;
    private DraftManager draftManager;
    private ImagePicker imageUploader;

    @Override
    public void onDataChanged(Object responseData) {
        // Every response is cast to LoginCheckedRequest before it reaches handleDataChanged, so a
        // response of any other type would throw a ClassCastException here.
        handleDataChanged((LoginCheckedRequest) responseData);
    }

    @Override
    protected void processIntent(Intent intent) {
        super.processIntent(intent);
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_upload_article;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.empty_string;
    }

    @Override
    protected void init(Bundle savedState) {
        coverImage = (RemoteImageView) findViewById(R.id.editor_cover);
        coverImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.openPhotoPicker(UploadArticleActivity.this,
                        SelectCountMode.SINGLE, true, 1, null);
            }
        });

        titleEdit = (EditText) findViewById(R.id.editor_title);

        editor = (WebEditor) findViewById(R.id.webEditor);
        editor.setRichEditorListener(this);
        editor.setPlaceholder(getResources().getString(R.string.editor_txt_hint));

        locationText = (TextView) findViewById(R.id.location_text);
        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 4 matches the branch in onActivityResult that reads the "LI" extra;
                // when a place already exists, it is passed along so the picker opens with it.
                if (selectedPlace != null) {
                    ActivityNavigator.openMultyLocationWithItemForResult(UploadArticleActivity.this,
                            4, selectedPlace);
                } else {
                    ActivityNavigator.openMultyLocationForResult(UploadArticleActivity.this,
                            4);
                }
            }
        });

        // The dialog cannot be dismissed by the back key or by a touch outside it, so each path
        // that shows it must dismiss it: the upload handler, the draft callbacks and
        // onErrorHappened.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCancelable(false);

        imageUploader = new ImagePicker(this);

        // This activity is set as the draft listener before createDraft runs.
        draftManager = DraftManager.getInstance();
        draftManager.setListener(this);
        draftManager.createDraft();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upload_article, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        if (itemId ==  R.id.action_publich) {
            submitArticle();
        } else if (itemId ==  android.R.id.home) {
            checkContentEmpty();
        } else {
            result =  super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 51 and 52 are resolved by ImagePicker, and only a non-null Uri is uploaded; code
        // 14 uploads just the first path in "select_result" and ignores any others; resultCode is
        // not checked in the 14 and 4 branches.
        if (requestCode == 51 || requestCode == 52) {
            Uri imageUri = imageUploader.handleResult(requestCode, resultCode, data);
            if (imageUri != null) {
                uploadImage(imageUri.toString());
            }
        } else if (requestCode == 14) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                if (photos != null && !photos.isEmpty()) {
                    uploadImage(photos.get(0));
                }
            }
        } else if (requestCode == 4) {
            // When data is null, selectedPlace keeps its earlier value, and the label below is
            // rebuilt from that earlier place.
            if (data != null) {
                selectedPlace = (ParsedText) data.getSerializableExtra("LI");
            }
            if(selectedPlace!=null) {
                String prefix = selectedPlace.getPrefix();
                String suff = selectedPlace.getSuffix();
                String separator = selectedPlace.getSeparator();
                String pureLocation = selectedPlace.getCleanText();
                // The suffix is used before the prefix: with suffix "A", separator "-" and clean
                // text "B" the label reads "A-B"; with both empty, the place's full text is shown.
                if(!TextUtils.isEmpty(suff)) {
                    locationText.setText(new StringBuilder(suff).append(separator).append(pureLocation).toString());
                } else if(!TextUtils.isEmpty(prefix)){
                    locationText.setText(new StringBuilder(prefix).append(separator).append(pureLocation).toString());
                } else {
                    locationText.setText(selectedPlace.getText());
                }
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is consumed here (result true) instead of closing the activity, because
        // isEmpty(boolean) decides later whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkContentEmpty();
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    // The editor answers asynchronously through isEmpty(boolean)
    private void checkContentEmpty() {
        editor.isEmpty();
    }

    /**
     * The dialog is shown before decoding; a file that does not decode to a bitmap only dismisses
     * the dialog, and nothing is uploaded.
     */
    public void uploadImage(String filePath) {
        progressDialog.show();
        Bitmap bitmap = ImageUtils.decodeBitmapFile(filePath);
        if (bitmap != null) {
            // The bitmap is written out again, and the upload uses the path returned by that save,
            // not the path that was picked.
            filePath = ImageUtils.saveBitmapToFile(bitmap);
            ImageLoader2 il = new ImageLoader2(this);
            il.setHandler(uploadHandler);
            il.addImage(new ImageModel(filePath));
            il.run();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Receives the upload progress from ImageLoader2; returning true marks each message as
     * handled.
     */
    private Handler uploadHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // A success message only logs, so the dialog stays up until a progress, failure or
                // finished message arrives.
                case ImageLoader2.MSG_SUCCESS:
                    Logger.log(getClass(), "uploading " + message.arg1);
                    break;

                case ImageLoader2.MSG_FAILURE:
                    progressDialog.dismiss();
                    ImageModel failimage = (ImageModel) message.obj;
                    BaseApplication.getInstance().toast(failimage.getUrl() + "上传失败");
                    Logger.log(getClass(), "upload failed " + message.arg1);
                    break;

                // This message carries the uploaded ImageModel; its URL is inserted into the
                // editor under an id of "img" plus the current timestamp, which separates images
                // inserted at different times.
                case ImageLoader2.MSG_PROGRESS:
                    progressDialog.dismiss();
                    ImageModel image = (ImageModel) message.obj;
                    editor.insertImage("img" + TimeFormatUtil.getTimestamp(), image.getUrl());
                    Logger.log(getClass(), "uploaded " + message.arg1 + image.toString());
                    break;

                case ImageLoader2.MSG_FINISHED:
                    progressDialog.dismiss();
                    Logger.log(getClass(), "upload finished");
                    break;
                default:
                    break;
            }

            return true;
        }

    });

    @Override
    public void onDraftLoaded(DraftBean draft) {
        String errorInfo = draft.getRejectReason();
        if (!TextUtils.isEmpty(errorInfo)) {
            noticeLayout.show(errorInfo, true);
        }
        titleEdit.setText(draft.getTitle());
        editor.setHtml(draft.getContent());
        progressDialog.dismiss();
    }

    @Override
    public void onSaveError(int newStatus, String reason) {
        // reason must not be null, since isEmpty is called on it directly; after a failed save the
        // activity finishes anyway.
        if (!reason.isEmpty()) {
            noticeLayout.show(reason, true);
        }
        progressDialog.dismiss();
        finish();
    }

    @Override
    public void onSaved() {
        BaseApplication.getInstance().toast(R.string.editor_tips_save_success);
        progressDialog.dismiss();
        sendBroadcast(new Intent("com.solvidor.xiangmo.myarticle"));
        // The my-articles page reloads on this event
        EventBus.getDefault().post(UserInfoEvent.builder(UserInfoEvent.STATUS_ARTICLE));
        finish();
    }

    @Override
    public void onLoadError(int newStatus, String reason) {
        // Unlike a save error, a load error leaves the editor open, so the user can keep writing.
        if (!reason.isEmpty()) {
            noticeLayout.show(reason, true);
        }
        progressDialog.dismiss();
    }

    private boolean validateTitle() {
        // Length is measured on the untrimmed text: "abc" fails the four-character minimum, 30
        // characters pass and 31 fail; onHtmlBack stores the trimmed title, so padding spaces
        // count here but are not kept.
        String title = titleEdit.getText().toString();
        boolean validation = false;
        if (title.isEmpty()) {
            noticeLayout.show(R.string.error_articletitle_null, true);
        } else if (title.length() < 4) {
            noticeLayout.show(R.string.error_articletitle_minlength, true);
        } else if (title.length() > 30) {
            noticeLayout.show(R.string.error_articletitle_maxlength, true);
        } else {
            validation = true;
        }
        return validation;
    }

    // The html comes back through onHtmlBack, which stores the draft
    private void saveDraft() {
        progressDialog.show();
        draftManager.setMode(2);
        editor.getHtml();
    }

    // Publishing goes the way saveDraft does, with the title checked first and the submit mode
    private void submitArticle() {
        if (validateTitle()) {
            progressDialog.show();
            draftManager.setMode(DraftManager.MODE_CREATE);
            editor.getHtml();
        }
    }

    public void handleDataChanged(LoginCheckedRequest responseData) {

    }

    @Override
    public void onErrorHappened(int errorCode, int errorType, String errorMessage) {
        // The progress dialog is closed without any message being shown for the error.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name is also passed to onPageEnd in onPause, so the two analytics calls pair
        // up.
        MobclickAgent.onPageStart("EditorActivity1");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditorActivity1");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onAfterInitialLoad(boolean isReady) {

    }

    @Override
    public void onHtmlBack(String html) {
        // The manager's own draft object is filled in place, so the mode set by saveDraft or
        // submitArticle is still in effect when saveDraft is called below.
        DraftBean draft = draftManager.getDraft();
        draft.setTitle(titleEdit.getText().toString().trim());
        draft.setContent(html);
        // The picked place: latitude in code, longitude in extra, then province, city and district
        if (selectedPlace != null) {
            draft.setLatitude(selectedPlace.getCode());
            draft.setLongitude(selectedPlace.getExtra());
            draft.setProvince(selectedPlace.getPrefix());
            draft.setCity(selectedPlace.getSuffix());
            draft.setDistrict(selectedPlace.getSeparator());
        }
        // The outcome arrives through onSaved or onSaveError, and each of them dismisses the
        // dialog and finishes the activity.
        draftManager.saveDraft();
    }

    @Override
    public void onImageClick(final String imagePath) {

        // Only the first entry of the array (which == 0) removes the image; any other choice just
        // closes the dialog.
        String[] oprations = getResources().getStringArray(R.array.confirm_delete_or_not);

        new AlertDialog.Builder(this).setItems(oprations, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    editor.removeImage(imagePath);
                }
            }
        }).show();
    }

    @Override
    public void isEmpty(boolean isEmpty) {
        // The activity closes at once only when all three hold: the editor reports empty, the
        // trimmed title is blank and the draft manager reports an empty draft.
        if (isEmpty && (titleEdit.getText().toString().trim().length() == 0)
                && draftManager.isDraftEmpty()) {
            // finish
            finish();
        } else {
            // show dialog
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.tip_dialog_title)
                    .setPositiveButton(R.string.editor_save_and_quit, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Save and quit does not run validateTitle, and the activity closes
                            // only later, from onSaved or onSaveError.
                            saveDraft();
                        }
                    }).setNeutralButton(R.string.editor_quit, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Quits without saving anything from this session.
                            dialog.dismiss();
                            finish();
                        }
                    }).setNegativeButton(R.string.editor_cancle, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();

            dialog.show();
        }

    }

}
