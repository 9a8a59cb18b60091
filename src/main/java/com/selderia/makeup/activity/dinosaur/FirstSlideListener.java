package com.selderia.makeup.activity.dinosaur;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * On a first visit, once the colour area has its place on screen, the guide is shown with its
 * picture over that area. It runs once.
 */
class FirstSlideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BagsCosmeticDetailActivity activity;

    FirstSlideListener(BagsCosmeticDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View target = activity.layoutCosmeticColor;
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            return;
        }
        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] targetPos = new int[2];
        int[] guidePos = new int[2];
        target.getLocationInWindow(targetPos);
        activity.layoutSlideTwo.getLocationInWindow(guidePos);
        activity.tryColorSlideTwo.getLayoutParams().width = target.getWidth();
        activity.tryColorSlideTwo.getLayoutParams().height = target.getHeight();
        activity.setViewMargins(activity.tryColorSlideTwo, targetPos[0] - guidePos[0],
                targetPos[1] - guidePos[1], 0, 0);
        activity.layoutSlideTwo.setVisibility(View.VISIBLE);
    }
}
