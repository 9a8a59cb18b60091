/*
 * Drives ProtocalActivity's progress bar from WebView load progress. Below 100 it makes the bar
 * visible and sets its value; at 100 it hides the bar.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page loading progress and hides the progress bar when loading is complete.
 */
class ProtocalProgressClient extends WebChromeClient {

    final ProtocalActivity activity;

    ProtocalProgressClient(ProtocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            // Re-shows the bar when a new load starts after an earlier one reached 100 and hid it.
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(progress);
        }
    }
}
