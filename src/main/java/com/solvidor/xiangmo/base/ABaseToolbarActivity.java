/*
 * Toolbar base for screens whose layout holds a Toolbar, a title TextView and a NoticeLayout.
 * setupToolbar installs the toolbar as the support action bar with a back icon, and puts the title
 * into the custom TextView instead of the built-in one. The home button finishes the activity. The
 * setTitle and setTitleColor overrides keep that TextView in step. They need setupToolbar to have
 * run, since it assigns the views they use.
 */
package com.solvidor.xiangmo.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.widget.NoticeLayout;

public abstract class ABaseToolbarActivity extends ABaseActivity {
    protected final String TAG = getClass().getSimpleName();
    protected NoticeLayout noticeLayout;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's back arrow, enabled by setDisplayHomeAsUpEnabled
        // below. It closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupToolbar() {
        initNoticeLayout();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.toolbar_back);
        toolbar.setTitleTextAppearance(this, R.style.xm_toolbar_title);
        // The built-in title is emptied and hidden (see setDisplayShowTitleEnabled). Only the
        // toolbarTv TextView shows text, so two titles never appear.
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        toolbarTitle = (TextView) findViewById(R.id.toolbarTv);
        // getToolbarTitleRes must return a valid string resource id, because setText(int) looks it
        // up.
        toolbarTitle.setText(getToolbarTitleRes());
    }

    private void initNoticeLayout() {
        noticeLayout = (NoticeLayout) findViewById(R.id.xm_notice);
    }

    protected abstract int getToolbarTitleRes();

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setTitle(final int titleId) {
        super.setTitle(titleId);
        // toolbarTitle is null until setupToolbar has run, so calls made before then fail.
        toolbarTitle.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        toolbarTitle.setText(title);
    }

    @Override
    public void setTitleColor(int textColor) {
        super.setTitleColor(textColor);
        toolbarTitle.setTextColor(textColor);
    }

    public void setTitleBackgroundColor(int color){
        toolbar.setBackgroundColor(color);
    }

    public void chgToolbarToTransparent() {
        // Alpha 0 clears the toolbar background. The title colour is also set to fully
        // transparent, so the title disappears with it.
        getToolbar().setBackgroundColor(0x00000000);
        setTitleColor(0x00000000);
    }
    public void chgToolbarToPrimary() {
        // Opaque white background, with the title restored to the xm_title colour.
        getToolbar().setBackgroundColor(0xffffffff);
        setTitleColor(getResources().getColor(R.color.xm_title));
    }
}
