/*
 * Binds PurseDetailActivity's view fields to views found by id in source and gives four purse rows
 * click forwarders built around the activity; reset sets the same nine fields back to null.
 */
package com.selderia.makeup.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;

public class PurseDetailActivity$$ViewInjector {
  /**
   * Runs through Views.inject after the layout is set, so every id must already be in the view
   * tree found through source.
   */
  public static void inject(Views.Finder finder, final com.selderia.makeup.fragment.PurseDetailActivity target, Object source) {
    View view;
    target.mIndividualPurse = (RelativeLayout) finder.findById(source, R.id.layout_purse);
    target.backImg = (ImageView) finder.findById(source, R.id.back_img_cancel);
    target.commontitle = (TextView) finder.findById(source, R.id.common_title);
    // Each of the four rows is stored in its field and then gets its own forwarder holding the
    // activity.
    view = finder.findById(source, R.id.layout_purse_balance);
    target.purseBalance = (RelativeLayout) view;
    view.setOnClickListener(
        new PurseBalanceClickForwarder(target)
    );
    view = finder.findById(source, R.id.layout_purse_history);
    target.purseHistory = (RelativeLayout) view;
    view.setOnClickListener(
        new PurseDetailHistoryClickForwarder(target)
    );
    view = finder.findById(source, R.id.layout_ask_coupon);
    target.askCoupon = (RelativeLayout) view;
    view.setOnClickListener(
        new AskCouponClickForwarder(target)
    );
    view = finder.findById(source, R.id.layout_makeup_coupon);
    target.makeupCoupon = (RelativeLayout) view;
    view.setOnClickListener(
        new MakeupCouponClickForwarder(target)
    );
    target.myPurse = (TextView) finder.findById(source, R.id.text_purse);
    target.purseUnReadTip = (TextView) finder.findById(source, R.id.tv_purse_detail_unread_tip);
  }

  /**
   * Clears every field that inject set, including the four rows with listeners.
   */
  public static void reset(com.selderia.makeup.fragment.PurseDetailActivity target) {
    target.mIndividualPurse = null;
    target.backImg = null;
    target.commontitle = null;
    target.purseBalance = null;
    target.purseHistory = null;
    target.askCoupon = null;
    target.makeupCoupon = null;
    target.myPurse = null;
    target.purseUnReadTip = null;
  }
}
