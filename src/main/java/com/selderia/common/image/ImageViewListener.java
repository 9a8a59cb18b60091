package com.selderia.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows a loaded image in an ImageView; a failed load leaves the view as it is.
 */
public class ImageViewListener implements ImageLoader.ImageListener {

	private final ImageView imageView;

	public ImageViewListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		Bitmap bitmap = response == null ? null : response.getBitmap();
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
