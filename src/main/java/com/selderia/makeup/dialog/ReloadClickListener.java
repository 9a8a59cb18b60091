/*
 * Hides both the web view and its error layout, then asks the web view to reload its current page.
 */
package com.selderia.makeup.dialog;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final CosmeticIntroduceDialog	owner;

	ReloadClickListener(CosmeticIntroduceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.mWebView.setVisibility(View.GONE);
		owner.errorLayout.setVisibility(View.GONE);
		owner.mWebView.reload();
	}
	
}
