/*
 * Handles the reply to a delete request for PreCreateNewActivity. While activityRef still yields
 * the activity and the reply code is 0, it posts a change event, shows a success toast and
 * finishes the activity. Any other case shows an error toast built from err.
 */
package com.selderia.makeup.makeupBagsNew;

import com.selderia.makeup.event.TutorialsChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import de.greenrobot.event.EventBus;

class DeleteResponseListener implements ResponseListener {
    final PreCreateNewActivity activity;

    DeleteResponseListener(PreCreateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse result, Object obj, NetError err) {
        // obj must be a Boolean or null, because any other type throws ClassCastException here;
        // handleResult never reads it.
        handleResult(result, (Boolean) obj, err);
    }

    public void handleResult(NetResponse result, Boolean obj, NetError err) {
        PreCreateNewActivity referencedActivity = activity.activityRef.get();
        if (referencedActivity != null) {
            // result must be non-null. On code 0, subscribers get TutorialsChangedEvent and the screen closes.
            if (result.getCode() == 0) {
                EventBus.getDefault().post(new TutorialsChangedEvent());
                PrintUtil.showTextToast(activity, "删除成功");
                activity.finish();
            } else {
                PrintUtil.showErrorToast(activity, err);
            }
        } else {
            PrintUtil.showErrorToast(activity, err);
        }
    }
}
