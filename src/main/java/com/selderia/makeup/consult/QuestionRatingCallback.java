/*
 * Handles the reply to a question rating request. A response code of 0 shows a confirmation toast
 * and clears the activity's pendingFlag; any other code shows the error toast instead.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class QuestionRatingCallback implements ResponseListener {
    final QuestionDetailsActivity activity;

    QuestionRatingCallback(QuestionDetailsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResponse(final NetResponse netResponse, Object isSuccess, final NetError netError) {
		handleResponse(netResponse, (Boolean) isSuccess, netError);
	}

	public void handleResponse(final NetResponse netResponse, final Boolean isSuccess, final NetError netError) {
        // Success is judged by the response code alone, and the isSuccess value is not read. On
        // failure pendingFlag keeps its value.
        if (netResponse.getCode() == 0) {
            PrintUtil.showTextToast(activity.context, "问题评价成功");
            activity.pendingFlag = false;
        } else {
            PrintUtil.showErrorToast(activity.context, netError);
        }
    }
}
