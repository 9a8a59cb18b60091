package com.selderia.makeup.activity.dinosaur;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * Handles the answer to keeping the chosen colour: a toast says it was kept, or shows the error.
 */
class FavoriteCallback implements ResponseListener {
	final TryToMakeUpForMouthActivity activity;

	FavoriteCallback(TryToMakeUpForMouthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(NetResponse response, Object success, NetError error) {
		if (activity.activityRef.get() == null) {
			return;
		}
		if ((Boolean) success) {
			PrintUtil.showTextToast(activity.context, "收藏成功");
		} else {
			PrintUtil.showErrorToast(activity.context, error);
		}
	}
}
