/*
 * Surface view that shows a live preview from the camera it is given at construction. When the
 * surface is created, the preview is attached and started. On each size or format change, the
 * preview is stopped and restarted on the same holder. surfaceDestroyed does nothing, so stopping
 * the preview and releasing the camera are left to the owner.
 */
package com.selderia.makeup.activity.V270Activity;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览view
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder holder;

    public CameraPreviewView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        this.holder = getHolder();
        this.holder.addCallback(this);
        // Push-buffer type is ignored on newer Android versions but is required on old ones for a
        // camera preview surface.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A change that arrives without a surface skips the restart.
        if (this.holder.getSurface() == null) return;
        try {
            // Errors from stopping, such as stopping a preview that was not running, are printed,
            // and the restart still goes ahead.
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
