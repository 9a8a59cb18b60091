package com.selderia.makeup.activity.V260Activity;

import com.selderia.makeup.view.SideBar;

class BrandSideBarListener implements SideBar.SideBarListener {
	final CustomiseBrandTwoActivity brandActivity;

	BrandSideBarListener(CustomiseBrandTwoActivity paramCustomiseBrandTwoActivity) {
		this.brandActivity = paramCustomiseBrandTwoActivity;
	}

	@Override
	public void onLetterChanged(String letter) {
		// letter must be non-empty and only its first character is used. A result of -1
		// leaves the list where it is.
		int i = this.brandActivity.brandAdapter.getPositionForSection(letter.charAt(0));
		if (i != -1)
			this.brandActivity.listView.setSelection(i);
	}
}
