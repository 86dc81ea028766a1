package com.library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the StickHeaderViewPager library's RecyclerFragment (not served): a page whose
 * view is a {@link LoadMoreRecyclerView}, set up by the subclass in {@link #initView()}. Its data
 * string is the page's title in {@link StickHeaderViewPager}'s tabs.
 */
public abstract class RecyclerFragment extends Fragment {
    String data;
    private LoadMoreRecyclerView recyclerView;
    private OnLoadMoreListener loadMoreListener;

    /** Sets up the list; called once its view exists. */
    public abstract void initView();

    public void setData(String data) {
        this.data = data;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (recyclerView != null) {
            recyclerView.setLoadMoreListener(listener);
        }
    }

    public LoadMoreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new LoadMoreRecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setLoadMoreListener(loadMoreListener);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        recyclerView = null;
        super.onDestroyView();
    }
}
