package com.selderia.makeup.activity.V270Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.dynamicmakeup.MdjCameraView;
import com.selderia.makeup.R;
import com.selderia.makeup.view.PieChartView;
import com.selderia.makeup.view.makeupbags.VerticalSeekBar;

/**
 * Binds layout views into the activity's fields and attaches click listeners for back, drawing
 * toggle, colour toggle and photo switch. The target fields cannot be private because they are
 * assigned from this class.
 */
public class TryToMakeUpCommonActivity$$ViewInjector {
  /**
   * Each cast must match the view type declared in the layout, or binding fails with
   * ClassCastException.
   */
  public static void inject(Views.Finder finder, com.selderia.makeup.activity.V270Activity.TryToMakeUpCommonActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_pre_create_back);
    target.mBack = (LinearLayout) view;
    view.setOnClickListener(new BackClickListener(target));
    target.mChoiceColorRecyclerView = (RecyclerView) finder.findById(source, R.id.recyclerview_activity_try_to_makeup_choice_color);
    target.mChoiceDrawingRecyclerView = (RecyclerView) finder.findById(source, R.id.recyclerview_activity_try_to_makeup_choice_drawing);
    target.mChoiceFatherColorRecyclerView = (RecyclerView) finder.findById(source, R.id.recyclerview_activity_try_to_makeup_choice_more_color);
    target.colorNumTV = (TextView) finder.findById(source, R.id.color_num_tv);
    target.verticalSeekBar = (VerticalSeekBar) finder.findById(source, R.id.vertical_seekBar);
    target.currentMethodIV = (ImageView) finder.findById(source, R.id.iv_activity_try_to_makeup_change_drawing);
    target.currentMethodNameTv = (TextView) finder.findById(source, R.id.draw_name);
    target.mUnderShowcolorLayout = (LinearLayout) finder.findById(source, R.id.under_showcolor_layout);
    target.brandNameTitle = (TextView) finder.findById(source, R.id.brand_name_title);
    target.staticAvatarIV = (ImageView) finder.findById(source, R.id.static_avatar);
    target.layoutStaticAvatar = (LinearLayout) finder.findById(source, R.id.layout_static_avatar);
    view = finder.findById(source, R.id.draw_fatherlayout);
    target.drawFatherlayout = (LinearLayout) view;
    view.setOnClickListener(new DrawingLayoutClickListener(target));
    view = finder.findById(source, R.id.father_color_layout);
    target.colorFatherLayout = (LinearLayout) view;
    view.setOnClickListener(new FatherColorClickListener(target));
    target.fatherColorImg = (PieChartView) finder.findById(source, R.id.father_color_img);
    view = finder.findById(source, R.id.img_pre_create_change_photo);
    target.imgreChangePhoto = (ImageView) view;
    view.setOnClickListener(new ChangePhotoClickListener(target));
    target.cameraView = (MdjCameraView) finder.findById(source, R.id.mdj_camera);
    target.blurLayout = finder.findById(source, R.id.blur_layout);
  }

  /**
   * Nulls every bound field so the views can be released. It must cover the same fields that
   * inject sets.
   */
  public static void reset(com.selderia.makeup.activity.V270Activity.TryToMakeUpCommonActivity target) {
    target.mBack = null;
    target.mChoiceColorRecyclerView = null;
    target.mChoiceDrawingRecyclerView = null;
    target.mChoiceFatherColorRecyclerView = null;
    target.colorNumTV = null;
    target.verticalSeekBar = null;
    target.currentMethodIV = null;
    target.currentMethodNameTv = null;
    target.mUnderShowcolorLayout = null;
    target.brandNameTitle = null;
    target.staticAvatarIV = null;
    target.layoutStaticAvatar = null;
    target.drawFatherlayout = null;
    target.colorFatherLayout = null;
    target.fatherColorImg = null;
    target.imgreChangePhoto = null;
    target.cameraView = null;
    target.blurLayout = null;
  }
}
