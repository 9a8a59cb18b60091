/*
 * Downloads feature.openEyes with Picasso's blocking get, stores it in openEyesBitmap, derives
 * scale and posts what = 1 to the activity's handler.
 */
package com.selderia.makeup.customise;

import android.content.Context;
import android.os.Message;

import com.selderia.makeup.beans.customise.CustomiseFeature;
import com.squareup.picasso.Picasso;

import java.io.IOException;

class OpenEyesLoader implements Runnable {

	final CustomiseFeatureActivity activity;

	final Context context;

	final CustomiseFeature feature;

	OpenEyesLoader(final CustomiseFeatureActivity activity, final Context context, final CustomiseFeature feature) {
		this.activity = activity;
		this.context = context;
		this.feature = feature;
	}

	@Override
	public void run() {
		try {
			this.activity.openEyesBitmap = Picasso.with(this.context)
					.load(this.feature.openEyes)
					.get();

			// 放大倍数为屏幕宽度的比例
			final int bitmapWidth = this.activity.openEyesBitmap.getWidth();
			// For example, screenWidth 1080, centerX 0.5 and a 540 px wide bitmap give scale 1.0.
			this.activity.scale = this.activity.screenWidth * this.activity.centerX / bitmapWidth;

			final Message msg = this.activity.handler.obtainMessage();
			msg.what = 1;
			this.activity.handler.sendMessage(msg);
		} catch (IOException e) {
			// On IOException no message is posted and scale is left unchanged.
			e.printStackTrace();
		}
	}
}
