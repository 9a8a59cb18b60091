/*
 * The ask screen keeps its own progress bar, title fields, pending file callback and request code.
 * Progress drives the bar, titles are copied only when fetchH5Title is set, and at most one
 * file-chooser callback waits on the activity.
 */
package com.selderia.makeup.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading progress of the ask page, takes its title when the screen was asked to, and
 * lets its file inputs pick a picture; the pick comes back through onActivityResult.
 */
class H5WebChromeClient extends WebChromeClient {
    final H5_TxtPic_Activity activity;

    H5WebChromeClient(H5_TxtPic_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // At 100 the bar hides. Any lower value makes it visible again first, so a later load
        // shows its progress from the start.
        if (progress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.fetchH5Title) {
            activity.titleView.setText(title);
            activity.title = title;
        }
    }

    @Override
    @TargetApi(21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Only one callback may wait at a time, so the older one is answered with null before it
        // is replaced.
        if (activity.filePathCallbacks != null) {
            activity.filePathCallbacks.onReceiveValue(null);
        }
        activity.filePathCallbacks = filePathCallback;
        try {
            activity.startActivityForResult(fileChooserParams.createIntent(),
                    H5_TxtPic_Activity.ARRAY_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // With no app to pick the file, the callback is dropped and false tells the web view
            // this client will not answer it.
            activity.filePathCallbacks = null;
            return false;
        }
        return true;
    }
}
