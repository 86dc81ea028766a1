package com.solvidor.xiangmo.listener;

/**
 * A paged list screen: loads the given 1-based page when PagedListController asks for more.
 */
public interface FollowView {
    void onLoadMore(int currentPage);
}
