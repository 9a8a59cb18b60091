/*
 * One-shot global layout listener that sizes the portrait as a square, using its measured width
 * for both sides. For example, a width of 240 px becomes 240 by 240.
 */
package com.selderia.makeup.fragment.V260Fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes the image view square, using its measured width as the height.
 */
class SquareImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ArtificerFragment fragment;
    final ImageView imageView;

    SquareImageLayoutListener(ArtificerFragment fragment, ImageView portrait) {
        this.fragment = fragment;
        this.imageView = portrait;
    }

    @Override
    public void onGlobalLayout() {
        int width = imageView.getWidth();
        // The listener removes itself before setLayoutParams triggers another layout pass, so it
        // does not run again on that pass.
        imageView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = width;
        lp.width = width;
        imageView.setLayoutParams(lp);
    }
}
