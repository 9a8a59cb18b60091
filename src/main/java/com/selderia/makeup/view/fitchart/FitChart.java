package com.selderia.makeup.view.fitchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Ring chart. Each value takes the share of the ring that it holds of the range from the minimum
 * to the maximum, the segments following one another clockwise from the top over a grey track.
 * With values 5 and 15 between 0 and 20, the first covers 90 degrees and the second 270.
 */
public class FitChart extends View {
    private static final int DEFAULT_COLOR = Color.parseColor("#ff5a7e");

    private float minValue;
    private float maxValue;
    private final List<FitChartValue> values = new ArrayList<FitChartValue>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public FitChart(Context context) {
        this(context, null);
    }

    public FitChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float stroke = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#eeeeee"));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(stroke);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * One segment in the default colour.
     */
    public void setValue(float value) {
        values.clear();
        values.add(new FitChartValue(value, DEFAULT_COLOR));
        invalidate();
    }

    public void setValues(Collection<FitChartValue> chartValues) {
        values.clear();
        values.addAll(chartValues);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = valuePaint.getStrokeWidth() / 2f;
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        if (side <= 0) {
            return;
        }
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        oval.set(left, top, left + side, top + side);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        float range = maxValue - minValue;
        // An empty range (both 0 when nothing is counted) leaves only the grey track.
        if (range <= 0) {
            return;
        }
        float start = -90f;
        for (FitChartValue value : values) {
            float sweep = value.value / range * 360f;
            if (sweep > 0) {
                valuePaint.setColor(value.color);
                canvas.drawArc(oval, start, sweep, false, valuePaint);
                start += sweep;
            }
        }
    }
}
