package com.selderia.makeup.view.render;

import android.graphics.Bitmap;

/**
 * The end of the picture path: a shot, once taken and turned upright, comes out as a bitmap to a
 * {@link BitmapCallback}.
 */
public final class RenderPipeline {

    private RenderPipeline() {
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
