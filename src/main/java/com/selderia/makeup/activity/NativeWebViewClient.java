package com.selderia.makeup.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Shows the progress bar while a page loads and swaps the page for the error layout when loading
 * fails.
 */
class NativeWebViewClient extends WebViewClient {
    final NativeActivity activity;
    final BridgeWebView webView;
    final Context context;

    NativeWebViewClient(NativeActivity activity, BridgeWebView webView, Context context) {
        this.activity = activity;
        this.webView = webView;
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
        // The reload button hides the page; it shows again once a load ends without an error.
        if (activity.errorLayout.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }
}
