/*
 * Stand-in for the scrolllayout library's ScrollLayout (com.yinglan.scrolllayout), which no
 * registry serves. The app calls it by its short member names, kept here. A frame whose content
 * slides up and down over what lies behind it and settles at one of three positions:
 *   OPENED  content top at a(int) pixels from the top,
 *   CLOSED  content top at b(int) pixels from the top,
 *   EXIT    only the last c(int) pixels of the content showing at the bottom.
 * A vertical drag moves it (b(boolean) turns dragging on or off); on release it settles at the
 * nearest position (EXIT only when c(boolean) allows it). When fully open, a drag that a list
 * inside can still scroll goes to the list. Touches above the content pass through. The listener
 * hears the progress while it moves (0 at OPENED, 1 at CLOSED, above 1 toward EXIT), the content
 * top in pixels, and the position it settles at. The background stays put; the content slides.
 */
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ScrollLayout extends FrameLayout {

    public enum Status {
        OPENED, CLOSED, EXIT
    }

    /** Hears the layout move and settle. */
    public interface b {
        /** Progress while moving: 0 at OPENED, 1 at CLOSED, above 1 toward EXIT. */
        void a(float progress);

        /** The position it settled at. */
        void a(Status status);

        /** The content top, in pixels from the layout top, while moving. */
        void a(int pos);
    }

    private int openTop;
    private int closedTop;
    private int exitShown;
    private boolean draggable = true;
    private boolean exitAllowed = true;
    private b listener;
    private Status status = Status.CLOSED;

    private final Scroller scroller;
    private final int touchSlop;
    private boolean dragging;
    private boolean settling;
    private float downX;
    private float downY;
    private float lastY;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the content top when OPENED. */
    public void a(int offset) {
        openTop = offset;
    }

    /** Sets the content top when CLOSED. */
    public void b(int offset) {
        closedTop = offset;
    }

    /** Sets how much of the content still shows at EXIT. */
    public void c(int shown) {
        exitShown = shown;
    }

    /** Turns dragging on or off. */
    public void b(boolean enable) {
        draggable = enable;
    }

    /** Lets a drag settle at EXIT. */
    public void c(boolean allow) {
        exitAllowed = allow;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    /** Slides to EXIT (when not laid out yet: goes there on first layout). */
    public void d() {
        settleAt(Status.EXIT, true);
    }

    /** Slides to CLOSED (when not laid out yet: goes there on first layout). */
    public void e() {
        settleAt(Status.CLOSED, true);
    }

    private int topOf(Status s) {
        switch (s) {
            case OPENED:
                return openTop;
            case EXIT:
                return Math.max(openTop, getHeight() - exitShown);
            default:
                return closedTop;
        }
    }

    private int contentTop() {
        return -getScrollY();
    }

    private void moveTo(int top) {
        int lowest = exitAllowed || status == Status.EXIT ? topOf(Status.EXIT) : closedTop;
        top = Math.max(openTop, Math.min(lowest, top));
        if (top == contentTop()) {
            return;
        }
        scrollTo(0, -top);
        if (listener != null) {
            int span = closedTop - openTop;
            listener.a(span == 0 ? 0f : (float) (top - openTop) / span);
            listener.a(top);
        }
    }

    private void settleAt(Status target, boolean animate) {
        status = target;
        if (getHeight() == 0) {
            return;
        }
        scroller.forceFinished(true);
        int from = contentTop();
        scroller.startScroll(0, from, 0, topOf(target) - from, animate ? 300 : 0);
        settling = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            invalidate();
        } else {
            settling = false;
            moveTo(topOf(status));
            if (listener != null) {
                listener.a(status);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        settleAt(status, false);
    }

    private void settleNearest() {
        int top = contentTop();
        Status nearest = Status.OPENED;
        for (Status s : Status.values()) {
            if ((s != Status.EXIT || exitAllowed) && Math.abs(topOf(s) - top) < Math.abs(topOf(nearest) - top)) {
                nearest = s;
            }
        }
        settleAt(nearest, true);
    }

    private boolean startsDrag(float x, float y) {
        float dy = y - downY;
        if (!draggable || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(x - downX)) {
            return false;
        }
        // Fully open: up-drags, and down-drags a list can still follow, belong to the list.
        return contentTop() > openTop || (dy > 0 && !canScrollUp(this));
    }

    private static boolean canScrollUp(View v) {
        if (v.canScrollVertically(-1) && !(v instanceof ScrollLayout)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev.getX(), ev.getY())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getY() < contentTop()) {
                    return false;
                }
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev.getX(), ev.getY())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    settling = false;
                    scroller.forceFinished(true);
                    moveTo(contentTop() + (int) (ev.getY() - lastY));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settleNearest();
                }
                return true;
            default:
                return true;
        }
    }
}
