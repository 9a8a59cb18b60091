package com.selderia.makeup.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Swaps the mirror action page for the error layout when loading fails, and shows the page again
 * once a load ends without an error.
 */
class MirrorWebViewClient extends WebViewClient {
    final MirrorActionDialog dialog;
    final BridgeWebView webView;
    final Context context;

    MirrorWebViewClient(MirrorActionDialog dialog, BridgeWebView webView, Context context) {
        this.dialog = dialog;
        this.webView = webView;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (dialog.errorLayout.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        webView.setVisibility(View.GONE);
        dialog.errorLayout.setVisibility(View.VISIBLE);
    }
}
