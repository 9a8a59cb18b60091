package com.selderia.makeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View whose size is set in code rather than by its layout: the fixed width and height plus its
 * padding. Subclasses set up their paints in initView, which runs from the constructor.
 */
public abstract class FixedSizeView extends View {
    private int fixedWidth;
    private int fixedHeight;

    public FixedSizeView(Context context) {
        super(context);
        initView();
    }

    public FixedSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected abstract void initView();

    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(fixedWidth + getPaddingLeft() + getPaddingRight(),
                fixedHeight + getPaddingTop() + getPaddingBottom());
    }
}
