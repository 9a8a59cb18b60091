/*
 * Draws a fixed-size horizontal battery icon: a stroked rounded body, a small cap on its left, and
 * a filled bar for the charge level that is anchored to the right and grows leftwards. init builds
 * the two paints and the three rectangles from the constant dimensions, setBatteryLevel rebuilds
 * only the level rectangle and invalidates, and onDraw strokes and fills those rectangles at an
 * offset taken from the measured size.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selderia.makeup.R;

public class BatteryView extends View {
    private float strokeWidth = 2f;
    private float batteryHeight = 30f;
    private float batteryWidth = 60f;
    private float capHeight = 15f;
    private float capWidth = 5f;
    private float edgePadding = 1f;
    /**
     * Derived once from the initializers: 30 - 2 - 2 = 26 high and 60 - 2 - 2 = 56 wide; changing
     * the other fields later does not update them.
     */
    private float innerHeight = batteryHeight - strokeWidth - 2 * edgePadding;
    private float innerWidth = batteryWidth - strokeWidth - 2 * edgePadding;
    private float level = 0f;

    private Context appContext;
    private RectF bodyRect;
    private RectF capRect;
    private RectF levelRect;
    private Paint outlinePaint;
    private Paint fillPaint;

    private int measuredWidth;
    private int measuredHeight;

    public BatteryView(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        init();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        init();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context.getApplicationContext();
        init();
    }

    public void init() {
        // outline
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.GRAY);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);

        // fill
        fillPaint = new Paint();
        fillPaint.setColor(appContext.getResources().getColor(R.color.black));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);

        bodyRect = new RectF(capWidth, 0f, batteryWidth, batteryHeight);
        // Centres the cap vertically on the body: (30 - 15) / 2 = 7.5 down to 22.5.
        capRect = new RectF(0f, (batteryHeight - capHeight) / 2f, capWidth, (batteryHeight - capHeight) / 2f + capHeight);
        // Level is a percentage; for level 50 the left edge is 5 + 1 + 1 + 56 * 0.5 = 35 and the
        // right edge 58, so half the inner width is filled from the right.
        levelRect = new RectF(capWidth + strokeWidth / 2 + edgePadding + innerWidth * ((100 - level) / 100), strokeWidth / 2 + edgePadding, batteryWidth - 2 * edgePadding, strokeWidth / 2 + edgePadding + innerHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Places the icon a third of the way into the view plus 10 px, so it moves with the view's
        // size rather than staying at the origin.
        canvas.translate(measuredWidth / 3, measuredHeight / 3);
        canvas.translate(10f, 10f);
        canvas.drawRoundRect(bodyRect, 2f, 2f, outlinePaint);
        canvas.drawRoundRect(capRect, 2f, 2f, outlinePaint);
        canvas.drawRect(levelRect, fillPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so the view fills all the space offered and
        // never reports the icon's own size.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setBatteryLevel(float level) {
        this.level = level;
        // Only negative levels are clamped, to 0.
        if (this.level < 0f) {
            this.level = 0f;
        }
        levelRect = new RectF(capWidth + strokeWidth / 2 + edgePadding + innerWidth * ((100 - this.level) / 100), strokeWidth / 2 + edgePadding, batteryWidth - 2 * edgePadding, strokeWidth / 2 + edgePadding + innerHeight);
        invalidate();
    }

}
