package com.selderia.makeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that shows all of its rows at once, for lists placed inside a scrolling parent or inside
 * another list's row.
 */
public class SelfSignListView extends ListView {

    public SelfSignListView(Context context) {
        super(context);
    }

    public SelfSignListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfSignListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height lets the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
