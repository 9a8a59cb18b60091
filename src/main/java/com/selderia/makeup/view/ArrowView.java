/*
 * Draws an arrow that travels along a path given by the caller. setPath stores the path, its
 * PathMeasure and length, and recolours the body paint and head bitmap. start runs an
 * ObjectAnimator on the "percentage" property from 0 to 1, and each setPercentage stores the
 * fraction and invalidates. onDraw turns that fraction into a distance along the path, strokes the
 * last arrowLength of path up to that point as the body, and places the head bitmap there, turned
 * along the path tangent. Nothing is drawn until setPath has been called.
 */
package com.selderia.makeup.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;

import com.selderia.common.graphics.PathUtil;
import com.selderia.common.util.Logger;
import com.selderia.common.util.AnimatorUtils;

public class ArrowView extends FixedSizeView {
    private final static Logger logger = Logger.getLogger(ArrowView.class);

    private float arrowLength = 50f;
    private float arrowWidth = 3f;
    private float progress = 0f;

    private Paint pathPaint;
    private Paint bodyPaint;
    private Bitmap headBitmap;
    private Path path;
    private PathMeasure measure;
    private Matrix headMatrix;
    private Matrix moveMatrix;
    private float[] point;
    private float pathLength;
    private Path tmpBodyPath;
    private Animator.AnimatorListener animatorListener;

    public ArrowView(Context context) {
        super(context);
        point = new float[2];
        animatorListener = new ArrowAnimatorListener(this);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        point = new float[2];
        animatorListener = new ArrowAnimatorListener(this);
    }

    @Override
    protected void initView() {
        // These values replace the field initializers, so the head bitmap and offsets below are
        // built for width 10, not 3.
        arrowLength = 100;
        arrowWidth = 10;
        progress = 0f;

        pathPaint = new Paint();
        pathPaint.setColor(Color.YELLOW);
        pathPaint.setStyle(Style.STROKE);
        pathPaint.setStrokeWidth(2f);
        pathPaint.setPathEffect(new DashPathEffect(new float[] {5, 5}, 0));
        pathPaint.setAntiAlias(true);

        bodyPaint = new Paint();
        bodyPaint.setColor(Color.WHITE);
        bodyPaint.setStyle(Style.STROKE);
        bodyPaint.setStrokeWidth(arrowWidth);
        bodyPaint.setStrokeCap(Cap.SQUARE);
        bodyPaint.setAntiAlias(true);

        headMatrix = new Matrix();
        headMatrix.setTranslate(0f, -1f * 2f * arrowWidth);
        moveMatrix = new Matrix();
        headBitmap = PathUtil.createBitmap(Color.WHITE, 0f, 0f, arrowWidth * 2f, arrowWidth * 2f, 0f, 2f * 2f * arrowWidth);
        tmpBodyPath = new Path();
    }

    /**
     * Recolours bodyPaint, so it relies on initView having already created it; the head bitmap is
     * rebuilt so its size follows the new arrowWidth.
     */
    public void setPath(Path path, float arrowLength, float arrowWidth, int color) {
        this.path = path;
        // forceClosed is false, so the length covers only the path as drawn, without a closing
        // segment back to its start.
        measure = new PathMeasure(path, false);
        pathLength = measure.getLength();

        this.arrowLength = arrowLength;
        this.arrowWidth = arrowWidth;

        bodyPaint.setColor(color);
        bodyPaint.setStrokeWidth(this.arrowWidth);

        headBitmap = PathUtil.createBitmap(color, 0f, 0f, this.arrowWidth * 2f, this.arrowWidth * 2f, 0f, 2f * 2f * this.arrowWidth);
    }

    public void start(long duration) {
        progress = 0f;
        // The property name "percentage" makes the animator call setPercentage on each frame with
        // values from 0 to 1.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "percentage", new float[] {0f, 1f});
        animator.setDuration(duration);
        animator.addListener(animatorListener);
        animator.start();
    }

    public void setPercentage(float progress) {
        AnimatorUtils.checkArgument(progress >= 0f && progress <= 1f);
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path == null) {
            return;
        }

        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // With pathLength 400, progress 0.5 and arrowLength 100, end is 200 and start 100; early
        // on start is negative and drawBody clamps it to 0, so the body grows out from the path
        // start.
        final float end = progress * pathLength;
        final float start = end - arrowLength;
        drawBody(canvas, start, end);
        drawHead(canvas, start, end);

        canvas.restore();
    }

    private void drawBody(Canvas canvas, float start, float end) {
        start = start < 0 ? 0 : start;
        end = end > pathLength ? pathLength : end;

        tmpBodyPath.rewind();
        // Returns false for an empty segment, such as start and end both 0 at progress 0, so
        // nothing is drawn then.
        boolean resSeg = measure.getSegment(start, end, tmpBodyPath, true);
        if (resSeg) {
            // A no-op operation added so the extracted segment still renders on
            // hardware-accelerated canvases where a bare getSegment result may not show.
            tmpBodyPath.rLineTo(0, 0);
            canvas.drawPath(tmpBodyPath, bodyPaint);
        }
    }

    private void drawHead(Canvas canvas, float start, float end) {
        if (end > pathLength) {
            return;
        }

        moveMatrix.reset();
        // Asking for both position and tangent makes the matrix move the bitmap to the point and
        // rotate it to the path direction.
        measure.getMatrix(end, moveMatrix, PathMeasure.TANGENT_MATRIX_FLAG | PathMeasure.POSITION_MATRIX_FLAG);
        // preTranslate applies the offset in the bitmap's own frame before rotation, so the shift
        // of 2 * arrowWidth (20 px for width 10) stays across the path rather than along the
        // screen's y axis.
        moveMatrix.preTranslate(0f, -1f * 2f * arrowWidth);
        canvas.drawBitmap(headBitmap, moveMatrix, bodyPaint);
    }
}
