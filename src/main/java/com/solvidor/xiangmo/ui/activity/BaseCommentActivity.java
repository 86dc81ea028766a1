package com.solvidor.xiangmo.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.photopicker.SelectCountMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The other version's composer: a text, pictures picked with the photo picker (request 14, up to
 * MAX_IMAGES) and a send button. A subclass sends in onSubmit (or submit) under progressDialog and
 * ends with onPostSuccess. No place or post options are offered here, so location and postOptions
 * stay null and the short send forms are used.
 */
public abstract class BaseCommentActivity extends BaseActivity {
    static final int MAX_IMAGES = 9;

    protected EditText inputEdit;
    protected EditText contentEdit;
    protected ProgressDialog progressDialog;
    protected Place location;
    protected PostOptions postOptions;
    private TextView imageCountView;
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_add;
    }

    @Override
    protected int getTitleId() {
        return R.string.comment_add_title;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        inputEdit = (EditText) findViewById(R.id.comment_add_content);
        contentEdit = inputEdit;
        imageCountView = (TextView) findViewById(R.id.comment_add_image_count);
        findViewById(R.id.comment_add_images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openPhotoPicker(BaseCommentActivity.this, SelectCountMode.MULTI, true, MAX_IMAGES, imagePaths);
            }
        });
        findViewById(R.id.comment_add_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 14 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("select_result");
            imagePaths = photos == null ? new ArrayList<String>() : photos;
            imageCountView.setText(getString(R.string.comment_add_image_count, imagePaths.size()));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The picked pictures' local paths. */
    protected List<String> getImagePaths() {
        return imagePaths;
    }

    protected List<String> getSelectedImages() {
        return imagePaths;
    }

    protected void submit() {
        onSubmit();
    }

    protected void onSubmit() {
    }

    /** Closes the composer with RESULT_OK, so the screen that opened it can reload. */
    protected void onPostSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    protected void finishPage() {
        onPostSuccess();
    }

    /** A place a post can carry. */
    protected static class Place {
        private String name, address, city;
        private double latitude, longitude;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /** The options a post can carry. */
    protected static class PostOptions {
        private String postCategory, postLevel, postFlag, postTag, postSource;

        public String getPostCategory() {
            return postCategory;
        }

        public String getPostLevel() {
            return postLevel;
        }

        public String getPostFlag() {
            return postFlag;
        }

        public String getPostTag() {
            return postTag;
        }

        public String getPostSource() {
            return postSource;
        }
    }
}
