package com.selderia.makeup.consult;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A load error swaps the help page for the error layout; a load that finishes without one shows
 * the page again.
 */
class HelpWebViewClient extends WebViewClient {
    final AskHelpFragment fragment;

    HelpWebViewClient(AskHelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        fragment.mWebView.setVisibility(View.GONE);
        fragment.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A failed load ends here too; the page shows only when no error was reported.
        if (fragment.errorLayout.getVisibility() != View.VISIBLE) {
            fragment.mWebView.setVisibility(View.VISIBLE);
        }
    }
}
