/*
 * Shares sensor orientation with MirrorActivity through two fields, lastOrientationTime and
 * upright, which are rewritten on each callback. The rate given to the constructor is passed to
 * OrientationEventListener as its sensor rate.
 */
package com.selderia.makeup.activity.mirror;

import android.content.Context;
import android.view.OrientationEventListener;

import com.selderia.makeup.util.DeviceUtil;

class MirrorOrientationListener extends OrientationEventListener {
    final MirrorActivity activity;

    MirrorOrientationListener(MirrorActivity activity, Context context,
                              int rata) {
        super(context, rata);
        this.activity = activity;
    }

    /**
     * Records the time of every orientation event. upright is true only while
     * DeviceUtil.getDisplayRotation returns 0.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        activity.lastOrientationTime = System.currentTimeMillis();
        if (DeviceUtil.getDisplayRotation(orientation) == 0) {
            activity.upright = true;
        } else {
            activity.upright = false;
        }
        if (System.currentTimeMillis() - activity.lastOrientationTime < 4000) {
        }
    }
}
