/*
 * Forwards each scroll change of a ScrollView to one optional listener, passing only the new
 * vertical offset and dropping the horizontal and old positions.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that tells its listener the new vertical position whenever it scrolls.
 */
public class DefineScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public DefineScrollView(Context context) {
        super(context);
    }

    public DefineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is held, so a new one replaces the old and null stops the calls.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the ScrollView's own handling is done before the listener
        // hears the new offset.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t);
        }
    }

    public interface ScrollListener {
        void onScrollChanged(int scrollY);
    }
}
