/*
 * Wires the try-on screen's views into a MakeUpTryActivity: inject looks up five views by id,
 * stores them in the target's fields and attaches click forwarders built around the target to four
 * views, while reset clears the stored fields again.
 */
package com.selderia.makeup.activity.V260Activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;

public class MakeUpTryActivity$$ViewInjector {
  /**
   * Each findById result is cast to the field's type, so a layout whose view under that id has
   * another type fails here with a ClassCastException.
   */
  public static void inject(final Views.Finder finder, final com.selderia.makeup.activity.V260Activity.MakeUpTryActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.back_img_cancel);
    target.backImg = (ImageView) view;
    view.setOnClickListener(new BackClickForwarder(target));
    target.commonTitle = (TextView) finder.findById(source, R.id.common_title);
    target.mStage = (ViewGroup) finder.findById(source, R.id.layout_stage);
    target.loadingBg = (ImageView) finder.findById(source, R.id.loading_bg);
    target.stageFootlayout = (RelativeLayout) finder.findById(source, R.id.stage_footlayout);
    finder.findById(source, R.id.btn_makeup_photo).setOnClickListener(new TakePhotoClickForwarder(target));
    finder.findById(source, R.id.duibi_tv).setOnClickListener(new CompareClickForwarder(target));
    finder.findById(source, R.id.common_right_img).setOnClickListener(new DownloadClickForwarder(target));
  }

  /**
   * Only the five view fields are nulled; the listeners that inject attached stay on their views.
   */
  public static void reset(com.selderia.makeup.activity.V260Activity.MakeUpTryActivity target) {
    target.backImg = null;
    target.commonTitle = null;
    target.mStage = null;
    target.loadingBg = null;
    target.stageFootlayout = null;
  }
}
