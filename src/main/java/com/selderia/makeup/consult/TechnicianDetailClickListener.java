/*
 * Any click on the view it is attached to asks TechnicianDetailActivity to check the network and
 * load its data again.
 */
package com.selderia.makeup.consult;

import android.view.View;

class TechnicianDetailClickListener implements View.OnClickListener {

	final TechnicianDetailActivity activity;

	TechnicianDetailClickListener(TechnicianDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.checkNetworkAndLoad();
	}

}
