/*
 * Displays an article under review inside a web view wrapper. processIntent takes the Article from
 * the intent, and init builds the web view with the article's checking URL and the stored font
 * zoom. The web view's callbacks hide the footer while a page loads or a video plays full screen,
 * and show it again afterwards. The overflow menu opens a popup whose callbacks open the report
 * screen or change the text zoom. Lifecycle methods forward pause, resume and destroy to the
 * wrapper and report page visits to analytics.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.api.ApiUrls.ArticleUrls;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.callback.FullscreenListener;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.XMWebView.XMWebViewWrapper;
import com.solvidor.xiangmo.widget.popwindow.ArticleMorePopup;
import com.umeng.analytics.MobclickAgent;

/**
 * 审核文章页面
 *
 */
public class ArticleCheckViewActivity extends ABaseToolbarActivity implements View.OnClickListener, FullscreenListener,
        ResponseListener {

    private Article article;
    private ProgressDialog progressDialog;

    private View footerView;
    private XMWebViewWrapper webView;
    private ArticleMorePopup morePopup;

    /**
     * These callbacks read article and webView, so they rely on processIntent and init having set
     * both fields before the popup can be shown.
     */
    private ArticleMorePopup.OnItemOnClickListener popupListener = new ArticleMorePopup.OnItemOnClickListener() {
        @Override
        public void onClickReport() {
            ActivityNavigator.openArticleReport(ArticleCheckViewActivity.this, article.getId());
        }

        @Override
        public void onChangeFontSize(int i) {
            webView.setTextZoom(i);
        }
    };

    @Override
    protected int getContentRes() {
        return R.layout.activity_article_checkview;
    }

    @Override
    protected void processIntent(Intent intent) {
        // Reads the Article from extra key "3"; init calls methods on it, so callers must put an
        // Article under this key.
        article = (Article) intent.getSerializableExtra("3");
    }

    @Override
    protected int getToolbarTitleRes() {
        // The toolbar starts with the empty string, and init replaces it with the article's title.
        return R.string.empty_string;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setTitle(article.getTitle());

        footerView = findViewById(R.id.article_page_footer);

        webView = new XMWebViewWrapper(this);
        webView.setWebViewListener(this);
        webView.bindImageListener();
        // The wrapper gets the saved state, the container and web view ids, and the page to load,
        // which the checking-URL helper derives from the article.
        webView.create(savedInstanceState, R.id.framelayout, R.id.article_page_webviewer,
                ArticleUrls.getCheckingUrl(article));

        // Applies the zoom index stored in shared preferences, so the page opens at the user's
        // chosen size before the popup changes it.
        webView.setTextZoom(SharedPreferenceUtil.getInstance().getFontZoomIndex());

        morePopup = new ArticleMorePopup(this, popupListener);

        // The dialog is set up so neither a touch outside nor the back key can dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();

        if (id == R.id.action_more) {
            // Shows the more popup centred over the root layout; every other item, such as home,
            // is handled by the base class.
            morePopup.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        MobclickAgent.onPageEnd("ArticleCheckViewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        MobclickAgent.onPageStart("ArticleCheckViewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataChanged(Object responseData) {
    }

    @Override
    public void onErrorHappened(int errType, int errCode, String errMsg) {
        // Empty error messages produce no toast.
        if (!errMsg.isEmpty()) {
            BaseApplication.getInstance().toast(errMsg);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        // While the web view shows a full-screen custom view, such as a video, the footer is
        // hidden and the screen is forced to landscape.
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {

        // Portrait is restored only inside the footer check, unlike onShowCustomView, which sets
        // landscape unconditionally.
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPageStart() {

        // The footer stays hidden while a page loads and reappears in onPageFinish.
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinish() {

        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }
}
