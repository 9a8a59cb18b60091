/*
 * Draws a crop frame: a translucent dark mask outside a centred square and a white border around
 * that square. The square is as wide as the view minus horizontalMargin on each side and is
 * centred vertically. setHorizontalMargin must be called before drawing, otherwise the margin
 * stays 0 and the square spans the full width.
 */
package com.selderia.makeup.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {
    private int borderColor = Color
            .parseColor("#FFFFFF");
    private int borderWidth = 1;
    private Paint paint;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);

        // Converts the 1 dp default to pixels, e.g. 3 px at density 3.
        borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources()
                        .getDisplayMetrics());

        paint = new Paint();
        paint.setAntiAlias(true);


    }


    private int horizontalMargin;
	private int clipSize;
	private int verticalMargin;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputed on every draw, so resizing needs no extra call; e.g. width 1080, height 1920,
		// margin 40 gives a square of 1000 and a vertical margin of 460.
		clipSize = getWidth() - horizontalMargin * 2;
		verticalMargin = (getHeight() - clipSize) / 2;
		
		// The four fill rectangles tile the whole area outside the square without overlapping.
		paint.setColor(Color.parseColor("#aa000000"));
		paint.setStyle(Paint.Style.FILL);
		// 左边
		canvas.drawRect(0, 0, horizontalMargin, getHeight(), paint);
		// 右边
		canvas.drawRect(getWidth() - horizontalMargin, 0,
				getWidth(), getHeight(), paint);
		// 上边
		canvas.drawRect(horizontalMargin, 0, getWidth() - horizontalMargin,
				verticalMargin, paint);
		// 下边
		canvas.drawRect(horizontalMargin, getHeight() - verticalMargin,
				getWidth() - horizontalMargin, getHeight(), paint);
		
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);

		// Strokes the square's outline over the mask edges.
		canvas.drawRect(horizontalMargin, verticalMargin, getWidth()
				- horizontalMargin, getHeight() - verticalMargin, paint);
    }

    public void setHorizontalMargin(int mHorizontalPadding) {
        this.horizontalMargin = mHorizontalPadding;
    }
}
