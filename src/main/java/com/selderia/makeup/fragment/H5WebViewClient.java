/*
 * Web client for the fragment's web view: a load error hides the web view and shows the error
 * layout, and a finished page is revealed.
 */
package com.selderia.makeup.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page once it has loaded, and swaps it for the error layout when loading fails.
 */
final class H5WebViewClient extends WebViewClient {
    final MakeupH5Fragment fragment;

    H5WebViewClient(MakeupH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Hiding the web view here keeps the broken page out of sight behind the error layout.
        fragment.webView.setVisibility(View.GONE);
        fragment.loadErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // If an error already showed the error layout, the web view stays hidden rather than
        // appearing over it.
        if (fragment.loadErrorLayout.getVisibility() != View.VISIBLE) {
            fragment.webView.setVisibility(View.VISIBLE);
        }
    }

}
