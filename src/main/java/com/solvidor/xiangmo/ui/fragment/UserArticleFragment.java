/*
 * Shows a paged list of one user's articles. setup builds the RecyclerView and adapter and asks
 * UserArticleList for cached data keyed by userId. The request reports back through onDataChanged,
 * which hands its articles to the adapter. loadMore asks for the next page once some articles
 * exist. userId survives recreation through the saved state bundle, and a tapped article is opened
 * by an ArticleOpener created on first use.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvidor.xiangmo.adapter.list.UserArticleAdapter;
import com.solvidor.xiangmo.api.service.article.UserArticleList;
import com.solvidor.xiangmo.gender.ArticleOpener;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.library.BaseListFragment;
import com.library.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户文章列表.
 */
public class UserArticleFragment extends BaseListFragment implements ResponseListener, OnLoadMoreListener {
    private UserArticleList presenter;
    private UserArticleAdapter adapter;

    /**
     * Stays "-1" until a factory method sets the real id or onCreate restores it.
     */
    private String userId = "-1";
    private Activity activity;
    private ArticleOpener articleActionHelper;

    /**
     * User Article item listener
     */
    private UserArticleAdapter.UserArticleListener itemListener = new UserArticleAdapter.UserArticleListener() {
        @Override
        public void onItemClick(int position, Article article) {
            // Open new article
            if(null == articleActionHelper){
                // Created on the first tap and reused afterwards, using the factory's parent when
                // there is one and the current activity otherwise.
                articleActionHelper = new ArticleOpener(activity != null ? activity : getActivity());
            }
            articleActionHelper.openArticle(article);
        }

        @Override
        public void onItemLongClick(int position, Article article) {
            // Nothing now.
        }
    };


    @Override
    public void onDataChanged(Object o) {
        onDataLoaded((LoginCheckedRequest)o);
    }

    /**
     * Create fragment with user's id
     */
    public static UserArticleFragment newInstance(Activity parent, String userId){
        UserArticleFragment fragment = new UserArticleFragment();
        fragment.activity = parent;
        fragment.userId = userId;
        return fragment;
    }

    /**
     * Create fragment with keyword and user's id
     */
    public static UserArticleFragment newInstanceWithKeyword(Activity parent, String keyword, String userId){
        UserArticleFragment fragment = new UserArticleFragment();
        fragment.activity = parent;
        fragment.userId = userId;
        // The keyword is kept by the base list, while article requests use userId.
        fragment.setKeyword(keyword);
        return fragment;
    }


    @Override
    public void setup() {
        setLoadMoreListener(this); // Set Listener

        RecyclerView recyclerView = (RecyclerView)getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserArticleAdapter();
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);

        presenter = new UserArticleList();
        presenter.setListener(this);
        // Loads the cached articles for userId, and the result comes back through onDataChanged.
        presenter.getCachedJson(userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the id written by onSaveInstanceState, keeping the current value when the
            // key is absent.
            userId = savedInstanceState.getString("userId", userId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated fragment, whose field starts again at "-1", loads the same
        // user's articles.
        outState.putString("userId", userId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDataLoaded(LoginCheckedRequest request) {
        if(request instanceof UserArticleList) {
            // Passes the request's current articles to the adapter, then redraws.
            adapter.pendData(presenter.getArticles());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorHappened(int id, int type, String message) {
        // Only an error whose id equals the request's hashCode belongs to this list.
        if(id == presenter.hashCode()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("UserAriticleFragment");
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("UserAriticleFragment");
    }

    @Override
    public void loadMore() {
        // Paging is skipped while no articles are loaded, so an empty first result never leads to
        // a next-page request.
        if(!presenter.isArticlesEmpty()){
            presenter.loadNextPage(userId);
        }
    }
}
