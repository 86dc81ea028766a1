/*
 * Searches articles by keyword and lists the results in a paged, pull-to-refresh list. A keyword
 * may arrive in the intent extra "SCHARTICLE"; when it is non-empty it is placed in the edit box
 * and page 1 is requested at once. PagedListController asks for pages through onLoadPage, and
 * SearchPresenter returns results through onDataLoaded, which hands them to the controller.
 * Tapping a result copies its fields into a PoiBean and opens it as a web or native article. The
 * broadcast receiver registered in initViews is unregistered in onDestroy.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.recycler.SearchResultAdapter;
import com.solvidor.xiangmo.base.BaseActivity2;
import com.solvidor.xiangmo.broadcast.ReceiverUtils;
import com.solvidor.xiangmo.callback.FollowView;
import com.solvidor.xiangmo.data.api.presenter.SearchPresenter;
import com.solvidor.xiangmo.helper.ArticleNavigator;
import com.solvidor.xiangmo.model.PoiBean;
import com.solvidor.xiangmo.model.SearchResultModel;
import com.solvidor.xiangmo.net.listener.DataListener;
import com.solvidor.xiangmo.widget.recyclerview.ItemClickListener;
import com.solvidor.xiangmo.widget.recyclerview.PagedListController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

// 搜索
public class ArticleSearchActivity extends BaseActivity2 implements FollowView, DataListener, ItemClickListener {

    private TextView backButton;
    EditText searchEdit;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private SearchPresenter searchPresenter;
    SearchResultAdapter adapter;
    private PagedListController<SearchResultModel> listHelper;
    /**
     * Both search and onLoadPage query with this field, so later pages continue the keyword stored
     * here, not whatever the edit box holds.
     */
    String keyword;

    private BroadcastReceiver receiver;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_article_search;
    }

    @Override
    protected void handleIntent(Intent intent) {
        keyword = intent.getStringExtra("SCHARTICLE");
        // The keyword is read before the base class handles the intent.
        super.handleIntent(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_layout);
        adapter = new SearchResultAdapter(this);
        adapter.setListener(this);

        // The controller is built and initialised before refresh colours and the divider are
        // configured on it.
        listHelper = new PagedListController<>(refreshLayout, recyclerView, adapter, this);
        listHelper.init();
        listHelper.setupRefresh(this, true, getResources().getColor(R.color.xm_color_238), 0);
        listHelper.addDivider(this, getResources().getColor(R.color.split),
                getResources().getInteger(R.integer.dividerheight_px_normal));

        searchEdit = (EditText) findViewById(R.id.article_search_text);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        clearButton = (ImageView) findViewById(R.id.article_search_clear);
        clearButton.setOnClickListener(new SearchClearListener(this));

        backButton = (TextView) findViewById(R.id.article_search_back);
        backButton.setOnClickListener(new SearchBackListener(this));
        searchPresenter = new SearchPresenter();
        searchPresenter.setDataListener(this);


        if (keyword != null && !keyword.isEmpty()) {
            // subSequence(0, length) is the whole keyword, so the box shows it unchanged.
            searchEdit.setText(keyword.subSequence(0, keyword.length()));
            searchEdit.clearFocus();
            search();
        }

        // The returned receiver is stored so that onDestroy can unregister the same instance.
        receiver = ReceiverUtils.register(this, new SearchReceiverCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        searchEdit.clearFocus();
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onDataLoaded(Object data) {
        // The presenter passes itself as the result. Results for whichever page was requested go
        // to the controller through setData.
        if (data instanceof SearchPresenter) {
            ArrayList<SearchResultModel> items = ((SearchPresenter) data).getResults();
            listHelper.setData(items);
        }
    }

    @Override
    public void onError(int vrc, int hrc, String message) {
        // Every error ends the controller's current load. The message and codes are not shown.
        listHelper.onLoadFailed();
    }

    @Override
    public void onItemClick(int position) {
        SearchResultModel item = adapter.getItem(position);
        // Rebuilds a PoiBean from the search result, because the navigator methods take a PoiBean.
        // resetState runs after the counts are copied and before the author fields are set.
        PoiBean poiBean = new PoiBean();
        poiBean.setId(item.getId());
        poiBean.setTitle(item.getTitle());
        poiBean.setCoverUrl(item.getCoverUrl());
        poiBean.setCategory(item.getCategory());
        poiBean.setCommentCount(item.getCommentCount());
        poiBean.setPraiseCount(item.getPraiseCount());
        poiBean.setCollectCount(item.getCollectCount());
        poiBean.resetState();
        poiBean.setUserId(item.getUserId());
        poiBean.setNickname(item.getNickname());
        poiBean.setAvatarUrl(item.getAvatarUrl());

        // The web or native choice is made on the rebuilt bean. Both branches pass the same
        // request code, 12.
        if (poiBean.isWebArticle()) {
            ArticleNavigator.openWebArticle(this, poiBean, 12);
        } else {
            ArticleNavigator.openArticle(this, poiBean, 12);
        }
    }

    @Override
    public void onLoadPage(int page) {
        searchPresenter.search(keyword, page);
    }

    final void search() {
        // Always starts again from page 1 with the current keyword field.
        searchPresenter.search(keyword, 1);
    }
}
