/*
 * Handles the reply to a question review request, in the same way as the rating reply. A code of 0
 * confirms with a toast and clears pendingFlag.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class QuestionReviewCallback implements ResponseListener {
    final QuestionDetailsActivity activity;

    QuestionReviewCallback(QuestionDetailsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResponse(final NetResponse netResponse, Object isSuccess, final NetError netError) {
		handleResponse(netResponse, (Boolean) isSuccess, netError);
	}

	public void handleResponse(NetResponse netResponse, Boolean isSuccess, final NetError netError) {
        // Only the server code decides the branch here, not isSuccess. Any non-zero code shows the
        // error toast and leaves pendingFlag unchanged.
        if (netResponse.getCode() == 0) {
            PrintUtil.showTextToast(activity.context, "问题评价成功");
            activity.pendingFlag = false;
        } else {
            PrintUtil.showErrorToast(activity.context, netError);
        }
    }
    
}
