/*
 * Network callback for the technician detail request. On success it stores the result as the
 * activity's detailEntry and shows it on screen through bindDetail. On failure it shows an error
 * toast built from the NetError.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.technician.TechnicianDetailEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class TechnicianDetailResponseListener implements ResponseListener {

	final TechnicianDetailActivity activity;

	TechnicianDetailResponseListener(TechnicianDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(NetResponse response, Object data,
			NetError error) {
		// data carries the success flag. It is cast to Boolean and then unboxed by the if test.
		handleResponse(response, (Boolean) data, error);
	}

	public void handleResponse(NetResponse response, final Boolean success,
			final NetError error) {
		if (success) {
			activity.detailEntry= (TechnicianDetailEntry) response.getResult();
			activity.bindDetail(activity.detailEntry);
		} else {
			PrintUtil.showErrorToast(activity.context, error);
		}
	}

}
