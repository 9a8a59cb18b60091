package com.selderia.makeup.activity;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * Answers the submit-question request: once it is taken, the text-and-picture tips dialog is
 * shown; a failure shows the error.
 */
class SubmitQuestionCallback implements ResponseListener {
    final H5_TxtPic_Activity activity;

    SubmitQuestionCallback(H5_TxtPic_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        H5_TxtPic_Activity current = activity.activityRef.get();
        if (current == null || current.isFinishing()) {
            return;
        }
        if ((Boolean) success) {
            current.tipsDialog.show();
        } else {
            PrintUtil.showErrorToast(current, error);
        }
    }
}
