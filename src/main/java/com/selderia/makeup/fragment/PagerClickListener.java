/*
 * Reloads the pager's data on every click by calling its loadData.
 */
package com.selderia.makeup.fragment;

import android.view.View;

class PagerClickListener implements View.OnClickListener {
	
    final MyNewStylistPager pager;
    
    PagerClickListener(MyNewStylistPager pager) {
        this.pager = pager;
    }
	
	@Override
	public void onClick(View v) {
		this.pager.loadData();
	}

}
