package com.selderia.makeup.customise;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps the pages a RecyclingPagerAdapter has taken down, per view type, so getView can be handed
 * one back instead of inflating a new page. A scrapped page is offered first to the same
 * position, then to any position of its type.
 */
class ViewRecycler {
    private SparseArray<View>[] scrapByType;

    @SuppressWarnings("unchecked")
    void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        scrapByType = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapByType[i] = new SparseArray<View>();
        }
    }

    View getScrapView(int position, int viewType) {
        SparseArray<View> scrap = scrapFor(viewType);
        if (scrap == null || scrap.size() == 0) {
            return null;
        }
        int index = scrap.indexOfKey(position);
        if (index < 0) {
            index = scrap.size() - 1;
        }
        View view = scrap.valueAt(index);
        scrap.removeAt(index);
        return view;
    }

    void addScrapView(View view, int position, int viewType) {
        SparseArray<View> scrap = scrapFor(viewType);
        if (scrap != null) {
            scrap.put(position, view);
        }
    }

    /**
     * Drops every kept page, so the next instantiate binds fresh ones.
     */
    void scrapActiveViews() {
        if (scrapByType == null) {
            return;
        }
        for (SparseArray<View> scrap : scrapByType) {
            scrap.clear();
        }
    }

    private SparseArray<View> scrapFor(int viewType) {
        if (scrapByType == null || viewType < 0 || viewType >= scrapByType.length) {
            return null;
        }
        return scrapByType[viewType];
    }
}
