package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Line chart of monthly spending. The x labels are spread evenly over the width, the y axis runs
 * from its first to its last mark, and each month's point sits at the height of its plotted value
 * (already capped by the caller) with the uncapped amount written above it.
 */
public class ChartView extends View {
    private Map<String, Integer> points;
    private List<String> xLabels;
    private List<Integer> yAxis;
    private List<Integer> amounts;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.parseColor("#dddddd"));
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#ff5a7e"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        dotPaint.setColor(Color.parseColor("#ff5a7e"));
    }

    /**
     * @param points  plotted value per x label
     * @param xLabels x labels from left to right
     * @param yAxis   y axis marks from bottom to top, e.g. 0, 500, 1000, 1500
     * @param amounts amount written above each point, in x label order
     */
    public void setData(Map<String, Integer> points, List<String> xLabels, List<Integer> yAxis,
                        List<Integer> amounts) {
        this.points = points;
        this.xLabels = xLabels;
        this.yAxis = yAxis;
        this.amounts = amounts;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (xLabels == null || xLabels.isEmpty() || yAxis == null || yAxis.size() < 2) {
            return;
        }
        float labelSpace = 16 * density;
        float left = 32 * density;
        float right = getWidth() - 12 * density;
        float top = labelSpace;
        float bottom = getHeight() - labelSpace;
        float yMin = yAxis.get(0);
        float yMax = yAxis.get(yAxis.size() - 1);

        for (Integer mark : yAxis) {
            float y = bottom - (mark - yMin) / (yMax - yMin) * (bottom - top);
            canvas.drawLine(left, y, right, y, axisPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(mark), left - 4 * density, y + 4 * density, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);

        float step = xLabels.size() > 1 ? (right - left) / (xLabels.size() - 1) : 0;
        Path line = new Path();
        boolean started = false;
        for (int i = 0; i < xLabels.size(); i++) {
            String label = xLabels.get(i);
            float x = xLabels.size() > 1 ? left + step * i : (left + right) / 2f;
            canvas.drawText(label, x, getHeight() - 4 * density, textPaint);
            Integer value = points == null ? null : points.get(label);
            if (value == null) {
                continue;
            }
            float y = bottom - (value - yMin) / (yMax - yMin) * (bottom - top);
            if (!started) {
                line.moveTo(x, y);
                started = true;
            } else {
                line.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * density, dotPaint);
            if (amounts != null && i < amounts.size()) {
                canvas.drawText(String.valueOf(amounts.get(i)), x, y - 6 * density, textPaint);
            }
        }
        canvas.drawPath(line, linePaint);
    }
}
