package com.selderia.makeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Page that closes with a swipe to the right. Dragging the touch view moves the whole page along
 * with the finger; letting go past a third of the width slides it out and tells the listener,
 * otherwise it slides back.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {
    private final Scroller scroller;
    private final int touchSlop;
    private SwipeFinishListener listener;
    private int downX;
    private int downY;
    private int lastX;
    private boolean sliding;
    private boolean finishing;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(SwipeFinishListener listener) {
        this.listener = listener;
    }

    /**
     * The view whose touches drive the swipe.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // The page itself has no other use for a touch, so it keeps the whole gesture.
                return v == this;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int deltaX = lastX - moveX;
                lastX = moveX;
                if (moveX - downX > touchSlop && Math.abs((int) event.getRawY() - downY) < touchSlop) {
                    sliding = true;
                }
                if (sliding && moveX - downX >= 0) {
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    if (-getScrollX() >= getWidth() / 3) {
                        finishing = true;
                        scroller.startScroll(getScrollX(), 0, -(getWidth() + getScrollX()), 0, 300);
                    } else {
                        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
                    }
                    postInvalidate();
                    return true;
                }
                break;
            default:
                break;
        }
        // While sliding the drag is kept from the touch view's own handling.
        return sliding;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished() && finishing) {
                finishing = false;
                if (listener != null) {
                    listener.onSwipeFinish();
                }
            }
        }
    }

    public interface SwipeFinishListener {
        void onSwipeFinish();
    }
}
