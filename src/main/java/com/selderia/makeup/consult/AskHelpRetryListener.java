/*
 * A retry click hides both the fragment's web view and its error layout, then tells the web view
 * to reload its current page.
 */
package com.selderia.makeup.consult;

import android.view.View;

class AskHelpRetryListener implements View.OnClickListener {

	final AskHelpFragment fragment;

	AskHelpRetryListener(AskHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.mWebView.setVisibility(View.GONE);
		this.fragment.errorLayout.setVisibility(View.GONE);
		this.fragment.mWebView.reload();
	}

}
