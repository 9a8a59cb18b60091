/*
 * Runs after the course image has been laid out, when its position and height are known: it gives
 * the info overlay its data and scale, then the image bounds and screen size, and unregisters
 * itself. The model picture flag is passed only when user info is present.
 */
package com.selderia.makeup.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class MakeUpGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MakeUpImageLoadingListener parent;
    final float scale;
    final ViewGroup.MarginLayoutParams params;

    MakeUpGlobalLayoutListener(MakeUpImageLoadingListener makeUpImageLoadingListener, float scale, ViewGroup.MarginLayoutParams marginLayoutParams) {
        this.parent = makeUpImageLoadingListener;
        this.scale = scale;
        this.params = marginLayoutParams;
    }

    @Override
    public void onGlobalLayout() {
        this.parent.activity.courseInfoView.setData(this.parent.activity.context, this.parent.activity.userId, this.scale, this.parent.activity.indexEntry.typeList);
        this.parent.activity.courseInfoView.setImageBounds(this.parent.activity.courseInfoImage.getY(), this.params.topMargin, this.parent.activity.courseInfoImage.getHeight(), this.parent.activity.screenWidth, this.parent.activity.screenHeight);
        // Removing itself here keeps later layout passes from setting up the overlay again.
        this.parent.activity.courseInfoImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this.parent.activity.userInfo != null) {
            this.parent.activity.courseInfoView.setUseModelPic(this.parent.activity.indexEntry.useModelPic);
        }
    }
}
