/*
 * Network callback that, when the request reports success, replaces the activity's detailEntry
 * with the response result. It updates nothing else on screen.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.QuestionDetailsEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;

class QuestionDetailsRefreshListener implements ResponseListener {

	final QuestionDetailsActivity activity;

	QuestionDetailsRefreshListener(QuestionDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(NetResponse response, Object data,
			NetError error) {
		handleResponse(response, (Boolean) data, error);
	}

	public void handleResponse(NetResponse response, final Boolean success,
			final NetError error) {
		if (success) {
			// The result is stored even when it is null. A failed request leaves the previous
			// entry in place.
			activity.detailEntry= (QuestionDetailsEntry) response.getResult();
			if (activity.detailEntry != null ) {

			}
		}
	}

}
