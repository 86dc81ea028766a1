/*
 * Tabbed screen built on the toolbar base. It inflates a layout holding a ViewPager and a
 * TabLayout. The subclass fills a TabPagerAdapter in initTabFragments, and the tabs are then bound
 * to the pager.
 */
package com.solvidor.xiangmo.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.TabPagerAdapter;

public abstract class ABaseTabActivity extends ABaseToolbarActivity {
    protected final String TAG = getClass().getSimpleName();

    private ViewPager mViewPager;

    //默认当前位置为0
    private int mCurItem = 0;

    @Override
    protected int getContentRes() {
        return R.layout.activity_normal_tabfragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setupViewPager();
    }

    private void setupViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.normal_tabfragment_viewpager);
        // The adapter gets its fragments and is set on the pager before the TabLayout is linked.
        // setupWithViewPager builds the tabs from the adapter's pages.
        setupViewPager(mViewPager);
        TabLayout mTabView = (TabLayout) findViewById(R.id.normal_tabfragment_tab);
        mTabView.setupWithViewPager(mViewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Every fragment must be added here. The pager reads the adapter's page count as soon as
        // setAdapter is called.
        initTabFragments(adapter);
        viewPager.setAdapter(adapter);
    }

    protected abstract void initTabFragments(TabPagerAdapter adapter);

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
