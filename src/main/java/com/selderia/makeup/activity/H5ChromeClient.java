package com.selderia.makeup.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading progress, takes the page title when the screen was asked to, and lets the
 * page's file inputs pick a file; the pick comes back through onActivityResult.
 */
class H5ChromeClient extends WebChromeClient {
    final H5Activity activity;

    H5ChromeClient(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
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
        // The page's title is also the title of what gets shared.
        if (activity.isGetH5Title) {
            activity.titleLine.setText(title);
            activity.shareTitle = title;
        }
    }

    @Override
    @TargetApi(21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A chooser still open is answered with nothing before the new one takes its place.
        if (activity.mFilePathCallback != null) {
            activity.mFilePathCallback.onReceiveValue(null);
        }
        activity.mFilePathCallback = filePathCallback;
        try {
            activity.startActivityForResult(fileChooserParams.createIntent(),
                    H5Activity.INPUT_FILE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            activity.mFilePathCallback = null;
            return false;
        }
        return true;
    }
}
