package com.selderia.makeup.fragment.V245Fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Once the portrait of a pre-create entry has loaded, keeps the entry and the portrait as the
 * picture the makeup is drawn on.
 */
final class PreCreatePortraitLoadListener extends SimpleImageLoadingListener {
    final PreCreateSingleNewActivity activity;
    final PreCreateEntry entry;

    PreCreatePortraitLoadListener(PreCreateSingleNewActivity activity, PreCreateEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (activity.selfRef.get() != null) {
            activity.preCreate = entry;
            if (loadedImage != null) {
                activity.defaultAvatar = loadedImage;
            }
        }
    }

}
