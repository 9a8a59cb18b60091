/*
 * Binds the share screen's four views from the finder's source onto the activity's fields and
 * gives the back icon and the share button their click listeners; reset sets the same four fields
 * back to null.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.R;

/**
 * Injector for com.selderia.makeup.activity.MakeupShareActivity
 * 
 */
public class MakeupShareActivity$$ViewInjector {
	public static void inject(Views.Finder finder, final com.selderia.makeup.activity.MakeupShareActivity target, Object source) {
		View view;
		// Each lookup result is cast without a check, so the layout must hold ImageViews at
		// back_img_cancel and share_image and TextViews at common_title and share_bt.
		view = finder.findById(source, R.id.back_img_cancel);
		target.backImg = (ImageView)view;
		view.setOnClickListener(new ShareBackClickListener(target));
		view = finder.findById(source, R.id.share_image);
		target.shareImage = (ImageView)view;
		view = finder.findById(source, R.id.common_title);
		target.commontitle = (TextView)view;
		view = finder.findById(source, R.id.share_bt);
		target.share_bt = (TextView)view;
		view.setOnClickListener(new ShareButtonClickListener(target));
	}

	public static void reset(com.selderia.makeup.activity.MakeupShareActivity target) {
		target.backImg = null;
		target.shareImage = null;
		target.commontitle = null;
		target.share_bt = null;
	}
}
