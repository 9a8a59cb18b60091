package com.selderia.graphics.bezier;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A transparent bitmap of a fixed size that paths are drawn onto, stroked or filled.
 */
public class BezierCanvas {

	private final Bitmap bitmap;
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BezierCanvas(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	/**
	 * A null path draws nothing.
	 */
	public void drawPath(Path path, int color, float strokeWidth, boolean fill) {
		if (path == null) {
			return;
		}
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		canvas.drawPath(path, paint);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
