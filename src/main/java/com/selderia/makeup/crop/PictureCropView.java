package com.selderia.makeup.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture under the crop frame. It starts scaled to just cover the square window (the view's
 * width less the side margins, centred in its height) and can be dragged and pinched, never so far
 * that the window shows anything but picture. clip cuts out what the window shows.
 */
public class PictureCropView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private int horizontalMargin;
    private boolean placed;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    /**
     * @param picturePath the file the picture comes from, or null; the caller loads and sets it
     */
    public PictureCropView(Context context, String picturePath) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepWindowCovered();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        placed = false;
        requestLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        placed = false;
        place();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    private RectF window() {
        float side = getWidth() - 2f * horizontalMargin;
        float top = (getHeight() - side) / 2f;
        return new RectF(horizontalMargin, top, horizontalMargin + side, top + side);
    }

    /** Fits the picture to cover the window once the view and picture both have a size. */
    private void place() {
        Drawable d = getDrawable();
        if (placed || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF window = window();
        float scale = Math.max(window.width() / d.getIntrinsicWidth(), window.height() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(window.centerX() - d.getIntrinsicWidth() * scale / 2f,
                window.centerY() - d.getIntrinsicHeight() * scale / 2f);
        setImageMatrix(matrix);
        placed = true;
    }

    /** Scales up and moves the picture as needed so that it covers the whole window. */
    private void keepWindowCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF window = window();
        RectF picture = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(picture);
        if (picture.width() < window.width() || picture.height() < window.height()) {
            float grow = Math.max(window.width() / picture.width(), window.height() / picture.height());
            matrix.postScale(grow, grow, window.centerX(), window.centerY());
            picture.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(picture);
        }
        float dx = 0;
        float dy = 0;
        if (picture.left > window.left) {
            dx = window.left - picture.left;
        } else if (picture.right < window.right) {
            dx = window.right - picture.right;
        }
        if (picture.top > window.top) {
            dy = window.top - picture.top;
        } else if (picture.bottom < window.bottom) {
            dy = window.bottom - picture.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // The drag follows the centre of all fingers; it restarts when a finger is added or lifted.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                keepWindowCovered();
                setImageMatrix(matrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * What the window shows, at screen resolution.
     */
    public Bitmap clip() {
        Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(full));
        RectF window = window();
        return Bitmap.createBitmap(full, Math.round(window.left), Math.round(window.top),
                Math.round(window.width()), Math.round(window.height()));
    }
}
