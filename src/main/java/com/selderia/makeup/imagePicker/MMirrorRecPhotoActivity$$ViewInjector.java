/*
 * Binds the activity's annotated view fields. It looks each resource id up in source through the
 * finder, casts the view to the field's widget type, and attaches click listeners to the three
 * section headers and the back button. inject needs the layout to exist already; the activity
 * meets this by calling it right after setContentView. reset sets every field that inject assigns
 * back to null, so both methods must list the same fields.
 */
package com.selderia.makeup.imagePicker;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;

public class MMirrorRecPhotoActivity$$ViewInjector {
    /**
     * Each cast follows the field's declared type. A layout id that names a different kind of
     * widget therefore fails here with a ClassCastException, not later where the field is used.
     */
    public static void inject(Views.Finder finder, final com.selderia.makeup.imagePicker.MMirrorRecPhotoActivity target, Object source) {
        target.report_text = (TextView) finder.findById(source, R.id.report_text);
        target.report_layout = (LinearLayout) finder.findById(source, R.id.report_layout);
        target.tryRecommendList = (LinearLayout) finder.findById(source, R.id.try_recommendlist);
        target.recommend_iv_one = (ImageView) finder.findById(source, R.id.recommend_iv_one);
        target.recommend_iv_two = (ImageView) finder.findById(source, R.id.recommend_iv_two);
        target.recommend_fatherlayout = (LinearLayout) finder.findById(source, R.id.recommend_fatherlayout);
        // Each header is looked up once into view, so the same object is both stored on target and
        // given its listener. Every inject call builds new listeners, each holding target.
        View view;
        view = finder.findById(source, R.id.map_title);
        target.map_title = (RelativeLayout) view;
        view.setOnClickListener(
                new com.selderia.makeup.imagePicker.MapTitleClickListener(target));

        view = finder.findById(source, R.id.analysed_text);
        target.analysed_text = (RelativeLayout) view;
        view.setOnClickListener(
                new com.selderia.makeup.imagePicker.AnalysedTextClickListener(target));

        view = finder.findById(source, R.id.recommend_text);
        target.recommend_text = (RelativeLayout) view;
        view.setOnClickListener(
                new com.selderia.makeup.imagePicker.RecommendTextClickListener(target));

        target.map_arrow = (ImageView) finder.findById(source, R.id.map_arrow);
        target.report_arrow = (ImageView) finder.findById(source, R.id.report_arrow);
        target.recommend_arrow = (ImageView) finder.findById(source, R.id.recommend_arrow);
        target.scan_again_iv = (ImageView) finder.findById(source, R.id.scan_again_iv);
        target.result_layout = (LinearLayout) finder.findById(source, R.id.result_layout);
        target.layout_loading = (LinearLayout) finder.findById(source, R.id.layout_loading);
        target.iv_loading = (ImageView) finder.findById(source, R.id.iv_loading);
        target.bootm_util_layout = (LinearLayout) finder.findById(source, R.id.bootm_util_layout);
        target.indicator_fatherlayout = (LinearLayout) finder.findById(source, R.id.indicator_fatherlayout);
        target.mViewPagerContainer = (RelativeLayout) finder.findById(source, R.id.header_mainlayout);
        target.mPageIndicator = (IconPageIndicator) finder.findById(source, R.id.indicator);
        target.mViewPager = (ViewPager) finder.findById(source, R.id.pager);
        target.tips_layout = (RelativeLayout) finder.findById(source, R.id.tips_layout);

        // The back button only gets a listener and is not stored on target, which is why reset has
        // no line for it. onCreate later calls setOnClickListener(this) on the same view, and a
        // view keeps only one click listener, so that later call replaces this one.
        finder.findById(source, R.id.back_img_cancel).setOnClickListener(
                new com.selderia.makeup.imagePicker.BackClickListener(target));
    }

    /**
     * Only clears the references held by target; listeners already attached to the views stay
     * attached.
     */
    public static void reset(com.selderia.makeup.imagePicker.MMirrorRecPhotoActivity target) {
        target.report_text = null;
        target.report_layout = null;
        target.tryRecommendList = null;
        target.recommend_iv_one = null;
        target.recommend_iv_two = null;
        target.recommend_fatherlayout = null;
        target.map_title = null;
        target.analysed_text = null;
        target.recommend_text = null;
        target.map_arrow = null;
        target.report_arrow = null;
        target.recommend_arrow = null;
        target.scan_again_iv = null;
        target.result_layout = null;
        target.layout_loading = null;
        target.iv_loading = null;
        target.bootm_util_layout = null;
        target.indicator_fatherlayout = null;
        target.mViewPagerContainer = null;
        target.mPageIndicator = null;
        target.mViewPager = null;
        target.tips_layout = null;
    }
}
