/*
 * Closes the viewer activity that owns the given PhotoPagerAdapter when a photo page is tapped.
 */
package com.selderia.makeup.nativeJs.activity;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
	final PhotoPagerAdapter pagerAdapter;

	PhotoClickListener(PhotoPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void onClick(View v) {
		pagerAdapter.activity.finish();
	}

}
