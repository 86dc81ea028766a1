/*
 * Lists the items the user has collected in a paged, pull-to-refresh list. PagedListController
 * asks for pages through onLoadMore, and the CollectedArticlePresenter loads them. The presenter
 * reports back by passing itself to onSuccess, and its items go to onDataLoaded. On failure the
 * empty state is swapped for a network or load-failure picture with a refresh button, and then the
 * controller is told the load failed. Tapping a row opens it as an article or as a place,
 * depending on the item's type code.
 */
package com.solvidor.xiangmo.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.recycler.CollectedArticleAdapter;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.data.api.user.CollectedArticlePresenter;
import com.solvidor.xiangmo.helper.ArticleNavigator;
import com.solvidor.xiangmo.helper.ModelConverter;
import com.solvidor.xiangmo.listener.FollowView;
import com.solvidor.xiangmo.model.CollectionItem;
import com.solvidor.xiangmo.model.PoiBean;
import com.solvidor.xiangmo.net.callback.DataListener;
import com.solvidor.xiangmo.widget.recyclerview.ItemClickListener;
import com.solvidor.xiangmo.widget.recyclerview.PagedListController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CollectedArticleActivity extends BaseActivity implements FollowView, DataListener, ItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CollectedArticleAdapter adapter;
    private PagedListController<CollectionItem> recyclerHelper;
    private CollectedArticlePresenter presenter;

    /**
     * One retry listener, created with the activity, is shared by both error empty states.
     */
    private View.OnClickListener retryListener = new RetryClickListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collected_article;
    }

    @Override
    protected int getTitleResId() {
        return R.string.collected_article_title;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_layout);
        adapter = new CollectedArticleAdapter(3, this);
        adapter.setListener(this);

        recyclerHelper = new PagedListController<>(refreshLayout, recyclerView, adapter, this);
        recyclerHelper.init();
        recyclerHelper.setupList(this, true, getResources().getColor(R.color.xm_color_238), 0);
        recyclerHelper.addDivider(this, getResources().getColor(R.color.split), getResources().getInteger(R.integer.dividerheight_px_normal));
        // The initial empty state has no button (0 and null); after an error it is replaced by one
        // with a refresh button, and nothing here sets it back.
        recyclerHelper.setEmptyState(R.drawable.pic_empty_collect, R.string.emptyview_msg_collect, 0, null);
        recyclerHelper.getView().setBackgroundColor(getResources().getColor(R.color.white));

        presenter = new CollectedArticlePresenter();
        presenter.setListener(this);

        // The presenter is created before this first refresh, since every onLoadMore call goes
        // straight to presenter.load.
        recyclerHelper.refresh();
    }

    @Override
    public void onSuccess(Object data) {
        // The presenter passes itself as the result; data of any other type is ignored.
        if (data instanceof CollectedArticlePresenter) {
            ArrayList<CollectionItem> items = ((CollectedArticlePresenter) data).getItems();
            recyclerHelper.onDataLoaded(items);
        }
    }

    @Override
    public void onError(int requestId, int statusCode, String errorMsg) {
        // Status -96 gets the network picture and message; every other status gets the
        // load-failure ones, and both offer the refresh button.
        if (statusCode == -96) {
            recyclerHelper.setEmptyState(R.drawable.pic_empty_network, R.string.empytview_msg_network, R.string.emptyview_btn_refresh, retryListener);
        } else {
            recyclerHelper.setEmptyState(R.drawable.pic_empty_loadfail, R.string.empytview_msg_loadfail, R.string.emptyview_btn_refresh, retryListener);
        }
        recyclerHelper.onLoadFailed();
    }

    @Override
    public void onLoadMore(int currentPage) {
        presenter.load(currentPage);
    }

    @Override
    public void onItemClick(int position) {
        CollectionItem collectionItem = adapter.getItem(position);
        // Type "C" opens an article. Type "H" is converted to a PoiBean and opened as a web page
        // or a native page, with 12 passed either way. Any other type does nothing.
        if (collectionItem.getType().equals("C")) {
            ArticleNavigator.openArticle(this, ModelConverter.toArticle(collectionItem));
        } else if (collectionItem.getType().equals("H")){
            PoiBean poiBean = ModelConverter.toPoi(collectionItem);
            if (poiBean.isWebPage()) {
                ArticleNavigator.openPoiWebPage(this, poiBean, 12);
            } else {
                ArticleNavigator.openPoiPage(this, poiBean, 12);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
