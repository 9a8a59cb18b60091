/*
 * The finger's height maps linearly onto 0 to 100 along a track inset by the thumb radius at both
 * ends. Every touch step goes through setProgress, which clamps the value and redraws. onDraw
 * places the thumb by the inverse of that mapping, so the drawn thumb and the value stay in step.
 * Only ACTION_UP calls the listener.
 */
package com.selderia.makeup.view.makeupbags;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Upright slider from 0 at the bottom to 100 at the top, for the opacity of a tried colour. The
 * thumb follows the finger; the listener is told the new value when the finger lifts, since
 * applying it is slow.
 */
public class VerticalSeekBar extends View {
    private static final int MAX = 100;

    private int progress;
    private AlphaChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Eight dp in pixels. It also insets the track, so the thumb circle stays inside the view at 0
     * and at 100.
     */
    private final float thumbRadius;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackPaint.setColor(Color.parseColor("#66ffffff"));
        trackPaint.setStrokeWidth(3 * density);
        progressPaint.setColor(Color.parseColor("#ff5a7e"));
        progressPaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Clamping lets a finger beyond either track end, which gives a fraction below 0 or above
        // 1, still land on 0 or 100.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setOnProgressChangedListener(AlphaChangeListener listener) {
        this.listener = listener;
    }

    private float trackTop() {
        return getPaddingTop() + thumbRadius;
    }

    private float trackBottom() {
        return getHeight() - getPaddingBottom() - thumbRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view too short for a track would give a zero or negative span in the division below,
        // so such touches are refused.
        if (!isEnabled() || trackBottom() <= trackTop()) {
            return false;
        }
        // The fraction is 0 at the track bottom and 1 at its top. For example, with a track from
        // y=10 to y=110 and the finger at y=35, it is (110-35)/100 = 0.75, which gives progress
        // 75.
        float fraction = (trackBottom() - event.getY()) / (trackBottom() - trackTop());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps a scrolling parent from taking the gesture away once a drag has
                // started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                setProgress(Math.round(fraction * MAX));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(Math.round(fraction * MAX));
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(Math.round(fraction * MAX));
                if (listener != null) {
                    listener.onAlphaChanged(progress);
                }
                return true;
            default:
                // Other actions, such as a cancel, are consumed without a listener call, so the
                // thumb keeps its last value.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        // This is the inverse of the touch mapping: progress 75 on the 10 to 110 track puts the
        // thumb at 110 - 100*75/100 = 35.
        float y = trackBottom() - (trackBottom() - trackTop()) * progress / MAX;
        canvas.drawLine(x, trackTop(), x, trackBottom(), trackPaint);
        canvas.drawLine(x, y, x, trackBottom(), progressPaint);
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
    }

    public interface AlphaChangeListener {
        void onAlphaChanged(int progress);
    }
}
