/*
 * Handles an image request from the web page. The parsed FetchImage and the bridge callback are
 * stored on NativeActivity, then the camera is opened for sourceType 1 (front or back per isFront)
 * and the gallery picker for any other value.
 */
package com.selderia.makeup.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.selderia.makeup.nativeJs.bean.FetchImage;
import com.selderia.makeup.util.JsonFactory;

/**
 * Bridge handler that fetches an image either from the camera (source type 1) or the gallery.
 */
class FetchImageHandler implements BridgeHandler {

    final NativeActivity activity;

    FetchImageHandler(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        FetchImage fetchImage = JsonFactory.fromJson(data, FetchImage.class);
        if (fetchImage != null) {
            // Both are stored before the camera or gallery opens, so the activity keeps this
            // request and its callback after the handler returns; a newer request overwrites both.
            activity.pendingFetchImage = fetchImage;
            activity.imageCallback = function;
            if (1 == activity.pendingFetchImage.sourceType) {
                boolean direction = activity.pendingFetchImage.isFront;
                activity.openCamera(direction);
            } else {
                activity.pickImageFromGallery();
            }
        }
    }
}
