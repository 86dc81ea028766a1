/*
 * Shows one article in a web viewer below a collapsing header that holds the cover, title, author
 * and source/time line, with text-to-speech playback, a font-size popup and fullscreen video
 * handling. The article comes from the intent, either as a bare id under "1" or as a serialized
 * PoiBean under "3". initViews uses it to fill the header and build the page URL. The listen
 * button asks ArticleDetailPresenter for the plain text, and onDataLoaded speaks it if listening
 * is still on. The web viewer, the app-bar offset listener and the analytics calls follow the
 * activity's pause, resume and destroy steps.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.callback.ArticleWebViewCallback;
import com.solvidor.xiangmo.data.api.ArticleUrlUtil;
import com.solvidor.xiangmo.data.api.presenter.ArticleDetailPresenter;
import com.solvidor.xiangmo.helper.ArticleNavigator;
import com.solvidor.xiangmo.gender.ListenOptions;
import com.solvidor.xiangmo.model.PoiBean;
import com.solvidor.xiangmo.net.listener.DataListener;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.util.DensityUtil;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.ArticleWebViewer;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.solvidor.xiangmo.widget.networkimage.NetworkCircleImageView;
import com.iflytek.cloud.SpeechSynthesizer;
import com.umeng.analytics.MobclickAgent;

public class ArticleCheckWebViewActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, ArticleWebViewCallback, DataListener {

    private String articleUrl;
    ArticleWebViewer webViewer;
    /**
     * Set by handleIntent. initViews dereferences it in bindArticle and in the id check, so it
     * must be non-null by then.
     */
    PoiBean article;

    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;

    private SpeechSynthesizer speechSynthesizer;
    private FloatingActionButton listenButton;
    /**
     * True from the first listen tap until the second tap or a failed start. onDataLoaded checks
     * it, so text that arrives after the user has switched listening off is not spoken.
     */
    private boolean isListening = false;
    private ArticleDetailPresenter presenter;


    /**
     * Computed on the first offset callback, when the header and toolbar heights are available.
     * Zero means it has not been computed yet.
     */
    private int scrollRange = 0;
    private RemoteImageView coverImage;
    private NetworkCircleImageView avatarView;
    private TextView nicknameView;
    private TextView briefView;
    private TextView titleView;
    private ProgressDialog progressDialog;
    PopupWindow morePopup;
    SeekBar fontSizeBar;
    private View footerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_article_check_web_view;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // "1" is checked first and wins when both extras are present. With "1" only the id is set,
        // so the header is bound from an otherwise fresh PoiBean.
        if (getIntent().hasExtra("1")) {
            article = new PoiBean();
            article.setId(getIntent().getStringExtra("1"));
        } else if (getIntent().hasExtra("3")) {
            article = (PoiBean) intent.getSerializableExtra("3");
        }

    }

    @Override
    protected int getTitleResId() {
        return R.string.empty_string;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.article_check_collapsingToolbarLayout);
        appBar = (AppBarLayout) findViewById(R.id.article_check_appBarLayout);

        coverImage = (RemoteImageView) collapsingToolbar.findViewById(R.id.article_check_image);
        avatarView = (NetworkCircleImageView) collapsingToolbar.findViewById(R.id.article_check_avatar);
        nicknameView = (TextView) collapsingToolbar.findViewById(R.id.article_check_nickname);
        briefView = (TextView) collapsingToolbar.findViewById(R.id.article_check_brief);
        titleView = (TextView) collapsingToolbar.findViewById(R.id.article_check_title);
        bindArticle();

        // With an empty id, articleUrl stays null and is passed to attach as null.
        if (!TextUtils.isEmpty(article.getId())) {
            articleUrl = ArticleUrlUtil.PathResolver.getArticleUrl(article.getId());
        }

        listenButton = (FloatingActionButton) findViewById(R.id.article_check_page_listen);

        webViewer = new ArticleWebViewer(this);
        webViewer.attach(savedInstanceState, R.id.framelayout, R.id.article_check_page_webviewer, articleUrl);
        webViewer.setCallback(this);
        webViewer.start();
        // The font index saved in preferences is applied to the viewer and is also used as the
        // popup seek bar's starting position, so the two agree.
        int fontSize = SharedPreferenceUtil.getInstance().getFontZoomIndex();
        webViewer.setFontSize(fontSize);
        // Builds the popup now. onOptionsItemSelected only shows it and depends on morePopup
        // having been created here.
        showMorePopup(fontSize);

        presenter = new ArticleDetailPresenter();
        presenter.setDataListener(this);

        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        listenButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        // The dialog cannot be dismissed by touching outside it or by pressing back.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        footerView = findViewById(R.id.article_page_footer);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_article_check_web_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_more) {
            // Anchors the popup to the toolbar's top-right corner, 10dp in from the right. Its y
            // offset is the toolbar height plus 15dp, which places it just below the toolbar.
            morePopup.showAtLocation(getToolbar(), Gravity.RIGHT|Gravity.TOP,
                    DensityUtil.dpToPx(this, 10), getToolbar().getHeight() + DensityUtil.dpToPx(this, 15));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewer.onPause();
        // The offset listener is removed on pause and added again in onResume, so header colour
        // updates only arrive while the page is in the foreground.
        appBar.removeOnOffsetChangedListener(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewer.onResume();
        appBar.addOnOffsetChangedListener(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The synthesizer exists only after article text has loaded, so it may be null. It is
        // stopped and destroyed before teardown so speech does not outlive the page.
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.destroy();
        }
        webViewer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_check_page_listen:
                // The first tap only switches the icon and requests the text, and speech begins in
                // onDataLoaded. The second tap restores the icon and stops speech only if the
                // synthesizer exists and is speaking.
                if (!isListening) {
                    isListening = true;
                    listenButton.setImageResource(R.drawable.ic_action_article_sound_1);
                    presenter.loadArticleText(article.getId());
                } else {
                    listenButton.setImageResource(R.drawable.ic_action_article_sound_0);

                    isListening = false;
                    if (speechSynthesizer != null && speechSynthesizer.isSpeaking()) {
                        speechSynthesizer.stopSpeaking();
                    }
                }

                break;
            case R.id.article_check_avatar:
            // Tapping the avatar or the nickname does the same thing: it opens the author's page
            // by the article's user id.
            case R.id.article_check_nickname: {
                ArticleNavigator.openUserPage(this, article.getUserId());
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataLoaded(Object result) {
        // The presenter delivers itself as the result. A new synthesizer is created every time the
        // text arrives while listening is still on, and its parameters are passed as strings.
        if (result instanceof ArticleDetailPresenter && isListening) {
            speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
            // The voice name comes from the saved listen setting, mapped through ListenOptions.
            String voiceName = new ListenOptions(this).getOptionVoice(SharedPreferenceUtil.getInstance().getListenSetting());
            speechSynthesizer.setParameter("voice_name", voiceName);
            speechSynthesizer.setParameter("speed", "50");
            speechSynthesizer.setParameter("volume", "80");
            speechSynthesizer.setParameter("engine_type", "cloud");
            String text = ((ArticleDetailPresenter) result).getArticleText();
            // A non-zero return code means speaking did not start. The listen flag and icon are
            // reset, and the raw code is shown as a toast.
            int code = speechSynthesizer.startSpeaking(text, null);
            if (code != 0) {
                isListening = false;
                listenButton.setImageResource(R.drawable.ic_action_article_sound_0);
                Toast.makeText(this, String.valueOf(code), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(int vrc, int hrc, String message) {
        // An error with an empty message shows nothing.
        if (!message.isEmpty())
            BaseApplication.getInstance().toast(message);
    }

    private void showMorePopup(int fontSize) {
        View v = getLayoutInflater().inflate(R.layout.layout_article_page_more, null);

        // The popup is two thirds of the display width, using integer math. For example, a 1080 px
        // display gives 720 px.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        morePopup = new PopupWindow(v, width * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with the outside-touchable and focusable settings, lets
        // a tap outside the popup dismiss it.
        morePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        morePopup.update();
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);

        TextView zeroView = (TextView) v.findViewById(R.id.acticle_page_more_fontsize0);
        TextView oneView = (TextView) v.findViewById(R.id.acticle_page_more_fontsize1);
        TextView twoView = (TextView) v.findViewById(R.id.acticle_page_more_fontsize2);

        int checkColor = getResources().getColor(R.color.xm_red_ff6262);
        int noCheckColor = getResources().getColor(R.color.xm_text_color_999);
        fontSizeBar = (SeekBar) v.findViewById(R.id.acticle_page_more_fontsize);
        // The seek bar listener gets the three size labels in index order 0, 1, 2, plus the
        // checked and unchecked colours to apply to them.
        fontSizeBar.setOnSeekBarChangeListener(new MoreFontSizeListener(this,
                new TextView[]{zeroView, oneView, twoView}, checkColor, noCheckColor));

        zeroView.setOnClickListener(new FontSizeZeroClickListener(this));
        oneView.setOnClickListener(new FontSizeOneClickListener(this));
        twoView.setOnClickListener(new FontSizeTwoClickListener(this));
        TextView reportView = (TextView) v.findViewById(R.id.acticle_page_more_report);
        reportView.setOnClickListener(new ArticleReportClickListener(this));

        // Set after the listener is attached, so a change from the bar's default progress reaches
        // that listener.
        fontSizeBar.setProgress(fontSize);

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == 0) {
            View toolbar = findViewById(R.id.toolbar);
            // The distance the header can collapse. For example, a 600 px header with a 168 px
            // toolbar gives 432.
            scrollRange = collapsingToolbar.getHeight() - toolbar.getHeight();
        }

        // verticalOffset is 0 when the header is fully expanded and becomes more negative as it
        // collapses. With range 432, an offset of -432 gives 0, which counts as collapsed and
        // shows an opaque black collapsed title. Any larger offset keeps that title fully
        // transparent. The expanded title is transparent in both cases.
        int offset = scrollRange + verticalOffset;
        if (offset <= 0) {
            collapsingToolbar.setCollapsedTitleTextColor(Color.argb(255, 0, 0, 0));
            collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        } else {
            collapsingToolbar.setCollapsedTitleTextColor(Color.argb(0, 0, 0, 0));
            collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        }
    }

    private void bindArticle() {
        collapsingToolbar.setTitle(article.getTitle());
        coverImage.setImageUrl(article.getCoverUrl());
        avatarView.setImageUrl(article.getAvatarUrl(), BaseApplication.getInstance());
        nicknameView.setText(article.getNickname());
        // The brief line is the source name, a space, then the publish time formatted by
        // TimeFormatUtil.
        briefView.setText(article.getSourceName() + " " + TimeFormatUtil.formatTime(article.getPublishTime()));
        titleView.setText(article.getTitle());


    }

    @Override
    public void onEnterFullScreen(View view, WebChromeClient.CustomViewCallback callback) {
        footerView.setVisibility(View.GONE);
        // Entering fullscreen hides the footer and forces landscape. Leaving it restores the
        // footer and forces portrait, not the orientation in use before.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onExitFullScreen() {
        footerView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }
}
