/*
 * Shows the user's collected articles in a RecyclerFragment list. initView builds the linear
 * layout, the adapter and a CollectArticlePresenter and starts the first refresh; the fragment is
 * the presenter's ResponseListener. Each result goes to the adapter together with the presenter's
 * hasMore flag. Load-more requests are forwarded only when no load is running, and a UserInfoEvent
 * that passes check(1) clears the list and reloads it. EventBus registration lasts from onCreate
 * to onDestroy.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.solvidor.xiangmo.adapter.list.UserArticleAdapter;
import com.solvidor.xiangmo.api.data.presenter.CollectArticlePresenter;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ArticleOpener;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.request.network.BasePresenter;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.library.LoadMoreRecyclerView;
import com.library.OnLoadMoreListener;
import com.library.RecyclerFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectArticleFragment extends RecyclerFragment
        implements ResponseListener, OnLoadMoreListener {

    /**
     * Set only through newInstance. An instance made by the no-arg constructor, as on system
     * re-creation, keeps it null.
     */
    private Activity activity;

    /**
     * 1 while the fragment is visible to the user, 0 otherwise; it is set only in
     * setUserVisibleHint.
     */
    private int visibleState = 0;

    private CollectArticlePresenter presenter;

    private UserArticleAdapter adapter;

    private ArticleOpener router;


    @Override
    public void onDataChanged(Object source) {
        // Any source is cast to BasePresenter, so a listener call with a non-BasePresenter source
        // throws ClassCastException; onDataLoaded then ignores sources other than
        // CollectArticlePresenter.
        onDataLoaded((BasePresenter) source);
    }

    public static CollectArticleFragment newInstance(Activity activity){
        CollectArticleFragment fragment = new CollectArticleFragment();
        fragment.activity=activity;
        return fragment;

    }
    public static CollectArticleFragment newInstance(Activity activity, String data) {
        CollectArticleFragment fragment = new CollectArticleFragment();
        fragment.activity=activity;
        fragment.setData(data);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before initView has created the adapter and the presenter, so an
        // event can arrive while both are still null; onUserInfoEvent guards against that with its
        // adapter check.
        EventBus.getDefault()
                .register(this);
    }

    @Override
    public void initView() {
        setLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LoadMoreRecyclerView) getRecyclerView()).setLayoutManager(layoutManager);
        // The adapter and its item listener are set before presenter.refresh(), so onDataLoaded
        // finds a non-null adapter even if the response arrives immediately.
        adapter = new UserArticleAdapter();
        adapter.setListener(itemListener);

        presenter = new CollectArticlePresenter();
        // The listener must be set before refresh(), or the first page would never reach
        // onDataChanged.
        presenter.setListener(this);
        presenter.refresh();
        ((LoadMoreRecyclerView) getRecyclerView()).setAdapter(adapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onDataLoaded(BasePresenter source){
        if (source instanceof CollectArticlePresenter){
            // pendData receives the presenter's current article list and whether more pages exist,
            // and notifyDataSetChanged then rebinds the whole list rather than only the changed
            // rows.
            adapter.pendData(presenter.getArticles(),presenter.hasMore());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorHappened(int id, int errCode, String error) {
        if (id==presenter.hashCode()){
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CollectArticleFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectArticleFragment");
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the visibility hint as 1 or 0 after the superclass has handled it.
        if (isVisibleToUser) {
            visibleState = 1;
        } else {
            visibleState = 0;
        }
    }

    private UserArticleAdapter.UserArticleListener itemListener = new UserArticleAdapter.UserArticleListener() {
        @Override
        public void onItemClick(int position, Article article) {
            // Created on first click, using the attached Activity.
            if (router == null)
                router = new ArticleOpener(getActivity());
            router.openArticle(article);
        }

        @Override
        public void onItemLongClick(int posistion, Article article) {

        }
    };

    @Override
    public void onLoadMore() {
        // The isLoading check keeps repeated end-of-list callbacks from starting overlapping page
        // requests.
        if (!presenter.isLoading()){
            presenter.loadMore();
        }
    }
    /*
  事件更新标记
   */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event){
        // The adapter is null until initView has run, so an early event is dropped. After that, a
        // passing event clears the shown items first and then reloads from the first page.
        if (adapter!=null){
            if (event.check(1)){
                adapter.clear();
                presenter.refresh();
            }
        }
    }
}
