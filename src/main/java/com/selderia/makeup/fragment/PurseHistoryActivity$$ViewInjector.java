/*
 * Binds the purse history activity's views by id from the given source, and clears them again.
 * inject casts each found view to its field type and gives the reload button a forwarder that
 * calls the activity's onClick. reset nulls the same six fields, so the views must not be used
 * after it until inject runs again.
 */
package com.selderia.makeup.fragment;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;

public class PurseHistoryActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.selderia.makeup.fragment.PurseHistoryActivity target, Object source) {
    target.backImg = (ImageView) finder.findById(source, R.id.back_img_cancel);
    target.commontitle = (TextView) finder.findById(source, R.id.common_title);
    target.mSwipeRefreshLayout = (BGARefreshLayout) finder.findById(source, R.id.purse_history_refresh);
    target.mListView = (ListView) finder.findById(source, R.id.purse_history_list);
    target.emptyLayout = finder.findById(source, R.id.layout_empty);
    target.loadErrorLayout = (RelativeLayout) finder.findById(source, R.id.layout_load_error);
    // The reload button is not kept in a field; only its listener is set, so reset has nothing to
    // clear for it.
    finder.findById(source, R.id.error_page_reload).setOnClickListener(new PurseHistoryClickForwarder(target));
  }

  public static void reset(com.selderia.makeup.fragment.PurseHistoryActivity target) {
    target.backImg = null;
    target.commontitle = null;
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.emptyLayout = null;
    target.loadErrorLayout = null;
  }
}
