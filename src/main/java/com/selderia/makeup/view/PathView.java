package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws one path over its parent. The view covers the path's bounds, placed at their corner, so
 * the path shows where its coordinates say; how it is drawn is up to the paint from getPaint.
 */
public class PathView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private Rect bounds = new Rect();

    public PathView(Context context) {
        super(context);
    }

    public void setPath(Path path, Rect bounds) {
        this.path = path;
        this.bounds = bounds;
        setX(bounds.left);
        setY(bounds.top);
        requestLayout();
        invalidate();
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bounds.width(), bounds.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path != null) {
            canvas.save();
            canvas.translate(-bounds.left, -bounds.top);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }
}
