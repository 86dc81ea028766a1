/*
 * Shows an article's images with a footer for comments, sharing and collecting. init loads the
 * article by id and registers for EventBus. When ArticlePresenter reports back, onDataChanged
 * replaces the intent's article, adds the gallery fragment at the first image, creates the share
 * helper once, and fills the footer. Comment counts posted by the comments screen update the
 * footer through onArticleCommentEvent. Finishing after a collect tap posts a UserInfoEvent.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.api.ApiUrls.ArticleUrls;
import com.solvidor.xiangmo.data.api.presenter.ArticlePresenter;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.ArticleCommentEvent;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.ShareHelper;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.fragment.ArticleGalleryFragment;
import com.solvidor.xiangmo.widget.ArticleFooterWrapper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带评论的相帘看图展示.
 */
public class ArticleGalleryActivity extends ABaseToolbarActivity implements ResponseListener {

    private ArticlePresenter presenter;
    private MenuItem userMenuItem;

    /**
     * Starts as the Article from the intent, which supplies only the id to load until the
     * presenter returns the full article.
     */
    private Article article;

    private ShareHelper shareHelper;

    /**
     * Set by the footer's collect callback and never reset; finish checks it to decide whether to
     * post a UserInfoEvent.
     */
    private boolean collected = false;

    /**
     * Created with the activity but bound to views only in onDataChanged.
     */
    private ArticleFooterWrapper footerWrapper = new ArticleFooterWrapper();

    private ArticleFooterWrapper.OnAritcleFooterListener footerListener = new ArticleFooterWrapper
            .OnAritcleFooterListener() {

        @Override
        public void onClickComment() {
            ActivityNavigator.openArticleComments(ArticleGalleryActivity.this, article.getTitle(), article.getId());
        }

        @Override
        public void onClickShare() {
            // shareHelper stays null until the article loads, so share taps before then do
            // nothing.
            if (null != shareHelper) {
                shareHelper.openShareMenu();
            }
        }

        @Override
        public void onAddComment(String commentContent, String replyToNickName, int replyId) {
        }

        @Override
        public void onClickCollect() {
            collected = true;
        }
    };

    @Override
    protected int getContentRes() {
        return R.layout.activity_article_gallery;
    }

    @Override
    protected void processIntent(Intent intent) {
        article = (Article) intent.getSerializableExtra("3");
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.empty_string;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        presenter = new ArticlePresenter();
        presenter.setListener(this);
        // Loads by the intent article's id; the result arrives in onDataChanged or
        // onErrorHappened.
        presenter.loadArticle(article.getId());

        // Paired with the unregister call in onDestroy, so comment-count events are received from
        // init until the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery_page, menu);

        userMenuItem = menu.findItem(R.id.action_article_user);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_article_map) {
            // Special-type articles get no map, but the tap is still reported as handled.
            if (!article.isSpecialType()) {
                ActivityNavigator.openArticleMap(this, article);
            }
        } else if (id == R.id.action_article_user) {
            ActivityNavigator.openUserHome(this, article.getUserId());
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // The event, built with argument 1, is posted after the base finish and only if collect
        // was tapped.
        super.finish();

        if (collected) {
            EventBus.getDefault().post(UserInfoEvent.builder(1));
        }
    }

    @Override
    public void onDataChanged(Object responseData) {

        if (responseData instanceof ArticlePresenter) {
            article = presenter.getArticle();

            setTitle(article.getTitle());

            // The fragment receives the image list under "PO" and start index 0 under "PP"; with
            // no images, no fragment is added.
            if (article.getImages().size() > 0) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                Bundle args = new Bundle();
                args.putParcelableArrayList("PO", article.getImages());
                args.putInt("PP", 0);

                ArticleGalleryFragment fragment = new ArticleGalleryFragment();
                fragment.setArguments(args);

                transaction.add(R.id.fragment_content, fragment);
                transaction.commit();
            }

            // The null check keeps a repeated load from creating a second share helper.
            if (null == shareHelper) {
                shareHelper = new ShareHelper(this);
                shareHelper.initSso(ArticleUrls.getShareUrl(article));
                shareHelper.shareItem(article);
            }

            footerWrapper.init(this, article);
            footerWrapper.setOnAritcleFooterListener(footerListener);

            footerWrapper.setCommentCnt(article.getCommentCount());
            footerWrapper.setIsCollected(article.isCollected());
            footerWrapper.setIsLiked(article.isCollected());

            // Special-type articles hide the footer, the same condition that disables the map menu
            // item.
            if (article.isSpecialType()) {
                footerWrapper.hide();
            }
        }
    }

    @Override
    public void onErrorHappened(int errType, int errCode, String errMsg) {

        if (!errMsg.isEmpty()) {
            BaseApplication.getInstance().toast(errMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (null != shareHelper) {
            // Forwards activity results so the share helper can finish the sign-on step of
            // sharing.
            shareHelper.handleSsoResult(requestCode, resultCode, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleCommentEvent(ArticleCommentEvent event) {
        // Runs on the main thread, so the footer count can be updated directly from the posted
        // event.
        footerWrapper.setCommentCnt(event.getCount());
    }
}
