/*
 * Handles a tap on one grid photo: it decodes the file at the stored path into a bitmap and passes
 * it, along with the activity's eye-open flag and words text, to the activity's photo selection
 * listener.
 */
package com.selderia.makeup.activity.mirror;

import android.graphics.Bitmap;
import android.view.View;

import com.selderia.makeup.util.BitmapUtil;

class PhotoItemClickListener implements View.OnClickListener {
    final MirrorPhotoAssetsActivity.GridAdapter adapter;
    final String path;

    PhotoItemClickListener(MirrorPhotoAssetsActivity.GridAdapter gridAdapter, String path) {
        this.adapter = gridAdapter;
        this.path = path;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Decoding happens on every tap, on the thread that handles the click, even when no
        // listener is set.
        Bitmap bitmap = BitmapUtil.decodeToBitmap(this.adapter.activity, this.path);
        // When there is no listener, the decoded bitmap is simply dropped.
        if (this.adapter.activity.photoSelListener != null) {
            this.adapter.activity.photoSelListener.onCaptured(this.adapter.activity, bitmap, this.adapter.activity.isOpenEye, this.adapter.activity.wordsText);
        }
    }
}
