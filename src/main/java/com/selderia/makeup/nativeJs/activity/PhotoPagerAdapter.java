/*
 * Supplies one zoomable PhotoView per entry of the owning ViewPagerActivity's urls list. It reads
 * urls and scanType straight from that activity's package-visible fields. With scanType 1 the
 * entry is loaded as a network address through ImageLoader, and with 0 it is decoded from Base64
 * into a bitmap. Every page closes the activity when tapped.
 */
package com.selderia.makeup.nativeJs.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selderia.makeup.nativeJs.view.PhotoView;
import com.selderia.makeup.util.Base64Decode;
import com.nostra13.universalimageloader.core.ImageLoader;

class PhotoPagerAdapter extends PagerAdapter {

	final ViewPagerActivity activity;

	PhotoPagerAdapter(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so instantiateItem is never asked to index into it.
		return activity.urls == null ? 0 : activity.urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view itself as the page
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		PhotoView photoView = new PhotoView(activity);
		photoView.setup();

		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Any scanType other than 0 or 1 adds a blank PhotoView.
		if (activity.scanType == 1) {
			ImageLoader.getInstance().displayImage(activity.urls.get(position), photoView);
		} else if (activity.scanType == 0) {
			Bitmap scanViewboad = Base64Decode.stringToBitmap(activity.urls.get(position));
			// If decoding fails and returns null, the page stays empty instead of failing.
			if (scanViewboad != null) {
				photoView.setImageBitmap(scanViewboad);
			}
		}
		view.addView(photoView);

		photoView.setOnClickListener(new PhotoClickListener(this));

		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		view.removeView((View) object);
	}

}
