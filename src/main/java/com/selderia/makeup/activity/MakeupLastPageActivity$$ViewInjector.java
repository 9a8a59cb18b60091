/*
 * Looks up MakeupLastPageActivity's four annotated views by id from the source and stores them in
 * its fields. Clicks on three of them are routed to target.onClick. reset sets all four fields
 * back to null.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;

public class MakeupLastPageActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.selderia.makeup.activity.MakeupLastPageActivity target, Object source) {
    View view;
    // Each view's listener is set through the looked-up view, so every id must exist in the
    // layout.
    view = finder.findById(source, R.id.back_img_cancel);
    target.backImg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findById(source, R.id.common_right_img);
    target.zixunImageView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    // The title is only bound; it gets no click listener.
    view = finder.findById(source, R.id.common_title);
    target.commontitle = (TextView) view;
    view = finder.findById(source, R.id.takephone_bt);
    target.takePhoneBt = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }

  public static void reset(com.selderia.makeup.activity.MakeupLastPageActivity target) {
    target.backImg = null;
    target.zixunImageView = null;
    target.commontitle = null;
    target.takePhoneBt = null;
  }
}
