package com.solvidor.xiangmo.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.gender.ColorDividerDecoration;
import com.solvidor.xiangmo.gender.PageState;
import com.solvidor.xiangmo.widget.WrapContentLinearLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Ties a SwipeRefreshLayout, a RecyclerView, a BaseAdapter and a PageState together to run paged
 * loading. Pulling to refresh or calling refreshList resets the page and asks IOnLoadList for it,
 * and scrolling near the end asks for the current page. The caller then reports back through
 * notifyLoadCompeleted or notifyLoadFailed, which update the adapter, advance the page and stop
 * the spinner. When an empty view is set and the list is an XMRecyclerView, data changes swap the
 * empty view and the list. setupRecyclerView must run before scrolling or loading, since it
 * installs the layout manager, scroll listener and adapter.
 */
public class SwipeRecyleWrapper<T> implements IOnDataChange {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BaseAdapter<T> baseAdapter;
    private PageState pageCounter;
    private IOnLoadList onLoadList;
    private View emptyView;
    private WrapContentLinearLayoutManager linearLayoutManager;

    /**
     * The adapter is raw-typed, so its items must in fact be T. swipeRefreshLayout may be null;
     * the refresh and empty-view paths then skip it.
     */
    public SwipeRecyleWrapper(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView,
            BaseAdapter baseAdapter, IOnLoadList onLoadList) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.baseAdapter = baseAdapter;
        this.pageCounter = new PageState();
        this.onLoadList = onLoadList;
    }

    @Override
    public void onDataChange(boolean isEmpty) {
        // Without an empty view nothing changes; only the empty view and the recycler view swap
        // visibility, not the refresh layout.
        if(emptyView != null) {
            View view = swipeRefreshLayout == null ? recyclerView : swipeRefreshLayout;
            if(isEmpty) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Registering with an XMRecyclerView lets its adapter observer call onDataChange on each
        // full data change; any other RecyclerView never calls it.
        if(recyclerView instanceof XMRecyclerView) {
            ((XMRecyclerView)recyclerView).setOnDataChange(this);
        }
    }

    public void setEmptyView(int emptyIconResId, int emptyTextResId, int emptyButtonResId, View.OnClickListener buttonClickListener) {
        if(swipeRefreshLayout != null) {
            ViewParent parent = swipeRefreshLayout.getParent();
            if(parent instanceof View) {
                // Views are looked up in the refresh layout's parent; if empty_recycler is absent,
                // emptyView stays null and onDataChange then does nothing.
                this.emptyView = ((View)parent).findViewById(R.id.empty_recycler);
                ImageView emptyIcon = (ImageView)((View)parent).findViewById(R.id.empty_image);
                if(emptyIcon != null) {
                    emptyIcon.setImageResource(emptyIconResId);
                }
                TextView emptyText = (TextView)((View)parent).findViewById(R.id.empty_tip);
                if(emptyText != null) {
                    emptyText.setText(emptyTextResId);
                }
                Button emptyButton = (Button)((View)parent).findViewById(R.id.empty_btn);
                // The button keeps its layout state unless both the button and a listener exist.
                if(emptyButton != null && buttonClickListener != null) {
                    emptyButton.setText(emptyButtonResId);
                    emptyButton.setVisibility(View.VISIBLE);
                    emptyButton.setOnClickListener(buttonClickListener);
                }
                if(recyclerView instanceof XMRecyclerView) {
                    ((XMRecyclerView)recyclerView).setOnDataChange(this);
                }
            }
        }
    }

    public void setupSwipeView() {
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The page is reset before loading so that notifyLoadCompeleted sees the first
                    // page and replaces the list instead of appending to it.
                    swipeRefreshLayout.setRefreshing(true);
                    pageCounter.resetPage();
                    onLoadList.onLoadList(pageCounter.getPage());
                }
            });
        }
    }

    public void setupRecyclerView(Context context, boolean hasFixSize, int colorId, int dp) {
        recyclerView.setHasFixedSize(hasFixSize);
        linearLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Example: 20 items plus the footer give a count of 21, so a downward scroll that
                // shows position 17 or later starts a load, unless PageState reports loading.
                if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 4
                        && dy > 0
                        && !pageCounter.isLoading()) {
                    onLoadList.onLoadList(pageCounter.getPage());
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the list is dragged or settling and resumes once it
                // comes to rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageLoader.getInstance().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoader.getInstance().pause();
                        break;
                }
            }
        });
        if(dp > 0) recyclerView.addItemDecoration(new ColorDividerDecoration(context, colorId, dp));
        // Set after the scroll listener and the divider; on an XMRecyclerView this also registers
        // the empty-state observer.
        recyclerView.setAdapter(baseAdapter);
    }

    public void setDividerByPX(Context context, int id, int px) {
        if(px > 0) {
            // Built with a zero dp height and then given its height in pixels directly.
            ColorDividerDecoration decoration = new ColorDividerDecoration(context, id, 0);
            decoration.setDividerHeight(px);
            recyclerView.addItemDecoration(decoration);
        }
    }

    public void refreshList() {
        // Skip loading only when a refresh is already in progress
        boolean shouldLoad = true;
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        } else if (swipeRefreshLayout != null) {
            shouldLoad = false;
        }
        if (shouldLoad) {
            pageCounter.resetPage();
            onLoadList.onLoadList(pageCounter.getPage());
        }
    }

    public PageState getPageCounter() {
        return pageCounter;
    }

    public void notifyLoadCompeleted(List<T> itemList) {
        boolean isLastPage = true;

        // A list of 20 or more items sets isLastPage false, which advances the page below. A shorter,
        // empty or null list leaves the page as it is.
        if (itemList != null && itemList.size() >= 20) {
            isLastPage = false;
        }

        // The loading flag follows isLastPage, and onScrolled skips loads while it is true.
        pageCounter.setLoading(isLastPage);

        // Checked before nextPage, so the response to a reset replaces the old items. clear does
        // not notify; the notifyDataSetChanged at the end covers it.
        if (pageCounter.isFirstPage()) {
            recyclerView.scrollToPosition(0);
            baseAdapter.clear();
        }

        // Example: 20 items on the first page clear the list, append with the loading footer and
        // advance the page, while 5 items append with the no-data footer and the page stays.
        baseAdapter.pendData(itemList, isLastPage);
        if (!isLastPage) {
            pageCounter.nextPage();
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // On an XMRecyclerView this also reports whether the list is now empty.
        baseAdapter.notifyDataSetChanged();
    }

    public void notifyLoadFailed() {
        // The page and the loading flag are left as they were, so the next trigger asks for the
        // same page again.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        baseAdapter.notifyDataSetChanged();
    }

    public void insertData(T item) {
        // Inserted at the head, and the whole list is redrawn.
        baseAdapter.insert(item);
        baseAdapter.notifyDataSetChanged();
    }

    public void hideEmpty() {
        if(emptyView != null) {
            // Like onDataChange, these toggles act only once an empty view has been set.
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void showEmpty() {
        if(emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
