/*
 * Handles the network reply for the artificer step of CustomiseArtificerActivity. A true result
 * starts CustomiseDataActivity from that activity; a false result shows an error toast built from
 * the NetError.
 */
package com.selderia.makeup.activity.V260Activity;

import android.content.Intent;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class ArtificerResponseListener implements ResponseListener {
	final CustomiseArtificerActivity artificerActivity;

	ArtificerResponseListener(CustomiseArtificerActivity paramCustomiseArtificerActivity) {
		this.artificerActivity = paramCustomiseArtificerActivity;
	}

	@Override
	public void onResponse(NetResponse paramNetResponse, Object data, NetError paramNetError) {
		// The cast requires data to be a Boolean, and a null value would fail when it is unboxed
		// in the if below.
		handleArtificerResult(paramNetResponse, (Boolean) data, paramNetError);
	}

	public void handleArtificerResult(NetResponse paramNetResponse, Boolean data, NetError paramNetError) {
		if (data) {
			Intent localIntent = new Intent(this.artificerActivity, CustomiseDataActivity.class);
			this.artificerActivity.startActivity(localIntent);
		} else {
			// The failure path passes the NetError on as it is, and neither path reads the
			// NetResponse.
			PrintUtil.showErrorToast(this.artificerActivity, paramNetError);
		}
	}
}
