/*
 * Binds the refresh layout, list, back image and title of MineByTypeAcitvity by id from source
 * through the finder, casting each view to the field's type; reset sets all four back to null.
 */
package com.selderia.makeup.makeupBags;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;

public class MineByTypeAcitvity$$ViewInjector {
  public static void inject(Views.Finder finder, final MineByTypeAcitvity target, Object source) {
    View view;
    // Each cast assumes the view with that id has the field's type; a mismatch throws
    // ClassCastException.
    view = finder.findById(source, R.id.refreshLayout);
    target.mRefreshLayout = (BGARefreshLayout) view;
    view = finder.findById(source, R.id.makeup_detail_list);
    target.mListView = (ListView) view;
    view = finder.findById(source, R.id.back_img_cancel);
    target.backImg = (ImageView) view;
    view = finder.findById(source, R.id.common_title);
    target.commontitle = (TextView) view;
  }

  public static void reset(MineByTypeAcitvity target) {
    target.mRefreshLayout = null;
    target.mListView = null;
    target.backImg = null;
    target.commontitle = null;
  }
}
