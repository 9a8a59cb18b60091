/*
 * Looks up the banner container, page indicator and pager by resource id in source and stores them
 * in a ViePagerVH holder, each cast to its field's type; reset sets those three fields back to
 * null.
 */
package com.selderia.makeup.adapter.v245Adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;

/**
 * Code-generated "injector" class for {@link com.selderia.makeup.adapter.v245Adapter.MakeupListAdapter.ViePagerVH} at
 * compile time.  Do not modify!
 */
public class MakeupListAdapter$ViePagerVH$$ViewInjector {
  /**
   * Reached from Views.inject(this, v) in the ViePagerVH constructor, before that constructor
   * registers its attach-state listener.
   */
  public static void inject(Views.Finder finder, final com.selderia.makeup.adapter.v245Adapter.MakeupListAdapter.ViePagerVH target, Object source) {
    View view;
    view = finder.findById(source, R.id.header_mainlayout);
    target.mViewPagerContainer = (RelativeLayout)view;
    view = finder.findById(source, R.id.indicator);
    target.mPageIndicator = (IconPageIndicator)view;
    view = finder.findById(source, R.id.pager);
    target.mViewPager = (ViewPager)view;
  }

  public static void reset(com.selderia.makeup.adapter.v245Adapter.MakeupListAdapter.ViePagerVH target) {
    target.mViewPagerContainer = null;
    target.mPageIndicator = null;
    target.mViewPager = null;
  }
}
