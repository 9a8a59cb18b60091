/*
 * Binds the two views that TryColorRecordActivity reads. inject finds each view by id in source
 * and casts it into the target's field, and reset sets both fields back to null.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;

// Generated code from Butter Knife. Do not modify!
public class TryColorRecordActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final TryColorRecordActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.recycler_record);
    // The cast throws ClassCastException if the view with this id is not an ExpandableListView.
    target.mRecordListView = (ExpandableListView) view;
    view = finder.findById(source, R.id.refreshLayout);
    target.mRefreshLayout = (BGARefreshLayout) view;
  }

  public static void reset(TryColorRecordActivity target) {
    target.mRecordListView = null;
    target.mRefreshLayout = null;
  }
}
