package com.library;

import android.view.View;

/**
 * Stand-in for the StickHeaderViewPager library's BaseListFragment (not served): the same page
 * as {@link RecyclerFragment} under other names; its keyword is the page's title.
 */
public abstract class BaseListFragment extends RecyclerFragment {

    /** Sets up the list; called once its view exists. */
    public abstract void setup();

    @Override
    public void initView() {
        setup();
    }

    public void setKeyword(String keyword) {
        setData(keyword);
    }

    public View getContentView() {
        return getRecyclerView();
    }
}
