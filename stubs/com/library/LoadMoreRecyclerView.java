package com.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for the StickHeaderViewPager library's LoadMoreRecyclerView (not served): a
 * RecyclerView that calls its {@link OnLoadMoreListener} whenever it is scrolled down to its
 * last row.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && loadMoreListener != null && getChildCount() > 0 && getAdapter() != null
                        && getChildAdapterPosition(getChildAt(getChildCount() - 1)) == getAdapter().getItemCount() - 1) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
