/*
 * Holds an ordered set of fragments and their tab titles for a ViewPager, where index i in both
 * lists describes the same page.
 */
package com.solvidor.xiangmo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Adds to both lists together so titles stay aligned with fragments. No change notification is
     * sent here.
     */
    public void addPage(final Fragment fragment, final String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return titles.get(position);
    }

    /**
     * Does not call the superclass, so a fragment is not detached when its page leaves the range
     * the pager keeps.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
    }

}
