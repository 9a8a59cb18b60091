/*
 * Forwards every click on a view it is attached to into the owning dialog's click method.
 */
package com.selderia.makeup.dialog;

import android.view.View;

final class CosmeticIntroduceClickListener implements View.OnClickListener {
	final CosmeticIntroduceDialog	owner;

	CosmeticIntroduceClickListener(CosmeticIntroduceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.click(v);
	}

	
}
