package com.library;

/**
 * Stand-in for the StickHeaderViewPager library's load-more callback (not served). The app
 * implements it under two names: {@link LoadMoreRecyclerView} calls {@link #onLoadMore()}, which
 * by default hands on to {@link #loadMore()}.
 */
public interface OnLoadMoreListener {
    /** The list was scrolled to its last row. */
    default void onLoadMore() {
        loadMore();
    }

    default void loadMore() {
    }
}
