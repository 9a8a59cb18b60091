package com.selderia.makeup.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the agreement's links inside the web view and swaps the page for the error layout when
 * loading fails.
 */
class ProtocalWebViewClient extends WebViewClient {
    final ProtocalActivity activity;

    ProtocalWebViewClient(ProtocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The reload button hides the page; it shows again once a load ends without an error.
        if (activity.errorLayout.getVisibility() != View.VISIBLE) {
            activity.webView.setVisibility(View.VISIBLE);
        }
    }
}
