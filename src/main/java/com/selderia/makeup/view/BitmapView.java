/*
 * Shows a bitmap at a fixed size that follows what was set: the whole bitmap at its own size, a
 * source region drawn into a destination rectangle, or the whole bitmap scaled by a factor. Each
 * setter updates the size through setFixedSize and requests layout; onDraw then draws either at
 * the origin or through the two rectangles.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.selderia.common.util.AnimatorUtils;

public class BitmapView extends FixedSizeView {

    private Bitmap bitmap;
    private Rect srcRect;
    private Rect destRect;
    private Paint paint;

    public BitmapView(Context context) {
        super(context);
    }

    public BitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing the rectangles makes onDraw draw the whole bitmap unscaled at the origin.
        this.srcRect = null;
        this.destRect = null;

        if (this.bitmap != null) {
            this.setFixedSize(this.bitmap.getWidth(), this.bitmap.getHeight());
        } else {
            this.setFixedSize(0, 0);
        }

        this.requestLayout();
    }

    public void setBitmapRegion(Bitmap bitmap, Rect srcRect, Rect destRect) {
        // destRect supplies the view size, so it must be given; a null srcRect makes drawBitmap
        // use the whole bitmap.
        AnimatorUtils.checkNotNull(destRect);

        this.bitmap = bitmap;
        this.srcRect = srcRect;
        this.destRect = destRect;

        this.setFixedSize(destRect.width(), destRect.height());

        this.requestLayout();
    }

    public void setBitmapScaled(Bitmap bitmap, float scale) {
        if (bitmap != null) {
            Rect srcRect = new Rect(0, 0, Math.round(bitmap.getWidth()), Math.round(bitmap.getHeight()));
            // A 200x100 bitmap with scale 1.5 gives a 300x150 destination; a null bitmap is
            // ignored and the previous one stays shown.
            Rect destRect = new Rect(0, 0, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
            this.setBitmapRegion(bitmap, srcRect, destRect);
        }
    }

    @Override
    protected void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips empty bitmaps as well as a missing one.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }

        if (destRect == null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        }
    }
}
