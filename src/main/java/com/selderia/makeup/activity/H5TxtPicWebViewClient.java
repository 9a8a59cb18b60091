/*
 * A per-load flag links the three callbacks. onPageStarted clears it, onReceivedError sets it and
 * shows the error layout, and onPageFinished restores the web view only while the flag is still
 * clear.
 */
package com.selderia.makeup.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A load error swaps the ask page for the error layout; a finished load shows the page again and
 * checks a coupon page in.
 */
class H5TxtPicWebViewClient extends WebViewClient {
    final H5_TxtPic_Activity activity;
    private boolean loadFailed;

    H5TxtPicWebViewClient(H5_TxtPic_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // Clearing the flag here lets a retried load show the page again after an earlier error.
        loadFailed = false;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        loadFailed = true;
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @TargetApi(19)
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (!loadFailed) {
            activity.webView.setVisibility(View.VISIBLE);
            activity.errorLayout.setVisibility(View.GONE);
        }
        // The coupon check-in runs after every finished load, failed or not, because this test
        // sits outside the loadFailed branch.
        if (activity.isCoupon) {
            activity.callJsCheckin(true);
        }
    }
}
