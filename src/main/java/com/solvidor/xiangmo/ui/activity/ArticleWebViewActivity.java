/*
 * Shows one article in a web view and keeps its title, footer, sharing and follow state in step
 * with the page. init takes the article passed in the intent, asks ArticlePresenter for its full
 * details and loads the article page URL, which carries the last known latitude and longitude or
 * -1 for each. When the presenter reports back through onDataChanged, the loaded article replaces
 * the passed one, the share helper is built once and the footer is filled in. Callbacks from the
 * page, the footer and the "more" popup lead to navigation or act on the web view. finish posts a
 * UserInfoEvent on the default EventBus only if a collect or a follow change happened.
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
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.callback.BrowserCallback;
import com.solvidor.xiangmo.data.api.presenter.ArticlePresenter;
import com.solvidor.xiangmo.api.ApiUrls.ArticleUrls;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.ArticleOpener;
import com.solvidor.xiangmo.gender.ShareHelper;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.DensityUtil;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.ArticleFooterWrapper;
import com.solvidor.xiangmo.widget.ArticleWebViewWrapper;
import com.solvidor.xiangmo.widget.XMWebView.XMWebView;
import com.solvidor.xiangmo.widget.popwindow.ArticleMorePopup;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章详情
 */
public class ArticleWebViewActivity extends ABaseToolbarActivity
        implements View.OnClickListener, ResponseListener {
    /**
     * Starts as an empty placeholder, is replaced by processIntent with the extra keyed "3", and
     * is replaced again by the presenter's loaded copy in onDataChanged.
     */
    private Article article = new Article();
    private ArticlePresenter articlePresenter;

    //share
    private ShareHelper shareHelper;

    private ArticleFooterWrapper footerWrapper;
    private ArticleMorePopup morePopup;
    /**
     * Both flags only ever go from false to true during the screen's life; finish reads them to
     * decide whether to post an event.
     */
    private boolean collected = false;
    private boolean followChanged = false;

    @Override
    protected int getContentRes() {
        return R.layout.activity_article_webview;
    }

    @Override
    protected void processIntent(Intent intent) {
        // init calls getTitle and getId on this object, so the extra has to be present for the
        // screen to start.
        article = (Article) intent.getSerializableExtra("3");
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.empty_string;
    }

    private ArticleOpener bridgeHelper;

    @Override
    protected void init(Bundle savedInstanceState) {
        footerWrapper = new ArticleFooterWrapper();
        bridgeHelper = new ArticleOpener(this);
        Log.LOG = false;
        setTitle(article.getTitle());
        // A color int of 0 is fully transparent ARGB, so the title stays hidden until the page is
        // scrolled past the threshold below.
        setTitleColor(0);

        //request for article detail
        articlePresenter = new ArticlePresenter();
        // Registering this activity means the detail result comes back through onDataChanged and
        // failures through onErrorHappened.
        articlePresenter.setListener(this);
        articlePresenter.loadArticle(article.getId());

        //webview setup
        webViewWrapper = new ArticleWebViewWrapper(this);
        webViewWrapper.setWebViewListener(webViewListener);
        webViewWrapper.bindImageListener();
        // Both coordinates stay at -1 when LocationHelper has no fix, and those values go into the
        // show URL.
        double latitude = -1;
        double longitude = -1;
        LocationHelper helper = LocationHelper.getInstance();
        if (helper.hasLatLng()) {
            latitude = helper.getLatitude();
            longitude = helper.getLongitude();
        }
        webViewWrapper.create(savedInstanceState, R.id.framelayout, R.id.article_page_webviewer, ArticleUrls.getShowUrl(article, latitude, longitude));
        webViewWrapper.setOnScrollChangedCallback(new XMWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Compares the previous vertical offset with 200dp converted to pixels; at density
                // 3 the threshold is 600px, so oldt 601 shows the title in xm_title color and oldt
                // 600 or less makes it transparent again.
                if (oldt > DensityUtil.dp2px(ArticleWebViewActivity.this, 200)) {
                    setTitleColor(getResources().getColor(R.color.xm_title));
                } else {
                    setTitleColor(0);
                }
            }
        });
        // Sets the starting zoom from the stored preference; the popup's onChangeFontSize changes
        // it later for this page only.
        webViewWrapper.setTextZoom(SharedPreferenceUtil.getInstance().getFontZoomIndex());
        morePopup = new ArticleMorePopup(this, moreListener);
    }

    private ArticleWebViewWrapper webViewWrapper;

    /**
     * Handles events raised by the web view wrapper, which reach it through setWebViewListener in
     * init.
     */
    private BrowserCallback webViewListener = new BrowserCallback() {

        @Override
        public void onCustomView(View view, WebChromeClient.CustomViewCallback custom) {
            // The orientation is locked to landscape while a full-screen custom view is shown and
            // set back to portrait when it is hidden.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onPageEnd() {
            //do nothing
        }

        @Override
        public void onReset() {
            //nothing
        }

        @Override
        public void onUrlAction(String url) {
            ActivityNavigator.openUserHome(ArticleWebViewActivity.this, url);
        }

        @Override
        public void onFourArgAction(String userName, String authorName, String articleId, String articleUrl) {
            bridgeHelper.openArticleFromFields(userName, authorName, articleId, articleUrl);
        }

        @Override
        public void onTitleAction(String title) {
            ActivityNavigator.openCommentReply(ArticleWebViewActivity.this, title);
        }

        @Override
        public void onCodeAction(char code, String alias) {
            // Follow changes run only when checkLogin passes. Code 'A' adds a follow and any other
            // char removes it, and both use the app token.
            if (BaseApplication.getInstance().getUser_2().checkLogin(ArticleWebViewActivity.this)) {
                if ('A' == code) {
                    webViewWrapper.addFollowUser(BaseApplication.getInstance().getToken());
                } else {
                    webViewWrapper.delFollowUser(BaseApplication.getInstance().getToken());
                }
                // Set only after a logged-in follow or unfollow, so finish can report the change.
                followChanged = true;
            }
        }
    };


    /**
     * This listener is attached in onDataChanged, so footer actions work only after the article
     * details have loaded.
     */
    private ArticleFooterWrapper.OnAritcleFooterListener footerListener = new ArticleFooterWrapper.OnAritcleFooterListener() {
        @Override
        public void onClickComment() {
            webViewWrapper.toCommentList();
        }

        @Override
        public void onClickCollect() {
            // Only records the tap here; the flag makes finish post status 1.
            collected = true;
        }

        @Override
        public void onClickShare() {
            // shareHelper stays null until the first successful load, so a share tap before that
            // does nothing.
            if (null != shareHelper) {
                shareHelper.openShareMenu();
            }
        }

        @Override
        public void onAddComment(String comment, String commenter, int draftId) {
            //user
            Profile userInfo = BaseApplication.getInstance().getUser_2().getProfile();
            // With no profile the comment is dropped. Otherwise it is added to the page with the
            // author's name fields and a 14-digit timestamp in yyyyMMddHHmmss form.
            if (null != userInfo) {
                webViewWrapper.addComment(comment, userInfo.getName(), userInfo.getAlias(),
                        userInfo.getEmail(), commenter, TimeFormatUtil.formatNow("yyyyMMddHHmmss"));
            }
        }
    };

    private ArticleMorePopup.OnItemOnClickListener moreListener = new ArticleMorePopup.OnItemOnClickListener() {
        @Override
        public void onChangeFontSize(int size) {
            webViewWrapper.setTextZoom(size);
        }

        @Override
        public void onClickReport() {
            // The popup is closed before the report screen opens so it is not left over this
            // activity.
            morePopup.dismiss();
            ActivityNavigator.openArticleReport(ArticleWebViewActivity.this, article.getId());
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_more) {
            // Shows the popup centered on the root layout, with no offset.
            morePopup.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);
        } else if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_article_map) {
            // Special-type articles get no map; the same check hides the footer in onDataChanged.
            if (!article.isSpecialType()) {
                ActivityNavigator.openArticleMap(this, article);
            }
        } else {
            // Ids not handled here go to the superclass, and handled ones return true.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view is paused and resumed along with the activity, and page timing for
        // analytics is started and ended with it.
        webViewWrapper.onPause();
        MobclickAgent.onPageEnd("ArticleWebViewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewWrapper.onResume();
        MobclickAgent.onPageStart("ArticleWebViewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own teardown.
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
        super.finish();
        // setStatus returns the event, which allows the chained call below. Statuses are applied
        // in order, 1 for a collect and then 2 and 4 for a follow change.
        UserInfoEvent event = new UserInfoEvent();
        if (collected) {
            event.setStatus(1);
        }
        if (followChanged) {
            event.setStatus(2).setStatus(4);
        }
        if (followChanged || collected) {
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onDataChanged(Object o) {
        // Only presenter notifications are handled; any other object is ignored.
        if (o instanceof ArticlePresenter) {
            article = articlePresenter.getArticle();
            setTitle(article.getTitle());
            //share
            if (null == shareHelper) {
                shareHelper = new ShareHelper(this);
                shareHelper.initSso(ArticleUrls.getShareUrl(article));
                shareHelper.shareItem(article);
            }
            // The footer is set up again on every load with the article's comment count and its
            // collected and liked state.
            footerWrapper.init(this, article);
            footerWrapper.setOnAritcleFooterListener(footerListener);
            footerWrapper.setCommentCnt(article.getCommentCount());
            footerWrapper.setIsCollected(article.isCollected());
            footerWrapper.setIsLiked(article.isLiked());
            if (article.isSpecialType()) {
                footerWrapper.hide();
            }
        }
    }

    @Override
    public void onErrorHappened(int requestId, int errorCode, String detail) {
        // Only a non-empty detail is shown, and the footer stays unfilled after a failed load.
        if (!detail.isEmpty()) {
            BaseApplication.getInstance().toast(detail);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the share helper only once it exists, which is after the first
        // load.
        if (shareHelper != null) {
            shareHelper.handleSsoResult(requestCode, resultCode, data);
        }
    }
}
