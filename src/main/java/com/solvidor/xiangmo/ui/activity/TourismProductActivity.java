/*
 * Shows a TourismProductFragment in the fragment_content container under a toolbar with an empty
 * title, and reuses the fragment the manager restored after recreation. Activity results go to
 * that fragment before the base class sees them, and resume and pause are reported to Umeng
 * analytics under a fixed page name.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.ui.fragment.TourismProductFragment;
import com.umeng.analytics.MobclickAgent;

public class TourismProductActivity extends ABaseToolbarActivity {
    private TourismProductFragment productFragment;

    @Override
    protected int getContentRes() {
        return R.layout.activity_tourismproduct;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.empty_string;
    }

    @Override
    protected void init(Bundle savedState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A restored fragment is reused; a new one is created and added only when none exists.
        productFragment = (TourismProductFragment) fm.findFragmentById(R.id.fragment_content);
        if (productFragment == null) {
            productFragment = new TourismProductFragment();
            ft.add(R.id.fragment_content, productFragment);
        }
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so the two calls pair
        // up in the analytics.
        MobclickAgent.onPageStart("TourismProductActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TourismProductActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment receives every result first, whatever its request code, and the base class
        // handles it afterwards; the null check covers a result arriving before init has assigned
        // the field.
        if (productFragment != null) {
            productFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
