/*
 * Downloads a draw's mask images one by one on its own thread with Picasso's blocking get, into
 * maskBitmaps keyed by mask Id, then posts what = 2 to the activity's handler.
 */
package com.selderia.makeup.customise;

import android.graphics.Bitmap;
import android.os.Message;

import com.selderia.makeup.beans.customise.FeatureDraw;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;

/**
 * 逐个加载mask图
 */
class MaskLoaderThread extends Thread {

	final CustomiseFeatureActivity activity;

	final FeatureDraw draw;

	MaskLoaderThread(final CustomiseFeatureActivity activity, final FeatureDraw draw) {
		this.activity = activity;
		this.draw = draw;
	}

	@Override
	public void run() {

		if (this.draw.masks != null && this.draw.masks.size() > 0) {

			// A fresh map replaces the old one only when the draw has masks.
			this.activity.maskBitmaps = new LinkedHashMap<String, Bitmap>();

			for (int i = 0; i < this.draw.masks.size(); i++) {
				try {
					final Bitmap b = Picasso.with(this.activity)
							.load(this.draw.masks.get(i).image.image)
							.get();
					this.activity.maskBitmaps.put(this.draw.masks.get(i).Id, b);
				} catch (final Exception e) {
					// A failed download is skipped, leaving that Id absent from the map.
					continue;
				}
			}
		}

		// Posted even when nothing loaded.
		final Message message = new Message();
		message.what = 2;
		this.activity.handler.sendMessage(message);
	}
}
