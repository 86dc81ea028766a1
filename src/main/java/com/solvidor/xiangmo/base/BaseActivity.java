package com.solvidor.xiangmo.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solvidor.xiangmo.R;

/**
 * Toolbar screen of the other version, on the current ABaseToolbarActivity: its template hooks
 * (layout, title, intent, views) are called from ABaseActivity.onCreate's content, intent, toolbar
 * and init steps. A subclass overrides one hook of each pair.
 */
public abstract class BaseActivity extends ABaseToolbarActivity {
    @Override
    protected final int getContentRes() {
        return getLayoutId();
    }

    @Override
    protected final int getToolbarTitleRes() {
        return getTitleResId();
    }

    @Override
    protected final void processIntent(Intent intent) {
        readIntent(intent);
        parseIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected final void init(Bundle savedInstanceState) {
        initViews(savedInstanceState);
        initView(savedInstanceState);
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getTitleResId() {
        return getTitleId();
    }

    protected int getTitleId() {
        return R.string.empty_string;
    }

    /** The screen's short toasts, by text resource. */
    protected final ScreenToast toast = new ScreenToast();

    protected class ScreenToast {
        public void show(int resId) {
            Toast.makeText(BaseActivity.this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    protected void readIntent(Intent intent) {
    }

    protected void parseIntent(Intent intent) {
    }

    protected void handleIntent(Intent intent) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }
}
