/*
 * Fades the scroll layout's background while it is dragged and hides the footer during any scroll.
 * The footer comes back only when the layout reaches EXIT status.
 */
package com.selderia.makeup.activity.mirror;

import android.view.View;

import com.yinglan.scrolllayout.ScrollLayout;

class MapScrollListener implements ScrollLayout.b {
	final MapActivity activity;

	MapScrollListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(float progress) {
		if (progress >= 0) {
			// Alpha is 255 minus progress times 255, clamped. Progress 0.4 gives 102, so alpha is
			// 153, and progress 1 or more gives alpha 0. Negative progress leaves the alpha
			// unchanged.
			float f = progress * 255;
			if (f > 255) {
				f = 255;
			} else if (f < 0) {
				f = 0;
			}
			activity.scrollLayout.getBackground().setAlpha(255 - (int) f);
		}
		if (activity.footLayout.getVisibility() == View.VISIBLE) {
			activity.footLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void a(ScrollLayout.Status status) {
		if (status.equals(ScrollLayout.Status.EXIT)) {
			activity.footLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void a(int pos) {

	}
}
