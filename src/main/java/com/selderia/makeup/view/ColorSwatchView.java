package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle of one colour. Without setCircle the circle is centred and as large as the view
 * allows.
 */
public class ColorSwatchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX = -1;
    private float centerY = -1;
    private float radius = -1;

    public ColorSwatchView(Context context) {
        super(context);
    }

    public ColorSwatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        // A colour sent without alpha (0xRRGGBB) is drawn opaque.
        paint.setColor((color >>> 24) == 0 ? color | 0xFF000000 : color);
        invalidate();
    }

    /**
     * Centre and radius in pixels.
     */
    public void setCircle(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = centerX >= 0 ? centerX : getWidth() / 2f;
        float cy = centerY >= 0 ? centerY : getHeight() / 2f;
        float r = radius >= 0 ? radius : Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(cx, cy, r, paint);
    }
}
