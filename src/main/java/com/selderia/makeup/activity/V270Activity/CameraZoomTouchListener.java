/*
 * Touch listener that drives pinch zoom through touchMode: 1 is single-finger and 2 is pinching.
 * It switches to 2 when a second finger goes down more than 10 units from the first. While in mode
 * 2, each move turns the relative change in finger spacing into an integer zoom step for
 * CameraActivity.changeZoom. It returns false on every path, so the view's own handling, including
 * click, still gets each event.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.MotionEvent;
import android.view.View;

class CameraZoomTouchListener implements View.OnTouchListener {

    CameraZoomTouchListener(CameraActivity activity) {
        this.activity = activity;
    }

    final CameraActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Records the touch point that CameraFocusClickListener focuses on.
                activity.touchX = event.getX();
                activity.touchY = event.getY();
                activity.touchMode = 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger returns to mode 1, which ends the pinch.
                activity.touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Both reads take the same event, so they get the same spacing; the start spacing
                // is the base for every later ratio.
                activity.startFingerSpacing = CameraActivity.getFingerSpacing(activity, event);
                float fingerSpacingTemp = CameraActivity.getFingerSpacing(activity, event);
                // Fingers 10 units apart or closer leave mode 1 in place, so they do not zoom.
                if (fingerSpacingTemp > 10f) {
                    activity.touchMode = 2;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (activity.touchMode == 1) {

                } else if (activity.touchMode == 2) {
                    float fingerSpacing = CameraActivity.getFingerSpacing(activity, event);
                    if (fingerSpacing > 10f) {
                        // Relative change from the start: 100 to 250 gives 1.5, which becomes step
                        // 1. 100 to 50 gives -0.5, which becomes -5. Growth below 100 percent
                        // truncates to step 0.
                        float scale = (fingerSpacing - activity.startFingerSpacing) / activity.startFingerSpacing;
                        if(scale < 0){
                            scale *= 10;
                        }
                        CameraActivity.changeZoom(activity, (int) scale);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return false;
    }
}
