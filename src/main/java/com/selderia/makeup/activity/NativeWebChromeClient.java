package com.selderia.makeup.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

/**
 * Shows the loading progress and answers the page's file inputs with the picker, or with the
 * camera, whose photo comes back as cameraPath.
 */
class NativeWebChromeClient extends WebChromeClient {
    final NativeActivity activity;

    NativeWebChromeClient(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
    }

    /**
     * File inputs before Android 5; the result comes back under FILE_CHOOSER_REQUEST_CODE.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        activity.filePathCallback = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startChooser(Intent.createChooser(intent, null), NativeActivity.FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // A chooser still open from an earlier input gets no answer, so it is cancelled first.
        if (activity.filePathCallbackLollipop != null) {
            activity.filePathCallbackLollipop.onReceiveValue(null);
        }
        activity.filePathCallbackLollipop = filePathCallback;

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        Intent chooser = Intent.createChooser(pick, null);

        // A photo taken here returns no data intent, so the result reads it back from cameraPath.
        File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir != null) {
            activity.cameraFile = new File(dir, "native_" + System.currentTimeMillis() + ".jpg");
            activity.cameraPath = Uri.fromFile(activity.cameraFile).toString();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startChooser(chooser, NativeActivity.FILE_CHOOSER_LOLLIPOP_REQUEST_CODE);
        return true;
    }

    private void startChooser(Intent chooser, int requestCode) {
        try {
            activity.startActivityForResult(chooser, requestCode);
        } catch (ActivityNotFoundException e) {
            if (requestCode == NativeActivity.FILE_CHOOSER_REQUEST_CODE) {
                activity.filePathCallback.onReceiveValue(null);
                activity.filePathCallback = null;
            } else {
                activity.filePathCallbackLollipop.onReceiveValue(null);
                activity.filePathCallbackLollipop = null;
            }
        }
    }
}
