/*
 * Stand-in for the yuntongxun (CCP) ECSDK's ECCaptureView (com.yuntongxun.ecsdk.voip.video), which
 * no registry serves: the local camera preview surface. Plain, no media: an empty SurfaceView.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ECCaptureView extends SurfaceView {

    public ECCaptureView(Context context) {
        super(context);
    }

    public ECCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Resumes the camera preview; there is no camera here. */
    public void onResume() {
    }
}
