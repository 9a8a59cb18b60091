/*
 * Binds the views of MakeupChoiceActivity's layout to its fields. Each id is looked up through the
 * Butter Knife finder and cast to the field's type. Clicks on the back icon, the right-hand button
 * and the add-brand button are sent to the activity's single onClick method. reset nulls the same
 * fields. The activity calls Views.inject after setContentView, so the ids can be found in the
 * inflated layout.
 */
package com.selderia.makeup.makeupBags;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.view.HorizontalListView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class MakeupChoiceActivity$$ViewInjector {
  /**
   * The casts are unchecked. If a layout gives one of these ids to a view of another type, a
   * ClassCastException is thrown at this point, before any listener is attached.
   */
  public static void inject(Views.Finder finder, final com.selderia.makeup.makeupBags.MakeupChoiceActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.makeup_list);
    target.listView = (HorizontalListView) view;
    view = finder.findById(source, R.id.back_img_cancel);
    target.backImgCancel = (ImageView) view;
    // All three listeners forward to target.onClick. That method switches on v.getId(), so the id
    // used in each lookup here must match a case there.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.makeup_img);
    target.makeupImg = (ImageView) view;
    view = finder.findById(source, R.id.common_right_btn);
    target.rightBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.common_title);
    target.tilte = (TextView) view;
    view = finder.findById(source, R.id.brand_name);
    target.brandNameTV = (TextView) view;
    view = finder.findById(source, R.id.custom_name);
    target.customNameTV = (TextView) view;
    view = finder.findById(source, R.id.mycolor_gridview);
    target.myColorGridView = (GridView) view;
    view = finder.findById(source, R.id.brand_layout);
    target.brandLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.empty_brand_tv);
    target.emptyBrandTv = (TextView) view;
    view = finder.findById(source, R.id.other_makeup_gridview);
    target.otherColorGridView = (GridView) view;
    view = finder.findById(source, R.id.mz_color_gridview);
    target.mzColorGridView = (GridView) view;
    view = finder.findById(source, R.id.mycolor_empty_tip);
    target.myColorEmptyTV = (TextView) view;
    view = finder.findById(source, R.id.add_brand);
    target.addBrandBT = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls the same fourteen fields that inject assigns. It does not detach the click listeners,
   * which still reference the target.
   */
  public static void reset(com.selderia.makeup.makeupBags.MakeupChoiceActivity target) {
    target.listView = null;
    target.backImgCancel = null;
    target.makeupImg = null;
    target.rightBtn = null;
    target.tilte = null;
    target.brandNameTV = null;
    target.customNameTV = null;
    target.myColorGridView = null;
    target.brandLayout = null;
    target.emptyBrandTv = null;
    target.otherColorGridView = null;
    target.mzColorGridView = null;
    target.myColorEmptyTV = null;
    target.addBrandBT = null;
  }
}
