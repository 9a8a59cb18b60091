/*
 * Gives a PagerAdapter the getView/convertView reuse of list adapters. destroyItem hands each
 * removed page to ViewRecycler under its view type, and instantiateItem offers a scrap view back
 * to getView. A view type of INVALID_POSITION opts a position out of recycling.
 */
package com.selderia.makeup.customise;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
  private final ViewRecycler viewCache;
  static final int INVALID_POSITION = -1;

  public RecyclingPagerAdapter() {
    this(new ViewRecycler());
  }

  RecyclingPagerAdapter(ViewRecycler viewCache) {
    this.viewCache = viewCache;
    // getViewTypeCount is called from the constructor, before a subclass's fields are set, so an
    // override should return a constant.
    this.viewCache.setViewTypeCount(getViewTypeCount());
  }

  @Override public void notifyDataSetChanged() {
    this.viewCache.scrapActiveViews();
    super.notifyDataSetChanged();
  }

  @Override public final Object instantiateItem(final ViewGroup container, final int position) {
    final int viewType = this.getItemViewType(position);
    final View convertView = viewType == INVALID_POSITION ? null : this.viewCache.getScrapView(position, viewType);
    final View view = this.getView(position, convertView, container);

    // The view from getView is added to the container here, so getView must not attach it itself.
    container.addView(view);

    return view;
  }

  @Override public final void destroyItem(final ViewGroup container, final int position, final Object object) {
    final View view = (View) object;

    container.removeView(view);

    final int viewType = this.getItemViewType(position);

    if (viewType != INVALID_POSITION) {
      this.viewCache.addScrapView(view, position, viewType);
    }
  }

  @Override public final boolean isViewFromObject(final View view, final Object object) {
    // Each page's key object is its view itself.
    return view == object;
  }

  public int getViewTypeCount() {
    return 1;
  }

  public int getItemViewType(final int position) {
    return 0;
  }

  public abstract View getView(int position, View convertView, ViewGroup container);
}
