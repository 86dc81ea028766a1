/*
 * Shows the list built by a MyArticleListRequest in a load-more recycler list. initView creates
 * the adapter and the request and starts the first refresh. Each answer returns through
 * onDataChanged, and refreshData hands the request's current articles and page state to the
 * adapter. Reaching the end of the list asks for another page only once some articles exist. A
 * UserInfoEvent that passes check(8) clears the list and refreshes from the start; EventBus
 * delivers these from onCreate until onDestroy.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.solvidor.xiangmo.adapter.list.UserArticleAdapter;
import com.solvidor.xiangmo.api.remote.article.MyArticleListRequest;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ArticleOpener;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.library.OnLoadMoreListener;
import com.library.LoadMoreRecyclerView;
import com.library.RecyclerFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyArticleFragment extends RecyclerFragment implements ResponseListener, OnLoadMoreListener {
    private Activity activity;
    private ArticleOpener actionHelper;
    private MyArticleListRequest articlePresenter;

    private int visibleFlag = 0;
    private UserArticleAdapter adapter;
    /**
     * ArticleOpener is built on the first click from the activity given to newInstance, or from
     * the host activity when that field is not set.
     */
    private UserArticleAdapter.UserArticleListener itemListener = new UserArticleAdapter.UserArticleListener() {
        @Override
        public void onItemClick(int position, Article article) {
            // The opener is built lazily on the first click and reused; it takes the
            // factory-supplied activity, falling back to the host activity when that field is
            // null.
            if (actionHelper == null)
                actionHelper = new ArticleOpener(activity != null ? activity : getActivity());
            actionHelper.openArticle(article);
        }

        @Override
        public void onItemLongClick(int position, Article article) {

        }
    };

    @Override
    public void onDataChanged(Object data) {
        // The data must be a LoginCheckedRequest or the cast throws; refreshData then ignores any
        // request type other than MyArticleListRequest.
        refreshData((LoginCheckedRequest) data);
    }

    public static MyArticleFragment newInstance(Activity activity) {
        MyArticleFragment fragment = new MyArticleFragment();
        // The activity lives only in a field, not in the arguments, so a fragment recreated
        // through the no-arg constructor has it null and the click handler falls back to
        // getActivity().
        fragment.activity = activity;
        return fragment;
    }

    public static MyArticleFragment newInstance(Activity activity, String title) {
        MyArticleFragment fragment = new MyArticleFragment();
        fragment.activity = activity;
        fragment.setData(title);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        setLoadMoreListener((OnLoadMoreListener) this);
        LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserArticleAdapter();
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
        // The request is created here, after the adapter, so any code that finds adapter non-null
        // can also rely on articlePresenter.
        articlePresenter = new MyArticleListRequest();
        articlePresenter.setListener(this);
        articlePresenter.refreshArticles();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void refreshData(LoginCheckedRequest request) {
        if (request instanceof MyArticleListRequest) {
            // The adapter receives whatever list the request currently holds, plus its page state,
            // and notifyDataSetChanged redraws every row.
            adapter.pendData(articlePresenter.getArticles(), articlePresenter.getPageState());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorHappened(int requestId, int errorCode, String errorAlert) {
        // Errors are matched by the presenter's hashCode, which is how a response is tied back to
        // this fragment's request.
        if (requestId == articlePresenter.hashCode()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyAriticleFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyAriticleFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleFlag = 1;
        } else {
            visibleFlag = 0;
        }
    }

    @Override
    public void loadMore() {
        // Before the first refresh has produced articles, load-more does nothing, leaving the
        // first page to refreshArticles.
        if (!articlePresenter.isArticlesEmpty()) {
            articlePresenter.loadMoreArticles();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // The event can arrive after onCreate but before initView has built the adapter; the null
        // check skips it then, and an event failing check(8) is ignored.
        if (adapter != null && event.check(8)) {
            adapter.clear();
            articlePresenter.refreshArticles();
        }
    }
}
