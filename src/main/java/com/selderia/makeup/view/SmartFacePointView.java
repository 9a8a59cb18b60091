package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.selderia.common.graphics.PathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the face landmarks of a photo with dots. The landmarks come as "x,y;x,y;..." in the
 * photo's pixels and are scaled to the view by the given rate.
 */
public class SmartFacePointView extends FixedSizeView {
    private final List<PointF> points = new ArrayList<PointF>();
    private Paint pointPaint;
    private float radius;

    public SmartFacePointView(Context context) {
        super(context);
    }

    public SmartFacePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.WHITE);
        radius = 1.5f * getResources().getDisplayMetrics().density;
    }

    /**
     * "100,40;120,44;" with rate 2 puts dots at (200, 80) and (240, 88).
     */
    public void setFacePoints(String marks, float rate) {
        points.clear();
        for (PointF point : PathUtil.parsePoints(marks)) {
            points.add(new PointF(point.x * rate, point.y * rate));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PointF point : points) {
            canvas.drawCircle(point.x + getPaddingLeft(), point.y + getPaddingTop(), radius, pointPaint);
        }
    }
}
