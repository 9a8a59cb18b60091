/*
 * Switches the H5 screen between its web view and its error layout: a load error hides the web
 * view and shows loadErrorLayout, while a finished page shows the web view and, when isCoupon is
 * set, calls checkJS(true).
 */
package com.selderia.makeup.activity;

import android.annotation.TargetApi;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class H5WebViewClient extends WebViewClient {
    final H5Activity activity;

    H5WebViewClient(H5Activity h5Activity) {
        this.activity = h5Activity;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        this.activity.webView.setVisibility(View.GONE);
        this.activity.loadErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @TargetApi(19)
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Only the web view's visibility is set here; loadErrorLayout keeps whatever visibility it
        // had.
        this.activity.webView.setVisibility(View.VISIBLE);
        if (this.activity.isCoupon) {
            this.activity.checkJS(true);
        }
    }
}
