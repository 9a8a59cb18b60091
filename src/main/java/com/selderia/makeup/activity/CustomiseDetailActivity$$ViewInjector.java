/*
 * Binds each view field of CustomiseDetailActivity to the view that the supplied finder returns
 * for its resource id in source, and reset sets those same fields back to null. The activity runs
 * this binding through Views.inject(this) after setContentView, so every id must be found in that
 * inflated layout. The two methods form a pair: a field bound in one is cleared in the other.
 */
package com.selderia.makeup.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.view.PieChartView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomiseDetailActivity$$ViewInjector {
  /**
   * Each lookup is cast to the field's declared type, so a layout that puts a view of another
   * class under one of these ids fails here with a ClassCastException. The target and source are
   * the same activity in the call made from onCreate.
   */
  public static void inject(Views.Finder finder, final com.selderia.makeup.activity.CustomiseDetailActivity target, Object source) {
    target.swipeRefreshLayout = ((BGARefreshLayout) finder.findById(source, R.id.swipeRefreshLayout));
    target.img_customise_head = ((CircleImageView) finder.findById(source, R.id.img_customise_head));
    target.hello_tv = ((TextView) finder.findById(source, R.id.hello_tv));
    target.change_name_tv = ((TextView) finder.findById(source, R.id.change_name_tv));
    target.data_tv = ((TextView) finder.findById(source, R.id.data_tv));
    target.hintText = ((TextView) finder.findById(source, R.id.hint_text));
    target.content_tv = ((TextView) finder.findById(source, R.id.content_tv));
    target.sub_content_tv = ((TextView) finder.findById(source, R.id.sub_content_tv));
    target.overCountTv = ((TextView) finder.findById(source, R.id.over_count_tv));
    target.haveMakeupCount = ((TextView) finder.findById(source, R.id.have_makeup_count));
    target.xingzuo_tv = ((TextView) finder.findById(source, R.id.xingzuo_tv));
    target.lucky_color_tv = ((TextView) finder.findById(source, R.id.lucky_color_tv));
    target.btn_to_makeup = ((Button) finder.findById(source, R.id.btn_to_makeup));
    target.mirror_list = ((HorizontalListView) finder.findById(source, R.id.mirror_list));
    target.heigh_score = ((TextView) finder.findById(source, R.id.heigh_score));
    target.ranking_tv = ((TextView) finder.findById(source, R.id.ranking_tv));
    target.history_score = ((TextView) finder.findById(source, R.id.history_score));
    target.btn_to_mirror = ((Button) finder.findById(source, R.id.btn_to_mirror));
    // The field name and the resource id differ here (kouhong_listview is bound to
    // caihong_listview), so a rename on either side must be made on this line by hand.
    target.kouhong_listview = ((LinearLayout) finder.findById(source, R.id.caihong_listview));
    target.difen_listview = ((LinearLayout) finder.findById(source, R.id.difen_listview));
    target.yanzhuang_listview = ((LinearLayout) finder.findById(source, R.id.yanzhuang_listview));
    target.btnToLookmakeup = ((Button) finder.findById(source, R.id.btn_to_lookmakeup));
    target.recommendYZLayout = ((LinearLayout) finder.findById(source, R.id.recommend_yz_layout));
    target.recommendFDLayout = ((LinearLayout) finder.findById(source, R.id.recommend_fd_layout));
    target.recommendKHLayout = ((LinearLayout) finder.findById(source, R.id.recommend_kh_layout));
    // finishBt is bound to the title bar's left-button id, not to an id named after the field.
    target.finishBt = ((Button) finder.findById(source, R.id.navibar_title_left_btn));
    target.luckyColorImg = ((PieChartView) finder.findById(source, R.id.lucky_color_img));
    // No cast is needed because customise_title_layout is declared as a plain View.
    target.customise_title_layout = finder.findById(source, R.id.customise_title_layout);
    target.nameLayout = ((RelativeLayout) finder.findById(source, R.id.name_layout));
  }

  /**
   * Clears the same fields that inject sets, in the same order. A field added to inject has to be
   * added here too, or reset would leave that view reference in place.
   */
  public static void reset(com.selderia.makeup.activity.CustomiseDetailActivity target) {
    target.swipeRefreshLayout = null;
    target.img_customise_head = null;
    target.hello_tv = null;
    target.change_name_tv = null;
    target.data_tv = null;
    target.hintText = null;
    target.content_tv = null;
    target.sub_content_tv = null;
    target.overCountTv = null;
    target.haveMakeupCount = null;
    target.xingzuo_tv = null;
    target.lucky_color_tv = null;
    target.btn_to_makeup = null;
    target.mirror_list = null;
    target.heigh_score = null;
    target.ranking_tv = null;
    target.history_score = null;
    target.btn_to_mirror = null;
    target.kouhong_listview = null;
    target.difen_listview = null;
    target.yanzhuang_listview = null;
    target.btnToLookmakeup = null;
    target.recommendYZLayout = null;
    target.recommendFDLayout = null;
    target.recommendKHLayout = null;
    target.finishBt = null;
    target.luckyColorImg = null;
    target.customise_title_layout = null;
    target.nameLayout = null;
  }
}
