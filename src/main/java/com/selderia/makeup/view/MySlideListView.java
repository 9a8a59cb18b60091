/*
 * Looks at each ACTION_DOWN before the list handles it. If a row's menu is open and the touch
 * lands outside that row, the menu closes and the whole gesture, down to its last event, is
 * consumed here. The open row is read from the static field that MyItemLayout keeps.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List of {@link MyItemLayout} rows. A touch outside the row whose menu is open closes that menu
 * and goes no further.
 */
public class MySlideListView extends ListView {
    private final Rect openRect = new Rect();
    private boolean swallowing;

    public MySlideListView(Context context) {
        super(context);
    }

    public MySlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MyItemLayout open = MyItemLayout.openItem;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            swallowing = false;
            // Acts only when the open row is a direct child of this list, since its hit rectangle
            // and the event's coordinates are then both in this list's space.
            if (open != null && open.getParent() == this) {
                open.getHitRect(openRect);
                if (!openRect.contains((int) ev.getX(), (int) ev.getY())) {
                    open.closeMenu();
                    swallowing = true;
                }
            }
        }
        if (swallowing) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
