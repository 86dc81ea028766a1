/*
 * Base screen for the app's activities: onCreate locks portrait, sets the subclass layout, then
 * calls the subclass hooks in a fixed order. The hooks run in this order: processIntent,
 * setupToolbar, init. It also reports the app start to the Umeng push agent.
 */
package com.solvidor.xiangmo.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solvidor.xiangmo.util.Logger;
import com.umeng.message.PushAgent;

public abstract class ABaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setBackgroundDrawable(null);
        // The layout is set before any hook runs, so setupToolbar and init can look up views with
        // findViewById.
        setContentView(getContentRes());
        // processIntent runs before init, so fields read from the intent are ready when init
        // builds the screen.
        if (getIntent() != null)
            processIntent(getIntent());
        setupToolbar();
        init(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    protected void processIntent(Intent intent) {

    }

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void setupToolbar();

    protected abstract int getContentRes();

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.info(getClass(),"onTrimMemory: " + level);
        super.onTrimMemory(level);
    }
}
