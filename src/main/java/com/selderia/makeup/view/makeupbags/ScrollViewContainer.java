package com.selderia.makeup.view.makeupbags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Two stacked pages, each a full screen of its own scrolling content. Pulling up past the end of
 * the first page, or down past the start of the second, drags the other page in; letting go past
 * a fifth of the height switches pages (reported to the listener), otherwise the page returns.
 */
public class ScrollViewContainer extends RelativeLayout {
    private final Scroller scroller;
    private final int touchSlop;
    private PageChangeListener listener;
    private int page;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, i * height, r - l, i * height + child.getMeasuredHeight());
        }
    }

    private View currentPage() {
        return getChildAt(page);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View current = currentPage();
                // Page 0 gives way when its content is at its end and the finger moves up; page 1
                // when its content is at its start and the finger moves down.
                if (page == 0 && dy < -touchSlop && !current.canScrollVertically(1)
                        || page == 1 && dy > touchSlop && !current.canScrollVertically(-1)) {
                    dragging = true;
                    lastY = ev.getY();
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
        if (!dragging) {
            return ev.getAction() == MotionEvent.ACTION_DOWN && getChildCount() >= 2;
        }
        int height = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int scrollY = (int) (getScrollY() + lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, Math.max(0, Math.min(scrollY, height)));
                return true;
            default:
                dragging = false;
                int base = page * height;
                int target = page;
                if (Math.abs(getScrollY() - base) > height / 5) {
                    target = 1 - page;
                }
                scroller.startScroll(0, getScrollY(), 0, target * height - getScrollY(), 300);
                invalidate();
                if (target != page) {
                    page = target;
                    if (listener != null) {
                        listener.onPageSwitched(page);
                    }
                }
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    public interface PageChangeListener {
        void onPageSwitched(int toPageId);
    }
}
