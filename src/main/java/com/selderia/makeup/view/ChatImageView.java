/*
 * Clips the canvas to a rounded rectangle covering the whole view, then lets ImageView draw inside
 * that clip; the path and rectangle fields are reused and rebuilt on every draw.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image of a chat message, drawn with rounded corners like the text bubbles beside it.
 */
public class ChatImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final float corner;

    public ChatImageView(Context context) {
        this(context, null);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 6 dp in pixels, for example 18 px at density 3.
        corner = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, corner, corner, Path.Direction.CW);
        // Saving and restoring keeps the clip from reaching whatever is drawn after this view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
