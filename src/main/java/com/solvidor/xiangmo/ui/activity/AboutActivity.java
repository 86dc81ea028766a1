/*
 * Shows the about screen: the base toolbar activity supplies the layout and title resources, init
 * fills in the version line, and the resume and pause hooks report page visits to the analytics
 * library.
 */
package com.solvidor.xiangmo.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.PackageChecker;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于界面.
 */
public class AboutActivity extends ABaseToolbarActivity {

    @Override
    protected int getContentRes() {
        return R.layout.activity_about;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.about_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        PackageChecker checker = new PackageChecker(getApplicationContext());
        String v = checker.getVersionName();

        // The version name is wrapped in an HTML font tag and put into the about_version format
        // string, so the text must go through Html.fromHtml for the red styling to show rather
        // than the raw tag.
        String contentStr = String.format(getString(R.string.about_version), "<font color='red'>  V " + v + "</font>");
        TextView tv = (TextView) findViewById(R.id.about_version);
        tv.setText(Html.fromHtml(contentStr));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AboutActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        Logger.log(getClass(), "--- onDestory");
        super.onDestroy();
    }

}
