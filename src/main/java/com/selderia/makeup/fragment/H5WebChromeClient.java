package com.selderia.makeup.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading progress of the page in the progress bar and hides the bar at 100.
 */
final class H5WebChromeClient extends WebChromeClient {
    final MakeupH5Fragment fragment;

    H5WebChromeClient(MakeupH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.setProgress(progress);
        }
    }

}
