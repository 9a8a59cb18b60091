/*
 * Copies the activity's layout views into its package-visible fields by looking each id up through
 * the finder, so the activity can use them once injection has run. While binding, it attaches a
 * click listener to the map title, analysed text, recommend text, scan-again and back views. The
 * back view gets a listener but is kept in no field. reset clears every field that inject assigns
 * and leaves the click listeners on the views.
 */
package com.selderia.makeup.activity.mirror;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;

public class MirrorAnalysedActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final MirrorAnalysedActivity target, Object source) {
    target.mStageLayout = ((ViewGroup)finder.findById(source, R.id.layout_stage));
    target.apngLoading = ((ImageView)finder.findById(source, R.id.loading_apng));
    target.report_text = ((TextView)finder.findById(source, R.id.report_text));
    target.report_layout = ((LinearLayout)finder.findById(source, R.id.report_layout));
    target.tryRecommendList = ((LinearLayout)finder.findById(source, R.id.try_recommendlist));
    target.recommend_iv_one = ((ImageView)finder.findById(source, R.id.recommend_iv_one));
    // The view is held in a local here and again below because the listener views must be both
    // stored and wired from the same lookup.
    View view = finder.findById(source, R.id.recommend_iv_two);
    target.recommend_iv_two = ((ImageView)view);
    target.recommend_fatherlayout = ((LinearLayout)finder.findById(source, R.id.recommend_fatherlayout));
    // Each section header keeps its view reference so the cast result and the listener
    // registration refer to the same object.
    view = finder.findById(source, R.id.map_title);
    target.map_title = ((RelativeLayout)view);
    view.setOnClickListener(new MapTitleClickListener(target));
    view = finder.findById(source, R.id.analysed_text);
    target.analysed_text = ((RelativeLayout)view);
    view.setOnClickListener(new AnalysedTextClickListener(target));
    view = finder.findById(source, R.id.recommend_text);
    target.recommend_text = ((RelativeLayout)view);
    view.setOnClickListener(new RecommendTextClickListener(target));
    target.handleIv = ((ImageView)finder.findById(source, R.id.handle_iv));
    target.map_arrow = ((ImageView)finder.findById(source, R.id.map_arrow));
    target.report_arrow = ((ImageView)finder.findById(source, R.id.report_arrow));
    target.recommend_arrow = ((ImageView)finder.findById(source, R.id.recommend_arrow));
    view = finder.findById(source, R.id.scan_again_iv);
    target.scan_again_iv = ((ImageView)view);
    view.setOnClickListener(new ScanAgainClickListener(target));
    target.result_layout = ((LinearLayout)finder.findById(source, R.id.result_layout));
    target.iv_loading = ((ImageView)finder.findById(source, R.id.iv_loading));
    target.bootm_util_layout = ((LinearLayout)finder.findById(source, R.id.bootm_util_layout));
    // Only a listener is attached here; the activity keeps its own backImage reference, looked up
    // separately in initViews.
    finder.findById(source, R.id.back_img_cancel).setOnClickListener(new BackClickListener(target));
  }
  
  /**
   * Drops the same view references that inject assigns, so a reset activity no longer points at
   * its old view tree.
   */
  public static void reset(MirrorAnalysedActivity target) {
    target.mStageLayout = null;
    target.apngLoading = null;
    target.report_text = null;
    target.report_layout = null;
    target.tryRecommendList = null;
    target.recommend_iv_one = null;
    target.recommend_iv_two = null;
    target.recommend_fatherlayout = null;
    target.map_title = null;
    target.analysed_text = null;
    target.recommend_text = null;
    target.handleIv = null;
    target.map_arrow = null;
    target.report_arrow = null;
    target.recommend_arrow = null;
    target.scan_again_iv = null;
    target.result_layout = null;
    target.iv_loading = null;
    target.bootm_util_layout = null;
  }
}
