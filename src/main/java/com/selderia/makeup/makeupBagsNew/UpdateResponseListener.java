/*
 * Handles the reply to an update request. While activityRef still yields the activity and the code
 * is 0, it shows a success toast and leaves the screen open. Any other case shows an error toast
 * built from err.
 */
package com.selderia.makeup.makeupBagsNew;

import com.selderia.makeup.event.TutorialsChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import de.greenrobot.event.EventBus;

class UpdateResponseListener implements ResponseListener {
    final PreCreateNewActivity activity;

    UpdateResponseListener(PreCreateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse result, Object obj, NetError err) {
        handleResult(result, (Boolean) obj, err);
    }

    /**
     * obj is not read here: the outcome depends only on activityRef and the response code.
     */
    public void handleResult(NetResponse result, Boolean obj, NetError err) {
        PreCreateNewActivity referencedActivity = activity.activityRef.get();
        if (referencedActivity != null) {
            // result must be non-null. Code 0 means success, and TutorialsChangedEvent tells EventBus
            // subscribers.
            if (result.getCode() == 0) {
                EventBus.getDefault().post(new TutorialsChangedEvent());
                PrintUtil.showTextToast(activity, "修改成功");
            } else {
                PrintUtil.showErrorToast(activity, err);
            }
        } else {
            PrintUtil.showErrorToast(activity, err);
        }
    }
}
