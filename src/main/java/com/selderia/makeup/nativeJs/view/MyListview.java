/*
 * A ListView with no behaviour of its own: each of its three constructors only passes its
 * arguments to the matching ListView constructor.
 */
package com.selderia.makeup.nativeJs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Contest list of the H5 home page.
 */
public class MyListview extends ListView {

    public MyListview(Context context) {
        super(context);
    }

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
