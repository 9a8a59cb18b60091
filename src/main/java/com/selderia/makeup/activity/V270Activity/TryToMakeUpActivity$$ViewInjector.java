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
 * Binds each view id to the field of the same role in TryToMakeUpActivity. Each cast must match
 * the view type in the layout, or inject throws ClassCastException.
 */
public class TryToMakeUpActivity$$ViewInjector
{
  public static void inject(Views.Finder paramFinder, final TryToMakeUpActivity paramTryToMakeUpActivity, Object paramObject)
  {
    // The four views listed in the @OnClick annotation on onClick each get their click listener
    // set here, right after lookup.
    View localView1 = paramFinder.findById(paramObject, R.id.iv_pre_create_back);
    paramTryToMakeUpActivity.mBack = ((LinearLayout)localView1);
    localView1.setOnClickListener(new BackClickListener(paramTryToMakeUpActivity));
    paramTryToMakeUpActivity.mChoiceColorRecyclerView = ((RecyclerView)paramFinder.findById(paramObject, R.id.recyclerview_activity_try_to_makeup_choice_color));
    paramTryToMakeUpActivity.mChoiceDrawingRecyclerView = ((RecyclerView)paramFinder.findById(paramObject, R.id.recyclerview_activity_try_to_makeup_choice_drawing));
    paramTryToMakeUpActivity.mChoiceFatherColorRecyclerView = ((RecyclerView)paramFinder.findById(paramObject, R.id.recyclerview_activity_try_to_makeup_choice_more_color));
    paramTryToMakeUpActivity.colorNumTV = ((TextView)paramFinder.findById(paramObject, R.id.color_num_tv));
    paramTryToMakeUpActivity.verticalSeekBar = ((VerticalSeekBar)paramFinder.findById(paramObject, R.id.vertical_seekBar));
    paramTryToMakeUpActivity.currentMethodIV = ((ImageView)paramFinder.findById(paramObject, R.id.iv_activity_try_to_makeup_change_drawing));
    paramTryToMakeUpActivity.currentMethodNameTv = ((TextView)paramFinder.findById(paramObject, R.id.draw_name));
    paramTryToMakeUpActivity.mUnderShowcolorLayout = ((LinearLayout)paramFinder.findById(paramObject, R.id.under_showcolor_layout));
    paramTryToMakeUpActivity.brandNameTitle = ((TextView)paramFinder.findById(paramObject, R.id.brand_name_title));
    paramTryToMakeUpActivity.staticAvatarIV = ((ImageView)paramFinder.findById(paramObject, R.id.static_avatar));
    paramTryToMakeUpActivity.layoutStaticAvatar = ((LinearLayout)paramFinder.findById(paramObject, R.id.layout_static_avatar));
    View localView2 = paramFinder.findById(paramObject, R.id.draw_fatherlayout);
    paramTryToMakeUpActivity.drawFatherlayout = ((LinearLayout)localView2);
    localView2.setOnClickListener(new DrawingLayoutClickListener(paramTryToMakeUpActivity));
    View localView3 = paramFinder.findById(paramObject, R.id.father_color_layout);
    paramTryToMakeUpActivity.colorFatherLayout = ((LinearLayout)localView3);
    localView3.setOnClickListener(new FatherColorClickListener(paramTryToMakeUpActivity));
    paramTryToMakeUpActivity.fatherColorImg = ((PieChartView)paramFinder.findById(paramObject, R.id.father_color_img));
    View localView4 = paramFinder.findById(paramObject, R.id.img_pre_create_change_photo);
    paramTryToMakeUpActivity.imgreChangePhoto = ((ImageView)localView4);
    localView4.setOnClickListener(new ChangePhotoClickListener(paramTryToMakeUpActivity));
    paramTryToMakeUpActivity.cameraView = ((MdjCameraView)paramFinder.findById(paramObject, R.id.mdj_camera));
    // Kept as a plain View, so the layout may use any view type for this id.
    paramTryToMakeUpActivity.blurLayout = paramFinder.findById(paramObject, R.id.blur_layout);
  }

  /**
   * Nulls every injected field. After this, any code that touches these views throws
   * NullPointerException.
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
