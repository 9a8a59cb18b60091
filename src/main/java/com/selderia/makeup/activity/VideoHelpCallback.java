package com.selderia.makeup.activity;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * Result of the help request sent when the adviser is busy or the line fails. Only a failure is
 * shown; the prompt already tells the user why the call ended.
 */
class VideoHelpCallback implements ResponseListener {
    final VideoActivity activity;

    VideoHelpCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        if (!(Boolean) data && !activity.isFinishing()) {
            PrintUtil.showErrorToast(activity, error);
        }
    }
}
