/*
 * A ViewGroup whose constructors only pass through to the superclass and whose onLayout is empty,
 * so this class never positions any child added to it.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MoveSeekBar extends ViewGroup {

    public MoveSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MoveSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveSeekBar(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }


}
