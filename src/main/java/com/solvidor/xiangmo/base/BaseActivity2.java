package com.solvidor.xiangmo.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * Toolbar-less screen of the other version, on the current ABaseActivity: the layout, intent,
 * prepare, views and data hooks run in that order from ABaseActivity.onCreate.
 */
public abstract class BaseActivity2 extends ABaseActivity {

    @Override
    protected final int getContentRes() {
        return getLayoutId();
    }

    @Override
    protected final void processIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    protected void setupToolbar() {
    }

    @Override
    protected final void init(Bundle savedInstanceState) {
        onPrepare();
        initViews(savedInstanceState);
        initData();
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void handleIntent(Intent intent) {
    }

    protected void onPrepare() {
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected void initData() {
    }
}
