package com.selderia.makeup.activity;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * After a tip is sent the input is cleared and the list reloaded; the send button works again
 * either way.
 */
class SkillSendResponseListener implements ResponseListener {
    final MakeUpSkillActivity activity;

    SkillSendResponseListener(MakeUpSkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        if (activity.skills == null) {
            return;
        }
        activity.sendButton.setClickable(true);
        if ((Boolean) data) {
            activity.skillInput.setText("");
            activity.onRefresh();
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
    }
}
