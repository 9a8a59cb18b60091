package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round colour swatch: the colours of a cosmetic share the circle in equal slices, the first one
 * starting at the top and the rest following clockwise. One colour fills the whole circle.
 */
public class PieChartView extends View {
    private int[] colors;
    private int sizeWidth;
    private int sizeHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fixes the view at width x height dp; 0 keeps the size the layout gives.
     */
    public void init(Context context, int width, int height) {
        float density = context.getResources().getDisplayMetrics().density;
        sizeWidth = Math.round(width * density);
        sizeHeight = Math.round(height * density);
        requestLayout();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sizeWidth > 0 && sizeHeight > 0) {
            setMeasuredDimension(sizeWidth, sizeHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors == null || colors.length == 0) {
            return;
        }
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        oval.set(left, top, left + side, top + side);
        // 360 split evenly, e.g. three colours give 120 degrees each.
        float sweep = 360f / colors.length;
        for (int i = 0; i < colors.length; i++) {
            // Colours sent without alpha (0xRRGGBB) are drawn opaque.
            int color = colors[i];
            if ((color >>> 24) == 0) {
                color |= 0xFF000000;
            }
            paint.setColor(color);
            canvas.drawArc(oval, -90f + sweep * i, sweep, true, paint);
        }
    }
}
