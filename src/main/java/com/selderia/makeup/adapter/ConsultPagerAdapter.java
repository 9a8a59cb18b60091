/*
 * Shows each consult view's root view as one page of a ViewPager, with one page per list entry.
 */
package com.selderia.makeup.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selderia.makeup.consult.BaseConsultView;

import java.util.List;

public class ConsultPagerAdapter extends PagerAdapter {
    private List<BaseConsultView> items;

    public ConsultPagerAdapter(List<BaseConsultView> items) {
        // The caller's list is held directly, and getCount reads its size on every call.
        this.items = items;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, final Object object) {
        container.removeView(this.items.get(position).getRootView());
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        // getRootView is called twice; it must return the same view both times, or the added view
        // and the returned key would differ.
        container.addView(this.items.get(position).getRootView());
        return this.items.get(position).getRootView();
    }
}
