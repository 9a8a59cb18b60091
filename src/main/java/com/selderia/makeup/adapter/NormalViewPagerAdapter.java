/*
 * Fragment pager adapter over a list passed in at construction. Each page position indexes
 * straight into that list, so getItem(2) returns its third fragment.
 */
package com.selderia.makeup.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class NormalViewPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;

    public NormalViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than an exception.
        return fragments == null ? 0 : fragments.size();
    }
}
