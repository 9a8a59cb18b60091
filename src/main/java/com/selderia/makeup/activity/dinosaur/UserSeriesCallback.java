package com.selderia.makeup.activity.dinosaur;

import com.selderia.makeup.beans.dinosaur.ListDefaultFootBean;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * Handles the user's own cosmetics: they become the colours to try and the first one is applied.
 * The busy dialog closes either way.
 */
class UserSeriesCallback implements ResponseListener {
	final TryToMakeUpForMouthActivity activity;

	UserSeriesCallback(TryToMakeUpForMouthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(NetResponse response, Object success, NetError error) {
		if (activity.activityRef.get() == null) {
			return;
		}
		if ((Boolean) success) {
			activity.footBean = (ListDefaultFootBean) response.getResult();
			if (activity.footBean != null && activity.footBean.cosmeticsList != null) {
				activity.seriesList = activity.footBean.cosmeticsList;
				activity.applyFirstSeries();
			}
		} else {
			PrintUtil.showErrorToast(activity.context, error);
		}
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismissLoading();
		}
	}
}
