/*
 * Tracks a 1-based page counter and a loading flag for paged lists; resetPage returns to page 1
 * and clears the flag, while nextPage only increments.
 */
package com.solvidor.xiangmo.gender;

public class PageState {
    public static final int FIRST_PAGE = 1;
    private int page = FIRST_PAGE;
    private boolean loading = false;

    public int resetPage() {
        setLoading(false);
        page = FIRST_PAGE;
        return page;
    }

    public int getPage() {
        return page;
    }

    public void nextPage() {
        page++;
    }

    public boolean isFirstPage() {
        return page == FIRST_PAGE;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
