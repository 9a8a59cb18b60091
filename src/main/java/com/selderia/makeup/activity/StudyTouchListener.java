/*
 * Records where a touch starts and ends on the study screen and, on release, sets isReverseScroll
 * for the content pager. The flag is true only on the first page when the finger moved left by at
 * most 5 pixels; otherwise it is false.
 */
package com.selderia.makeup.activity;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class StudyTouchListener implements View.OnTouchListener {

    final StartStudyActivityNew activity;

    StudyTouchListener(StartStudyActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            //当手指按下的时候
            case MotionEvent.ACTION_DOWN:
                activity.touchStartX = event.getX();
                activity.touchStartY = event.getY();
                break;
            //当手指离开的时候
            case MotionEvent.ACTION_UP:

                activity.touchEndX = event.getX();
                activity.touchEndY = event.getY();
                WindowManager wm = (WindowManager) activity.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                Point size = new Point();
                Display display = wm.getDefaultDisplay();
                display.getSize(size);
                int width = size.x;
                // Example: start x 100 and end x 300 give -200, which is at most 5, so the flag is
                // true on page 0; start 300 and end 100 give 200, so it is false.
                if (activity.contentPager.getCurrentItem() == 0 && activity.touchStartX - activity.touchEndX <= 5) {
                    // 处理代码，右滑动
                    activity.isReverseScroll = true;
                } else {
                    // 处理代码，左滑动
                    activity.isReverseScroll = false;
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
