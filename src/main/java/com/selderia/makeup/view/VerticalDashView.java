/*
 * Draws a dashed vertical line down the horizontal centre of the view, top to bottom, as thick as
 * the width it is measured with.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.selderia.makeup.R;

public class VerticalDashView extends View {

	private Paint paint;

	public VerticalDashView(Context context) {
		super(context);
		initPaint();
	}

	public VerticalDashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public VerticalDashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Stroke width follows the measure spec's width, so the dash fills the view's width when
		// the view is laid out at that size.
		paint.setStrokeWidth((float) widthSize);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.dash_line_blur));

		// The view renders through a software layer that uses this paint.
		setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		// Dashes of 10 px alternate with 10 px gaps, shifted by a phase of 1.
		PathEffect effects = new DashPathEffect(new float[] { 10, 10 }, 1);
		paint.setPathEffect(effects);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		canvas.drawLine(x, 0, x, getHeight(), paint);
	}
}
