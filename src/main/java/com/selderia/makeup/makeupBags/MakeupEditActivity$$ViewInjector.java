/*
 * Fills the list, back image and title fields of MakeupEditActivity by looking up each id through
 * the finder in source; it must run after the layout exists.
 */
package com.selderia.makeup.makeupBags;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;

public class MakeupEditActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final MakeupEditActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.makeup_detail_list);
    target.mListView = (ListView) view;
    view = finder.findById(source, R.id.back_img_cancel);
    target.backImg = (ImageView) view;
    view = finder.findById(source, R.id.common_title);
    target.commontitle = (TextView) view;
  }

  /**
   * Clears the same three fields, leaving them null until the next inject.
   */
  public static void reset(MakeupEditActivity target) {
    target.mListView = null;
    target.backImg = null;
    target.commontitle = null;
  }
}
