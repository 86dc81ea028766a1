/*
 * Shows an article with a video player view above a web view of the article body and a footer bar,
 * loading full details through ArticlePresenter. init wires the presenter first, then configures
 * the player with the intent's article caption, then creates the web view wrapper. The activity
 * also implements the player interface p. Its a() and b() methods and onBackPressed all use
 * exitFullScreen and enterFullScreen, which pair player calls with showing or hiding the toolbar
 * and footer root. Collect and follow actions set flags that finish turns into one UserInfoEvent,
 * and lifecycle calls are forwarded to both the wrapper and the player.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.presenter.ArticlePresenter;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.callback.BrowserCallback;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.ArticleOpener;
import com.solvidor.xiangmo.gender.ShareHelper;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.ArticleFooterWrapper;
import com.solvidor.xiangmo.widget.ArticleWebViewWrapper;
import com.solvidor.xiangmo.widget.popwindow.ArticleMorePopup;
import com.umeng.analytics.MobclickAgent;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.base.h;
import com.youku.player.base.i;
import com.youku.player.base.p;
import com.youku.player.e_2;

import org.greenrobot.eventbus.EventBus;

public class ArticleVideoYoukuActivity extends ABaseToolbarActivity implements View.OnClickListener,
        ResponseListener, p {

    /**
     * Read from the intent in processIntent, then replaced by the presenter's copy in
     * onDataChanged; init uses it for the id, the caption and the show URL.
     */
    private Article article;

    private ArticlePresenter presenter;
    private YoukuPlayerView player;
    private ArticleWebViewWrapper webViewWrapper;
    private ArticleFooterWrapper footerWrapper = new ArticleFooterWrapper();
    /**
     * Looked up at the end of init and toggled with the toolbar in the full-screen helpers, so
     * those helpers depend on init having run.
     */
    private View footerRoot;
    private ArticleMorePopup morePopup;
    /**
     * Null until the first onDataChanged; the share click and onActivityResult check for null
     * because they can run before the load returns.
     */
    private ShareHelper shareHelper;
    private ArticleOpener linkHandler;

    // 用于判断是否需要刷新收藏数
    private boolean collected = false;
    // 用于判断是否需要刷新订阅数
    private boolean followChanged = false;

    /**
     * Custom views switch the screen to landscape, and hiding them switches it back to
     * portrait.
     */
    private BrowserCallback webViewListener = new BrowserCallback() {
        @Override
        public void onCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onPageEnd() {

        }

        @Override
        public void onReset() {
        }

        @Override
        public void onUrlAction(String url) {
            ActivityNavigator.openUserHome(ArticleVideoYoukuActivity.this, url);
        }

        @Override
        public void onFourArgAction(String articleUrl, String objectId, String likeCnt, String commentCnt) {
            linkHandler.openArticleFromFields(articleUrl, objectId, likeCnt, commentCnt);
        }

        @Override
        public void onTitleAction(String articleId) {
            ActivityNavigator.openCommentReply(ArticleVideoYoukuActivity.this, articleId);
        }

        @Override
        public void onCodeAction(char code, String userToken) {
            // Nothing is sent when checkLogin returns false. 'A' adds a follow and any other code
            // removes one, using the application's token.
            if(BaseApplication.getInstance().getUser_2().checkLogin(ArticleVideoYoukuActivity.this)) {
                if('A' == code) {
                    webViewWrapper.addFollowUser(BaseApplication.getInstance().getToken());
                } else {
                    webViewWrapper.delFollowUser(BaseApplication.getInstance().getToken());
                }

                // Set after either direction, so a follow followed by an unfollow still makes
                // finish post the event.
                followChanged = true;
            }
        }
    };

    private ArticleFooterWrapper.OnAritcleFooterListener footerListener = new ArticleFooterWrapper.OnAritcleFooterListener() {
        @Override
        public void onClickComment() {
            webViewWrapper.toCommentList();
        }

        @Override
        public void onClickCollect() {
            // 刷新收藏数
            collected = true;
        }

        @Override
        public void onClickShare() {
            if(shareHelper != null) {
                shareHelper.openShareMenu();
            }
        }

        @Override
        public void onAddComment(String articleId, String comment, int funcType) {
            // When the profile is null, the comment is dropped; otherwise it is sent with a
            // 14-character timestamp built from the yyyyMMddHHmmss pattern.
            Profile profile = BaseApplication.getInstance().getUser_2().getProfile();
            if(profile != null) {
                webViewWrapper.addComment(articleId, profile.getName(),
                        profile.getAlias(), profile.getEmail(), comment, TimeFormatUtil.formatNow("yyyyMMddHHmmss"));
            }
        }
    };

    private ArticleMorePopup.OnItemOnClickListener morePopupListener = new ArticleMorePopup.OnItemOnClickListener() {

        @Override
        public void onChangeFontSize(int index) {
            webViewWrapper.setTextZoom(index);
        }

        @Override
        public void onClickReport() {
            // Uses the current article's id, which comes from the presenter once loading has
            // finished.
            ActivityNavigator.openArticleReport(ArticleVideoYoukuActivity.this, article.getId());
        }
    };

    @Override
    protected int getContentRes() {
        return R.layout.activity_article_videoyouku;
    }

    @Override
    protected void processIntent(Intent intent) {
        // The extra key "3" must match the key used by whoever starts this activity.
        article = (Article)intent.getSerializableExtra("3");
    }

    @Override
    protected int getToolbarTitleRes() {
        // An empty placeholder; onDataChanged replaces it with the loaded article's title.
        return R.string.empty_string;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        linkHandler = new ArticleOpener(this);

        presenter = new ArticlePresenter();
        presenter.setListener(this);
        // Results return through onDataChanged or onErrorHappened because this activity is
        // registered as the listener.
        presenter.loadArticle(article.getId());

        // The player view comes from the layout and is set up in this order: this activity, the HD
        // definition preference, a listener, the intent article's caption, and this activity as
        // the UI listener.
        player = (YoukuPlayerView) findViewById(R.id.videoview);
        player.a(this);
        player.setPreferVideoDefinition(e_2.VIDEO_HD);
        player.setPlayerListener(new YoukuPlayerListener());
        player.b(article.getCaption());
        player.setUIListener(this);
        player.a(true);

        webViewWrapper = new ArticleWebViewWrapper(this);
        webViewWrapper.setWebViewListener(webViewListener);
        webViewWrapper.bindImageListener();

        // -1 for both coordinates means no location when building the show URL; a stored fix
        // replaces them.
        double lat = -1;
        double lon = -1;
        LocationHelper locationHelper = LocationHelper.getInstance();
        if(locationHelper.hasLatLng()) {
            lat = locationHelper.getLatitude();
            lon = locationHelper.getLongitude();
        }
        // savedInstanceState lets the wrapper restore what onSaveInstanceState wrote into the
        // bundle.
        webViewWrapper.create(savedInstanceState, R.id.framelayout, R.id.article_page_webviewer,
                ApiUrls.ArticleUrls.getShowUrl(article, lat, lon));

        webViewWrapper.setTextZoom(SharedPreferenceUtil.getInstance().getFontZoomIndex());

        morePopup = new ArticleMorePopup(this, morePopupListener);
        footerRoot = findViewById(R.id.article_page_footer_root);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the three handled items count as consumed; any other item goes to the
        // superclass.
        boolean result = true;
        int itemId = item.getItemId();
        if (itemId == R.id.action_more) {
            morePopup.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);

        } else if (itemId == android.R.id.home) {
            finish();

        } else if (itemId == R.id.action_article_map) {
            // Special-type articles still consume the map item and return true, but nothing opens.
            if(article.isSpecialType()) {
                // 特殊类型文章不显示地图
            } else {
                ActivityNavigator.openArticleMap(this, article);
            }

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewWrapper.onPause();
        // The player's b() is called here and its c() in onResume, so a change to one side needs
        // the matching change on the other.
        player.b();

        // This name must match the one passed to onPageStart in onResume.
        MobclickAgent.onPageEnd("ArticleVideoYoukuActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewWrapper.onResume();
        player.c();

        MobclickAgent.onPageStart("ArticleVideoYoukuActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webViewWrapper.onDestroy();
        player.d();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void finish() {
        // Reached from the home item, from a() and from the default back handling; the event is
        // posted after super.finish.
        super.finish();

        // When both flags are set, setStatus is called with 1 and then with 2 and 4.
        UserInfoEvent event = new UserInfoEvent();
        if(collected) {
            event.setStatus(1);
        }
        if(followChanged) {
            event.setStatus(2);
            event.setStatus(4);
        }

        // Posted only when a collect or follow action happened during this visit.
        if(followChanged || collected) {
            // 通知更新
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onDataChanged(Object data) {
        if(data instanceof ArticlePresenter) {
            article = presenter.getArticle();
            // Replaces the empty toolbar title from getToolbarTitleRes with the loaded article's
            // title.
            setTitle(article.getTitle());

            // Share
            if(shareHelper == null) {
                // Guarded so a second load keeps the existing share helper, while the footer below
                // is bound again on every load.
                shareHelper = new ShareHelper(this);
                shareHelper.initSso(ApiUrls.ArticleUrls.getShareUrl(article));
                shareHelper.shareItem(article);
            }

            // Footer
            footerWrapper.init(this, article);
            // Listener, comment count, and collected and liked states all come from the article
            // the presenter just returned.
            footerWrapper.setOnAritcleFooterListener(footerListener);
            footerWrapper.setCommentCnt(article.getCommentCount());
            footerWrapper.setIsCollected(article.isCollected());
            footerWrapper.setIsLiked(article.isLiked());

            if(article.isSpecialType()) {
                // 特殊类型文章不显示评论和收藏
                footerWrapper.hide();
            }
        }
    }

    @Override
    public void onErrorHappened(int errorType, int requestCode, String errorMessage) {
        // Empty messages are not shown.
        if(!errorMessage.isEmpty()) {
            BaseApplication.getInstance().toast(errorMessage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(shareHelper != null) {
            // Every activity result is forwarded whatever its request code, so the share helper
            // must pick out its own.
            shareHelper.handleSsoResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so the same bundle can feed the wrapper's create call in init after
        // recreation.
        webViewWrapper.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // When player.f() returns true, back only calls exitFullScreen and the activity stays
        // open; otherwise the default back handling runs and finishes the activity.
        if(player.f()) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /////////////////////////////////////////////////////////////////////
    //////// Video
    /////////////////////////////////////////////////////////////////////
    @Override
    public void a() {
        // Logs, then calls exitFullScreen when player.f() is true; otherwise it calls finish,
        // which can post the collect or follow event.
        Logger.log(getClass(), "onBackBtnClick");
        if(player.f()) {
            exitFullScreen();
        } else {
            finish();
        }
    }

    @Override
    public void b() {
        // Logs, then toggles: exitFullScreen when player.f() is true, otherwise enterFullScreen.
        Logger.log(getClass(), "onFullBtnClick");

        if(player.f()) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    /**
     * Pairs player.g() with making the toolbar and footer root visible again; enterFullScreen
     * mirrors it with player.h().
     */
    private void exitFullScreen() {
        player.g();
        getToolbar().setVisibility(View.VISIBLE);
        footerRoot.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden toolbar and footer stop taking layout space while
     * the player is expanded.
     */
    private void enterFullScreen() {
        player.h();
        getToolbar().setVisibility(View.GONE);
        footerRoot.setVisibility(View.GONE);
    }

    /**
     * Each override only calls super, so this listener behaves exactly like its base class i.
     */
    private class YoukuPlayerListener extends i {
        @Override
        public void a() {
            super.a();
        }

        @Override
        public void a(int i, h error) {
            super.a(i, error);
        }

        @Override
        public void a(int i) {
            super.a(i);
        }

        @Override
        public void b(int i) {
            super.b(i);
        }
    }
}
