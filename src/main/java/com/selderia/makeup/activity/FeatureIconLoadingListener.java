/*
 * Each instance serves exactly one of the two study screens. Its constructor sets that screen's
 * field and leaves the other null, and onLoadingComplete picks the screen by which field is
 * non-null.
 */
package com.selderia.makeup.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Plays the pop-in animation of the colour block dialog once its image has loaded, on either
 * study screen.
 */
class FeatureIconLoadingListener extends SimpleImageLoadingListener {
    final StartStudyActivity activity;
    final StartStudyActivityNew studyActivity;

    FeatureIconLoadingListener(StartStudyActivity activity) {
        this.activity = activity;
        this.studyActivity = null;
    }

    FeatureIconLoadingListener(StartStudyActivityNew studyActivity) {
        this.activity = null;
        this.studyActivity = studyActivity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only a successful load does anything here; failed and cancelled loads keep
        // SimpleImageLoadingListener's empty defaults.
        if (activity != null) {
            activity.playFeatureIconAnimation();
        } else {
            studyActivity.animateFeatureIcon();
        }
    }
}
