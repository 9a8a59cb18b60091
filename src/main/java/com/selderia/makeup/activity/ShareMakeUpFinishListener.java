/*
 * When the swipe-to-finish layout reports a completed swipe, closes the share screen with the
 * slide-right exit animation.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.R;
import com.selderia.makeup.view.SildingFinishLayout;

class ShareMakeUpFinishListener implements SildingFinishLayout.SwipeFinishListener {
    final ShareMakeUpActivity shareActivity;

    ShareMakeUpFinishListener(ShareMakeUpActivity shareActivity) {
        super();
        this.shareActivity = shareActivity;
    }

    @Override
    public void onSwipeFinish() {
        shareActivity.finish();
        // Called right after finish() so that it applies to this close. The 0 means no enter
        // animation for the screen revealed underneath.
        shareActivity.overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
