package com.selderia.makeup.activity;

import android.annotation.TargetApi;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A load error swaps the ask page for the error layout; a finished load shows the page again and
 * checks a coupon page in.
 */
class H5TxtPicWebViewClient extends WebViewClient {
    final H5_TxtPic_Activity activity;

    H5TxtPicWebViewClient(H5_TxtPic_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @TargetApi(19)
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.webView.setVisibility(View.VISIBLE);
        if (activity.isCoupon) {
            activity.callJsCheckin(true);
        }
    }
}
