/*
 * Sets the WebView up for script-driven pages and keeps every link inside it. One failure flag is
 * shared by the client's callbacks: cleared when a page starts, set on an error, then read when
 * the page finishes to pick which view shows.
 */
package com.selderia.makeup.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Runs a page in a WebView of a screen: the page shows once it has loaded, the error layout
 * instead when it failed. The handler gets message 1 each time a page has finished loading.
 */
public class WebViewUtil {

	public static final int MSG_PAGE_FINISHED = 1;

	private final WebView webView;
	private final Handler handler;
	private final View errorLayout;
	/**
	 * Written and read only by Client's callbacks.
	 */
	private boolean failed;

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewUtil(Activity activity, WebView webView, Handler handler, View errorLayout) {
		this.webView = webView;
		this.handler = handler;
		this.errorLayout = errorLayout;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new Client());
	}

	public void doLoadUrl(String url) {
		webView.loadUrl(url);
	}

	private class Client extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true after loading the link here keeps the navigation in this view instead
			// of passing it on.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Cleared per page, so an earlier error doesn't hide a later page that loads fine.
			failed = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			failed = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.setVisibility(failed ? View.GONE : View.VISIBLE);
			// Without an error layout, a failed page just leaves the WebView hidden.
			if (errorLayout != null) {
				errorLayout.setVisibility(failed ? View.VISIBLE : View.GONE);
			}
			if (handler != null) {
				handler.sendEmptyMessage(MSG_PAGE_FINISHED);
			}
		}
	}
}
