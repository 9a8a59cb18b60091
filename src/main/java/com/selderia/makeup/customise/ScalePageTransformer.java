/*
 * Scales each page by its distance from the centre: 1 at position 0, falling linearly to MIN_SCALE
 * at ±1 and staying there beyond.
 */
package com.selderia.makeup.customise;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 根据页面位置缩放页面
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

	public static final float MIN_SCALE = 0.6f;
	
	public static final float MAX_SCALE = 1f;

	@Override
	public void transformPage(View view, float position) {

		if (position < -1) {
			position = -1;
		} else if (position > 1) {
			position = 1;
		}

		// For example, position -0.5 gives 0.5 here and 0.6 + 0.5 * 0.4 = 0.8 below.
		float tempSacle = position < 0 ? MAX_SCALE + position : MAX_SCALE
				- position;

		float slope = (MAX_SCALE - MIN_SCALE) / 1;

		float scaleValue = MIN_SCALE + tempSacle * slope;

		view.setScaleX(scaleValue);
		view.setScaleY(scaleValue);

		if(Build.VERSION.SDK_INT < 19) {
			view.getParent().requestLayout();
		}
	}
}
