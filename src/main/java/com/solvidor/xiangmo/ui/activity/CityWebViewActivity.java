/*
 * Shows a city survey page. A collapsing toolbar holds the cover image and a title built from the
 * city name, and an ArticleWebViewer loads the page URL into the web view. The CityModel comes
 * from the intent, either as a bare link or as a whole serialized model, and
 * ArticleUrlUtil.PathResolver turns its link into the page URL. The more menu item opens a popup,
 * built once in initViews, whose seek bar drives the font size index. Lifecycle calls are
 * forwarded to the web helper, and the app bar offset listener is registered only between onResume
 * and onPause.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.data.api.ArticleUrlUtil;
import com.solvidor.xiangmo.listener.WebViewListener;
import com.solvidor.xiangmo.model.CityModel;
import com.solvidor.xiangmo.net.callback.DataListener;
import com.solvidor.xiangmo.widget.ArticleWebViewer;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.umeng.analytics.MobclickAgent;

public class CityWebViewActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, WebViewListener, DataListener {

    CityModel cityModel = new CityModel();

    private String pageUrl;
    private TextView titleView;
    private ProgressBar progressBar;
    private AppBarLayout appBarLayout;
    private WebView webView;
    private CollapsingToolbarLayout collapsingToolbar;
    private ProgressDialog progressDialog;
    PopupWindow morePopup;
    private int toolbarCollapseOffset = 0;
    ArticleWebViewer webHelper;
    private RemoteImageView coverImage;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_web_view;
    }

    @Override
    protected void parseIntent(Intent intent) {

        // Extra "1" carries only a link, which is stored in the fresh CityModel; otherwise extra
        // "4" replaces the model with a serialized one; with neither, the default CityModel is
        // kept.
        if (getIntent().hasExtra("1")) {
            String link = getIntent().getStringExtra("1");
            cityModel.setLink(link);
        } else if (getIntent().hasExtra("4")) {
            cityModel = (CityModel) intent.getSerializableExtra("4");
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.empty_string;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.city_detail_collapsingToolbarLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.city_detail_appBarLayout);

        coverImage = (RemoteImageView) collapsingToolbar.findViewById(R.id.city_detail_image);
        coverImage.setImageUrl(cityModel.getImageUrl());

        collapsingToolbar.setTitle(getString(R.string.citysurvey_title, cityModel.getName()));
        titleView = (TextView) collapsingToolbar.findViewById(R.id.city_detail_title);
        titleView.setText(getString(R.string.citysurvey_title, cityModel.getName()));
        progressBar = (ProgressBar) collapsingToolbar.findViewById(R.id.webviewProgressBar);
        progressBar.setVisibility(View.GONE);

        // pageUrl is built only for a non-empty link; otherwise it is still null when handed to
        // the helper below.
        if (!TextUtils.isEmpty(cityModel.getLink())) {
            pageUrl = ArticleUrlUtil.PathResolver.buildUrl(cityModel.getLink());
        }

        webHelper = new ArticleWebViewer(this);
        webHelper.init(savedInstanceState, R.id.framelayout, R.id.city_page_webviewer, pageUrl);
        webHelper.setListener(this);
        webHelper.load();
        // The saved font size index is applied both to the web content and, through
        // showFontSizePopup, to the seek bar's starting position, so the two agree when the screen
        // opens.
        int fontSize = SharedPreferenceUtil.getInstance().getFontZoomIndex();
        webHelper.setFontSize(fontSize);
        showFontSizePopup(fontSize);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_more) {
            // The popup is anchored at the top right and pushed down by the toolbar height, so it
            // appears just below the toolbar; the item still goes on to super.
            morePopup.showAtLocation(getToolbar(), Gravity.TOP | Gravity.RIGHT, 0, getToolbar().getHeight());
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        webHelper.onPause();
        // The offset listener is removed here and added again in onResume, so offset callbacks
        // arrive only while the activity is in the foreground; the web helper gets the matching
        // pause and resume calls.
        this.appBarLayout.removeOnOffsetChangedListener(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webHelper.onResume();
        this.appBarLayout.addOnOffsetChangedListener(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The helper is torn down before super.onDestroy runs.
        webHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onError(int requestId, int statusCode, String errorMsg) {
        // Only non-empty messages are toasted; a failure with an empty message shows nothing.
        if (!errorMsg.isEmpty()) {
            BaseApplication.getInstance().toast(errorMsg);
        }
    }

    /**
     * 创建更多菜单popup（字体大小、举报）
     */
    private void showFontSizePopup(int fontSize) {
        // Builds the popup without showing it; onOptionsItemSelected shows it, so morePopup must
        // be set here before the more item is used.
        View popupView = getLayoutInflater().inflate(R.layout.layout_article_page_more, null);
        morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable together with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it.
        morePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.xm_transparent_50)));
        morePopup.update();
        morePopup.setOutsideTouchable(true);

        SeekBar fontsizeBar = (SeekBar) popupView.findViewById(R.id.acticle_page_more_fontsize);
        TextView[] fontsizeTips = new TextView[3];
        fontsizeTips[0] = (TextView) popupView.findViewById(R.id.acticle_page_more_fontsize0);
        fontsizeTips[1] = (TextView) popupView.findViewById(R.id.acticle_page_more_fontsize1);
        fontsizeTips[2] = (TextView) popupView.findViewById(R.id.acticle_page_more_fontsize2);

        final int activeColor = this.getResources().getColor(R.color.xm_red_ff6262);
        final int inactiveColor = this.getResources().getColor(R.color.xm_text_color_999);
        TextView reportBtn = (TextView) popupView.findViewById(R.id.acticle_page_more_report);

        // The listener gets the three size labels and the two colours. It is attached before
        // setProgress, so restoring the saved index reaches it whenever the index differs from the
        // bar's current progress.
        fontsizeBar.setOnSeekBarChangeListener(new FontSizeChangeListener(this, fontsizeTips, activeColor, inactiveColor));
        reportBtn.setOnClickListener(new ReportClickListener(this));
        // 设置当前字体大小
        fontsizeBar.setProgress(fontSize);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // toolbarCollapseOffset is the scroll distance at which the bar is fully collapsed. It is
        // computed lazily because view heights are known only after layout, and 0 means not yet
        // computed, so a result of 0 is computed again on the next call.
        if (toolbarCollapseOffset == 0) {
            toolbarCollapseOffset = collapsingToolbar.getHeight()
                    - findViewById(R.id.toolbar).getHeight();
        }
        // offset is 0 when the bar is expanded and grows negative while it collapses. Example: a
        // collapsing height of 600 and a toolbar of 150 give 450. An offset of -450 sums to 0 and
        // shows the opaque black collapsed title, while -200 sums to 250 and keeps it transparent.
        // The expanded title is transparent in both branches.
        if (toolbarCollapseOffset + offset <= 0) {
            collapsingToolbar.setCollapsedTitleTextColor(Color.argb(255, 0, 0, 0));
            collapsingToolbar.setExpandedTitleColor(Color.argb(0, 0, 0, 0));
        } else {
            collapsingToolbar.setCollapsedTitleTextColor(Color.argb(0, 0, 0, 0));
            collapsingToolbar.setExpandedTitleColor(Color.argb(0, 0, 0, 0));
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden again.
        // The bar starts GONE and appears on the first progress below 100.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }
}
