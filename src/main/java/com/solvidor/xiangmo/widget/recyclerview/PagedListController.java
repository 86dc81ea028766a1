/*
 * Adapts SwipeRecyleWrapper to two loader types by wrapping each in an IOnLoadList that forwards
 * the requested page number. Its setup and load-result methods are exposed under extra names,
 * several in pairs that make the same call. The recycler view is also kept here so getView can
 * return it.
 */
package com.solvidor.xiangmo.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvidor.xiangmo.callback.FollowView;
import com.solvidor.xiangmo.gender.PageState;

import java.util.List;

/**
 * SwipeRecyleWrapper under the names the other version's list screens call, with their page
 * loader (a listener.FollowView or a callback.FollowView) as its IOnLoadList.
 */
public class PagedListController<T> extends SwipeRecyleWrapper<T> {
    private final RecyclerView recyclerView;

    public PagedListController(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView,
                               BaseAdapter adapter, final com.solvidor.xiangmo.listener.FollowView loader) {
        super(swipeRefreshLayout, recyclerView, adapter, new IOnLoadList() {
            @Override
            public void onLoadList(int page) {
                // The page number chosen by SwipeRecyleWrapper is passed unchanged to onLoadMore.
                loader.onLoadMore(page);
            }
        });
        this.recyclerView = recyclerView;
    }

    public PagedListController(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView,
                               BaseAdapter adapter, final FollowView loader) {
        super(swipeRefreshLayout, recyclerView, adapter, new IOnLoadList() {
            @Override
            public void onLoadList(int page) {
                // This loader receives the same page number through onLoadPage instead.
                loader.onLoadPage(page);
            }
        });
        this.recyclerView = recyclerView;
    }

    /** Pull-to-refresh reloads from the first page. */
    public void init() {
        setupSwipeView();
    }

    /**
     * setupList and setupRefresh make the same call; hasFixSize, color and dp go straight to
     * setupRecyclerView.
     */
    public void setupList(Context context, boolean hasFixSize, int color, int dp) {
        setupRecyclerView(context, hasFixSize, color, dp);
    }

    public void setupRefresh(Context context, boolean hasFixSize, int color, int dp) {
        setupRecyclerView(context, hasFixSize, color, dp);
    }

    public void addDivider(Context context, int color, int px) {
        // addDivider and setupDivider are the same; the divider size here is in pixels, unlike the
        // dp of setupList.
        setDividerByPX(context, color, px);
    }

    public void setupDivider(Context context, int color, int px) {
        setDividerByPX(context, color, px);
    }

    public void setEmptyState(int iconResId, int textResId, int buttonResId, View.OnClickListener buttonListener) {
        setEmptyView(iconResId, textResId, buttonResId, buttonListener);
    }

    public RecyclerView getView() {
        return recyclerView;
    }

    public void refresh() {
        refreshList();
    }

    public void onDataLoaded(List<T> items) {
        // onDataLoaded and setData both report a loaded page this way, just as onLoadFailed and
        // loadFailed both report a failed load.
        notifyLoadCompeleted(items);
    }

    public void setData(List<T> items) {
        notifyLoadCompeleted(items);
    }

    public void onLoadFailed() {
        notifyLoadFailed();
    }

    public void loadFailed() {
        notifyLoadFailed();
    }

    public PageState getState() {
        // Returns the wrapper's page counter, typed as PageState.
        return getPageCounter();
    }
}
