package com.solvidor.xiangmo.callback;

/**
 * A paged list screen: loads the given 1-based page when PagedListController asks for it.
 */
public interface FollowView {
    void onLoadPage(int page);
}
