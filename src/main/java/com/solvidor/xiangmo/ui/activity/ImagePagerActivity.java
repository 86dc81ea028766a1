/*
 * Full-screen image viewer that hosts ImagePagerFragment. It hands the fragment the image list and
 * start position taken from the intent.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.ABaseActivity;
import com.solvidor.xiangmo.model.ImageModel;
import com.solvidor.xiangmo.ui.fragment.ImagePagerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 大图查看
 */
public class ImagePagerActivity extends ABaseActivity {
    private ArrayList<ImageModel> images;
    private int startIndex;

    @Override
    protected void processIntent(Intent intent) {
        // The list comes from the "PO" extra and the start position from "PP", defaulting to 0.
        // Both are passed on under the same keys in the fragment arguments.
        images = getIntent().getParcelableArrayListExtra("PO");
        startIndex = getIntent().getIntExtra("PP", 0);
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A restored pager fragment is kept; adding another would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putParcelableArrayList("PO", images);
        args.putInt("PP", startIndex);
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(args);
        ft.add(R.id.fragment_content, fragment);
        ft.commit();
    }

    @Override
    public void setupToolbar() {
        //do nothing
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics is started on resume and ended on pause.
        MobclickAgent.onPageStart("ImagePagerActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImagePagerActivity");
        MobclickAgent.onPause(this);
    }
}
