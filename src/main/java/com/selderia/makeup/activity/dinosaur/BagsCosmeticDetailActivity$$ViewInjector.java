/*
 * Binds the six @InjectView fields of BagsCosmeticDetailActivity to views looked up by id, and
 * clears them again. inject must run after the activity's layout is set, because every lookup goes
 * through the finder against source. reset sets each of the same references back to null.
 */
package com.selderia.makeup.activity.dinosaur;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Views;

import com.selderia.makeup.R;

public class BagsCosmeticDetailActivity$$ViewInjector
{
  /**
   * Each lookup is cast to the field's declared type. bottomBlackBlur stays a plain View, so any
   * view type under that id fits it.
   */
  public static void inject(Views.Finder paramFinder, final BagsCosmeticDetailActivity paramBagsCosmeticDetailActivity, Object source)
  {
    paramBagsCosmeticDetailActivity.seriesDetailLayout = ((RelativeLayout)paramFinder.findById(source, R.id.series_detail_layout));
    paramBagsCosmeticDetailActivity.bottomBlackBlur = paramFinder.findById(source, R.id.bottom_black_blur);
    paramBagsCosmeticDetailActivity.tryColorSlideThree = ((ImageView)paramFinder.findById(source, R.id.img_try_color_slide_three));
    paramBagsCosmeticDetailActivity.tryColorSlideTwo = ((ImageView)paramFinder.findById(source, R.id.img_try_color_slide_two));
    paramBagsCosmeticDetailActivity.layoutCosmeticColor = ((RelativeLayout)paramFinder.findById(source, R.id.rl_cosmetic_color));
    paramBagsCosmeticDetailActivity.layoutSlideTwo = ((RelativeLayout)paramFinder.findById(source, R.id.layout_slide_two));
  }

  /**
   * Afterwards the fields stay null until inject runs again, so using them in between throws
   * NullPointerException.
   */
  public static void reset(BagsCosmeticDetailActivity paramBagsCosmeticDetailActivity)
  {
    paramBagsCosmeticDetailActivity.seriesDetailLayout = null;
    paramBagsCosmeticDetailActivity.bottomBlackBlur = null;
    paramBagsCosmeticDetailActivity.tryColorSlideThree = null;
    paramBagsCosmeticDetailActivity.tryColorSlideTwo = null;
    paramBagsCosmeticDetailActivity.layoutCosmeticColor = null;
    paramBagsCosmeticDetailActivity.layoutSlideTwo = null;
  }
}
