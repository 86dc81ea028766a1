package com.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the StickHeaderViewPager library's HeaderRecyclerAdapter (not served): position 0
 * is an empty header row of a negative view type; the subclass makes the other rows in
 * {@link #oncreateViewHolder(ViewGroup, int)} and binds every row.
 */
public abstract class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    public abstract RecyclerView.ViewHolder oncreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View header = new View(parent.getContext());
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return oncreateViewHolder(parent, viewType);
    }
}
