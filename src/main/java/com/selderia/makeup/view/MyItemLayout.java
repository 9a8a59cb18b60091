/*
 * Places its children side by side, with the first stretched to the row's full size, so the rest
 * start past the right edge and only the row's scrollX reveals them. Touches are intercepted once
 * a horizontal move passes the touch slop. onTouchEvent then follows the finger within 0..menu
 * width and, on release, starts a Scroller animation to fully open or closed, which computeScroll
 * advances frame by frame. The static openItem field is shared by every instance and names the row
 * that is open, so a new touch on another row closes it.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * List row with a menu hidden at its right. The first child fills the row; swiping the row left
 * slides the second child (the menu) into view, and letting go opens it fully when more than half
 * of it shows, or closes it. Only one row is open at a time.
 */
public class MyItemLayout extends LinearLayout {
    /**
     * Set by openMenu, cleared by closeMenu and on detach, and also read by MySlideListView.
     */
    static MyItemLayout openItem;

    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public MyItemLayout(Context context) {
        this(context, null);
    }

    public MyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // Measures the first child again at exactly the row's measured size, so it covers the
            // whole row whatever LinearLayout gave it.
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores padding and the bounds passed in: the children are placed end to end from x 0,
        // so the menu starts at the row's width.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    private int menuWidth() {
        // The second child's width is how far the row may scroll; it is 0 when there is no menu.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                // A touch that starts on this row closes a different open row.
                if (openItem != null && openItem != this) {
                    openItem.closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Once past the slop, stops the parent list from taking the gesture and claims
                    // the rest of it for onTouchEvent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                // Moves by the finger's change since the last event: a finger moving 20 pixels
                // left adds 20 to scrollX, clamped to 0..menuWidth, so a 150-pixel menu never
                // scrolls past 150.
                int scrollX = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(scrollX, menuWidth())), 0);
                lastX = ev.getX();
                return true;
            default:
                // Any other action, such as UP or CANCEL, settles the row: with a 150-pixel menu,
                // a scrollX of 80 opens it and 75 closes it.
                if (getScrollX() > menuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                // A release that never passed the slop counts as a click.
                if (!dragging && ev.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                dragging = false;
                return true;
        }
    }

    private void openMenu() {
        // Animates from the current offset to the full menu width, and this row becomes the shared
        // open row.
        scroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0);
        openItem = this;
        invalidate();
    }

    public void closeMenu() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        if (openItem == this) {
            openItem = null;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A row attached again while still scrolled open becomes openItem if no other row holds
        // it.
        if (openItem == null && getScrollX() > 0) {
            openItem = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (openItem == this) {
            openItem = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
