package com.selderia.makeup.activity.V260Activity;

import com.selderia.makeup.beans.v260Beans.MainV260HomePtivateEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;

/**
 * Stores the private-order result of the welcome screen's request in static ConstantUtil fields
 * and in privateOrderLoaded.
 */
class PrivateOrderListener implements ResponseListener {
	final WelcomeActivity welcomeActivity;

	PrivateOrderListener(WelcomeActivity paramWelcomeActivity) {
		this.welcomeActivity = paramWelcomeActivity;
	}
	@Override
	public void onResponse(NetResponse paramNetResponse, Object data, NetError paramNetError) {
		handlePrivateOrderResult(paramNetResponse, (Boolean) data, paramNetError);
	}

	public void handlePrivateOrderResult(NetResponse paramNetResponse, Boolean data, NetError paramNetError) {
		// On failure or null data nothing changes, so privateOrderLoaded keeps its value and the static
		// fields keep their prior values.
		if (Boolean.TRUE.equals(data)) {
			MainV260HomePtivateEntry mainV260HomePtivateEntry = (MainV260HomePtivateEntry) paramNetResponse.getResult();
			if (mainV260HomePtivateEntry != null) {
				welcomeActivity.privateOrderLoaded=true;
				ConstantUtil.isDoCustomise=mainV260HomePtivateEntry.isPrivateOrder;
				if(mainV260HomePtivateEntry.isPrivateOrder){
					ConstantUtil.MAINCURRENT=1;
				}
				else{
					// This sets MAINACTIVITY, the banner index that WelcomeActivity.onResume
					// reads, to 2.
					ConstantUtil.MAINACTIVITY=2;
				}
			}
		}
	}
}
