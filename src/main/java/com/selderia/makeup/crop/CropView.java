/*
 * Stacks a PictureCropView showing the given drawable under a ClipImageBorderView. Both fill the
 * layout and both receive the same horizontal margin. getCroppedBitmap returns the picture view's
 * clip result.
 */
package com.selderia.makeup.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class CropView extends RelativeLayout {

	public PictureCropView imageView;
	public ClipImageBorderView borderView;
	private int borderMargin = 0;

	public CropView(Context context, Drawable drawable) {
		super(context);
		
		imageView = new PictureCropView(context, null);

		borderView = new ClipImageBorderView(context);

		ViewGroup.LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		imageView.setImageDrawable(drawable);
		addView(imageView, lp);
		addView(borderView, lp);
		
		// borderMargin starts at 0, so the converted margin is 0 px and the frame spans the full
		// width.
		borderMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, borderMargin,
				getResources().getDisplayMetrics());
		
		imageView.setHorizontalMargin(borderMargin);
		borderView.setHorizontalMargin(borderMargin);
	}

	public Bitmap getCroppedBitmap() {

		return imageView.clip();

	}


}
