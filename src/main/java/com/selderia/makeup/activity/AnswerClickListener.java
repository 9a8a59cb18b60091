package com.selderia.makeup.activity;

import android.view.View;

import com.yuntongxun.ecsdk.ECDevice;

/**
 * Answers the incoming video call and hides the answer button.
 */
class AnswerClickListener implements View.OnClickListener {
    final VideoActivity activity;

    AnswerClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // callTag is the call id taken from the incoming intent.
        ECDevice.getECVoIPCallManager().acceptCall(activity.callTag);
        activity.answerButton.setVisibility(View.GONE);
    }
}
