/*
 * Binds the two injected fields of MakeUpHomeActivity. inject looks up each view id through the
 * finder in the given source and casts it to the field's type; reset sets both fields back to
 * null. inject must run before either field is read.
 */
package com.selderia.makeup.activity.V250Activity;

import android.view.View;

import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.view.ChartView;

public class MakeUpHomeActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.selderia.makeup.activity.V250Activity.MakeUpHomeActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.swipeRefreshLayout);
    target.swipeRefreshLayout = (BGARefreshLayout)view;
    view = finder.findById(source, R.id.chart1);
    target.mChart = (ChartView)view;
  }

  public static void reset(com.selderia.makeup.activity.V250Activity.MakeUpHomeActivity target) {
    target.swipeRefreshLayout = null;
    target.mChart = null;
  }
}
