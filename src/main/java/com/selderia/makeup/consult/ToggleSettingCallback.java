/*
 * Handles the reply to a setting toggle request. A code of 0 confirms with a toast, clears
 * pendingFlag and flips the activity's openState; any other code shows the error toast and changes
 * neither field.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class ToggleSettingCallback implements ResponseListener {
    final QuestionDetailsActivity activity;

    ToggleSettingCallback(QuestionDetailsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResponse(final NetResponse netResponse, Object isSuccess,	final NetError netError) {
		handleResponse(netResponse, (Boolean) isSuccess, netError);
	}
	
	public void handleResponse(NetResponse netResponse, Boolean isSuccess,	final NetError netError) {
        if (netResponse.getCode() == 0) {
            PrintUtil.showTextToast(activity.context, "设置成功");
            activity.pendingFlag = false;
            // openState is flipped here on the client, not read from the response: 0 becomes 1,
            // and any other value, for example 1 or 2, becomes 0.
            if (activity.openState == 0) {
                activity.openState = 1;
            } else {
                activity.openState = 0;
            }
        } else {
            PrintUtil.showErrorToast(activity.context, netError);
        }
    }
}
