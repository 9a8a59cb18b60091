package com.selderia.makeup.imagePicker;

import android.graphics.Bitmap;
import android.view.View;

import com.selderia.makeup.util.BitmapUtil;

/**
 * Tap on a thumbnail: decodes that picture and hands it to the grid's photo listener with the
 * screen's eye flag and words.
 */
class PictureClickListener implements View.OnClickListener {
    final MPhotoAssetsActivity.GridAdapter adapter;
    final String path;

    PictureClickListener(MPhotoAssetsActivity.GridAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        MPhotoAssetsActivity activity = adapter.activity;
        if (activity.photoSelListener != null) {
            Bitmap bitmap = BitmapUtil.decodeToBitmap(activity, path);
            activity.photoSelListener.onCaptured(activity, bitmap, activity.openEye, activity.words);
        }
    }
}
