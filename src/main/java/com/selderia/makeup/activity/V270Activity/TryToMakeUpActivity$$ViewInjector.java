/*
 * Binds the try-on activity's views from a layout to its package-visible fields, and clears those
 * fields again. inject looks up each view by resource id through the finder, casts it to the
 * field's declared type and stores it on the activity. It also attaches click listeners to four of
 * the views. reset nulls the same fields so the activity no longer holds the views. inject must
 * run after the layout has been inflated into source.
 */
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

public class TryToMakeUpActivity$$ViewInjector
{
  /**
   * Each lookup is cast straight to the field type, so a layout view of another class makes the
   * cast throw a ClassCastException. Callers then see the whole inject fail, not a single missing
   * field.
   */
  public static void inject(Views.Finder paramFinder, final TryToMakeUpActivity paramTryToMakeUpActivity, Object source)
  {
    // Four views (back, method entry, series entry, change photo) get a listener built around the
    // activity. These are the same four ids listed in the activity's @OnClick.
    View backView = paramFinder.findById(source, R.id.iv_pre_create_back);
    paramTryToMakeUpActivity.mBack = ((LinearLayout)backView);
    backView.setOnClickListener(new BackClickListener(paramTryToMakeUpActivity));
    paramTryToMakeUpActivity.mChoiceColorRecyclerView = ((RecyclerView)paramFinder.findById(source, R.id.recyclerview_activity_try_to_makeup_choice_color));
    paramTryToMakeUpActivity.mChoiceDrawingRecyclerView = ((RecyclerView)paramFinder.findById(source, R.id.recyclerview_activity_try_to_makeup_choice_drawing));
    paramTryToMakeUpActivity.mChoiceFatherColorRecyclerView = ((RecyclerView)paramFinder.findById(source, R.id.recyclerview_activity_try_to_makeup_choice_more_color));
    paramTryToMakeUpActivity.colorNumTV = ((TextView)paramFinder.findById(source, R.id.color_num_tv));
    paramTryToMakeUpActivity.verticalSeekBar = ((VerticalSeekBar)paramFinder.findById(source, R.id.vertical_seekBar));
    paramTryToMakeUpActivity.currentMethodIV = ((ImageView)paramFinder.findById(source, R.id.iv_activity_try_to_makeup_change_drawing));
    paramTryToMakeUpActivity.currentMethodNameTv = ((TextView)paramFinder.findById(source, R.id.draw_name));
    paramTryToMakeUpActivity.mUnderShowcolorLayout = ((LinearLayout)paramFinder.findById(source, R.id.under_showcolor_layout));
    paramTryToMakeUpActivity.brandNameTitle = ((TextView)paramFinder.findById(source, R.id.brand_name_title));
    paramTryToMakeUpActivity.staticAvatarIV = ((ImageView)paramFinder.findById(source, R.id.static_avatar));
    paramTryToMakeUpActivity.layoutStaticAvatar = ((LinearLayout)paramFinder.findById(source, R.id.layout_static_avatar));
    View drawingView = paramFinder.findById(source, R.id.draw_fatherlayout);
    paramTryToMakeUpActivity.drawFatherlayout = ((LinearLayout)drawingView);
    drawingView.setOnClickListener(new DrawingLayoutClickListener(paramTryToMakeUpActivity));
    View fatherColorView = paramFinder.findById(source, R.id.father_color_layout);
    paramTryToMakeUpActivity.colorFatherLayout = ((LinearLayout)fatherColorView);
    fatherColorView.setOnClickListener(new FatherColorClickListener(paramTryToMakeUpActivity));
    paramTryToMakeUpActivity.fatherColorImg = ((PieChartView)paramFinder.findById(source, R.id.father_color_img));
    View changePhotoView = paramFinder.findById(source, R.id.img_pre_create_change_photo);
    paramTryToMakeUpActivity.imgreChangePhoto = ((ImageView)changePhotoView);
    changePhotoView.setOnClickListener(new ChangePhotoClickListener(paramTryToMakeUpActivity));
    paramTryToMakeUpActivity.cameraView = ((MdjCameraView)paramFinder.findById(source, R.id.mdj_camera));
    // blurLayout is declared as a plain View, so it is stored without a cast and any view type in
    // the layout is accepted.
    paramTryToMakeUpActivity.blurLayout = paramFinder.findById(source, R.id.blur_layout);
  }

  /**
   * Nulls every one of the 18 fields that inject assigns, in the same order. Listeners that inject
   * attached stay on the view objects, because only the activity's references are cleared here.
   */
  public static void reset(TryToMakeUpActivity paramTryToMakeUpActivity)
  {
    paramTryToMakeUpActivity.mBack = null;
    paramTryToMakeUpActivity.mChoiceColorRecyclerView = null;
    paramTryToMakeUpActivity.mChoiceDrawingRecyclerView = null;
    paramTryToMakeUpActivity.mChoiceFatherColorRecyclerView = null;
    paramTryToMakeUpActivity.colorNumTV = null;
    paramTryToMakeUpActivity.verticalSeekBar = null;
    paramTryToMakeUpActivity.currentMethodIV = null;
    paramTryToMakeUpActivity.currentMethodNameTv = null;
    paramTryToMakeUpActivity.mUnderShowcolorLayout = null;
    paramTryToMakeUpActivity.brandNameTitle = null;
    paramTryToMakeUpActivity.staticAvatarIV = null;
    paramTryToMakeUpActivity.layoutStaticAvatar = null;
    paramTryToMakeUpActivity.drawFatherlayout = null;
    paramTryToMakeUpActivity.colorFatherLayout = null;
    paramTryToMakeUpActivity.fatherColorImg = null;
    paramTryToMakeUpActivity.imgreChangePhoto = null;
    paramTryToMakeUpActivity.cameraView = null;
    paramTryToMakeUpActivity.blurLayout = null;
  }
}
