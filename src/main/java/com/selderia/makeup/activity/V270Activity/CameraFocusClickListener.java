/*
 * On a click, focuses the camera at the last recorded touch point and shows an animated focus
 * indicator there. The touchX and touchY fields it reads are the ones CameraZoomTouchListener sets
 * on ACTION_DOWN. After 700 ms a FocusIndicatorHideTask hides the indicator again.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

class CameraFocusClickListener implements View.OnClickListener {

    final CameraActivity activity;

    CameraFocusClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Focus errors are only printed, so the indicator is still shown.
            CameraActivity.focusAt(activity, (int) activity.touchX, (int) activity.touchY);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.focusView.getLayoutParams());
        // The 60 px offset centres an indicator about 120 px across on the touch. A touch at (300,
        // 500) puts its top-left corner at (240, 440).
        layoutParams.setMargins((int) activity.touchX - 60, (int) activity.touchY - 60, 0, 0);
        activity.focusView.setLayoutParams(layoutParams);
        activity.focusView.setVisibility(View.VISIBLE);

        // The indicator shrinks from three times its size to its normal size around its own
        // centre, over 800 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(3, 1, 3, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        activity.focusView.startAnimation(scaleAnimation);
        // The hide is posted at 700 ms, just before the 800 ms animation ends.
        activity.handler.postDelayed(new FocusIndicatorHideTask(this), 700);
    }
}
