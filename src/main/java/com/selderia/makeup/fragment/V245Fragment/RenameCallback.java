package com.selderia.makeup.fragment.V245Fragment;

import com.selderia.makeup.event.TutorialsChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import de.greenrobot.event.EventBus;

/**
 * Handles the answer to renaming the look: code 0 tells the bag screens to refresh and toasts
 * success; anything else toasts the error.
 */
final class RenameCallback implements ResponseListener {
    final PreCreateSingleNewActivity activity;

    RenameCallback(PreCreateSingleNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        if (activity.selfRef.get() != null && response.getCode() == 0) {
            EventBus.getDefault().post(new TutorialsChangedEvent());
            PrintUtil.showTextToast(activity, "修改成功");
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
    }

}
