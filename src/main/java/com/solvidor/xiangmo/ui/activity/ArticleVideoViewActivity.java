/*
 * Shows one article in a web view, loads its full details through ArticlePresenter, and then
 * builds the share menu and footer from the loaded data. init starts the presenter load and
 * creates the web view wrapper in the same pass, so the page can be showing before onDataChanged
 * runs. Until onDataChanged runs, shareHelper is null and the footer listener is not attached.
 * Callbacks from the page, the footer and the more-popup are routed to the wrapper,
 * ActivityNavigator or ArticleOpener. Two flags record collect and follow actions, and finish
 * turns them into a single UserInfoEvent.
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
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.ArticleFooterWrapper;
import com.solvidor.xiangmo.widget.ArticleWebViewWrapper;
import com.solvidor.xiangmo.widget.popwindow.ArticleMorePopup;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class ArticleVideoViewActivity extends ABaseToolbarActivity implements View.OnClickListener,
        ResponseListener {

    /**
     * Read from the intent in processIntent, then replaced by the presenter's copy in
     * onDataChanged; init calls getId on it, so a missing extra fails there.
     */
    private Article article;

    private ArticlePresenter presenter;
    private ArticleWebViewWrapper webViewWrapper;
    /**
     * Built with the activity but bound to this activity, the article and footerListener only
     * inside onDataChanged.
     */
    private ArticleFooterWrapper footerWrapper = new ArticleFooterWrapper();
    private ArticleMorePopup morePopup;
    /**
     * Null until the first onDataChanged; the share click and onActivityResult both check for null
     * because they can run before the article has loaded.
     */
    private ShareHelper shareHelper;
    private ArticleOpener linkHandler;

    // 用于判断是否需要刷新收藏数
    private boolean collected = false;
    // 用于判断是否需要刷新订阅数
    private boolean followChanged = false;

    /**
     * Custom views such as fullscreen video switch the screen to landscape, and hiding them
     * forces it back to portrait.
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
            // The URL from the page is handed unchanged to the user-home screen.
            ActivityNavigator.openUserHome(ArticleVideoViewActivity.this, url);
        }

        @Override
        public void onFourArgAction(String articleUrl, String objectId, String likeCnt, String commentCnt) {
            // The four string fields from the page are passed straight to ArticleOpener without
            // being parsed here.
            linkHandler.openArticleFromFields(articleUrl, objectId, likeCnt, commentCnt);
        }

        @Override
        public void onTitleAction(String articleId) {
            ActivityNavigator.openCommentReply(ArticleVideoViewActivity.this, articleId);
        }

        @Override
        public void onCodeAction(char code, String userToken) {
            // When checkLogin returns false, nothing is sent and followChanged stays false. Code
            // 'A' adds a follow and any other character removes one, and in both cases the token
            // comes from the application.
            if(BaseApplication.getInstance().getUser_2().checkLogin(ArticleVideoViewActivity.this)) {
                if('A' == code) {
                    webViewWrapper.addFollowUser(BaseApplication.getInstance().getToken());
                } else {
                    webViewWrapper.delFollowUser(BaseApplication.getInstance().getToken());
                }

                // Set after either an add or a delete, so following and then unfollowing still
                // counts as a change and finish will post the event.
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
            // When the profile is null, the comment is dropped; otherwise it is sent with the
            // author fields and a 14-character timestamp built from the yyyyMMddHHmmss pattern.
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
            // The popup's index goes straight to the web view, on the same scale that init uses
            // for the stored zoom index.
            webViewWrapper.setTextZoom(index);
        }

        @Override
        public void onClickReport() {
            // Reports by the id of the current article, which is the presenter's copy once the
            // load has returned.
            ActivityNavigator.openArticleReport(ArticleVideoViewActivity.this, article.getId());
        }
    };

    @Override
    protected int getContentRes() {
        return R.layout.activity_article_videoview;
    }

    @Override
    protected void processIntent(Intent intent) {
        // The article arrives as a serializable extra under the key "3"; whoever starts this
        // activity must use that key.
        article = (Article)intent.getSerializableExtra("3");
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.empty_string;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        linkHandler = new ArticleOpener(this);

        presenter = new ArticlePresenter();
        presenter.setListener(this);
        // Because this activity is the presenter's listener, the result comes back through
        // onDataChanged and failures come back through onErrorHappened.
        presenter.loadArticle(article.getId());

        webViewWrapper = new ArticleWebViewWrapper(this);
        webViewWrapper.setWebViewListener(webViewListener);
        webViewWrapper.bindImageListener();

        // A value of -1 for both coordinates stands for no location when the show URL is built; a
        // stored fix replaces them.
        double lat = -1;
        double lon = -1;
        LocationHelper locationHelper = LocationHelper.getInstance();
        if(locationHelper.hasLatLng()) {
            lat = locationHelper.getLatitude();
            lon = locationHelper.getLongitude();
        }
        // The show URL is built from the article read from the intent, and savedInstanceState is
        // passed so the wrapper can restore what onSaveInstanceState stored.
        webViewWrapper.create(savedInstanceState, R.id.framelayout, R.id.article_page_webviewer,
                ApiUrls.ArticleUrls.getShowUrl(article, lat, lon));

        webViewWrapper.setTextZoom(SharedPreferenceUtil.getInstance().getFontZoomIndex());

        morePopup = new ArticleMorePopup(this, morePopupListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // result starts as true, so the three handled items report the event as consumed; any
        // other item goes to the superclass.
        boolean result = true;
        int itemId = item.getItemId();
        if (itemId == R.id.action_more) {
            morePopup.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);

        } else if (itemId == android.R.id.home) {
            finish();

        } else if (itemId == R.id.action_article_map) {
            // For special-type articles the map item is still consumed (true is returned) but
            // nothing opens.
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

        // The page name here must match the one passed to onPageStart in onResume so the analytics
        // agent pairs the two calls.
        MobclickAgent.onPageEnd("ArticleVideoViewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewWrapper.onResume();

        MobclickAgent.onPageStart("ArticleVideoViewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        webViewWrapper.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void finish() {
        // Reached from the home item and, through the default back handling, from onBackPressed;
        // the event below is posted after super.finish.
        super.finish();

        // When both flags are set, setStatus is called with 1 and then with 2 and 4, in that
        // order.
        UserInfoEvent event = new UserInfoEvent();
        if(collected) {
            event.setStatus(1);
        }
        if(followChanged) {
            event.setStatus(2);
            event.setStatus(4);
        }

        // No event is posted when neither flag was set, so simply viewing an article triggers no
        // refresh.
        if(followChanged || collected) {
            // 通知更新
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onDataChanged(Object data) {
        // Only payloads that are the presenter itself are handled; any other payload is ignored.
        if(data instanceof ArticlePresenter) {
            article = presenter.getArticle();

            // Share
            if(shareHelper == null) {
                // The null guard keeps a repeated load from rebuilding the share helper, while the
                // footer below is bound again on each load.
                shareHelper = new ShareHelper(this);
                shareHelper.initSso(ApiUrls.ArticleUrls.getShareUrl(article));
                shareHelper.shareItem(article);
            }

            // Footer
            footerWrapper.init(this, article);
            // The listener is attached right after init, followed by the comment count and the
            // collected and liked states from the loaded article.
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
        // Empty messages produce no toast.
        if(!errorMessage.isEmpty()) {
            BaseApplication.getInstance().toast(errorMessage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(shareHelper != null) {
            // Every result is forwarded whatever its request code, so the share helper must filter
            // its own.
            shareHelper.handleSsoResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The wrapper handles back first; only when it returns false does the default back
        // handling run, which finishes the activity.
        if(!webViewWrapper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so that, on recreation, the bundle given to create in init holds the
        // wrapper's state.
        webViewWrapper.onSaveInstanceState(outState);
    }
}
