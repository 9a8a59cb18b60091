/*
 * Handles the reply to a save request. On success it stores the returned Tutorial on the activity
 * and keeps its Id, then reports the outcome by toast.
 */
package com.selderia.makeup.makeupBagsNew;

import android.text.TextUtils;

import com.selderia.makeup.beans.makeupBag.Tutorial;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class SaveTutorialResponseListener implements ResponseListener {
    final PreCreateNewActivity activity;

    SaveTutorialResponseListener(PreCreateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse result, Object obj, NetError err) {
        handleResult(result, (Boolean) obj, err);
    }

    public void handleResult(NetResponse result, Boolean obj, NetError err) {
        // obj must be non-null, because it is unboxed here as the success flag.
        if (obj) {
            activity.tutorial = (Tutorial) result.getResult();
            // tutorialId changes only for a non-empty Id, so a missing or empty Id keeps the
            // previous value.
            if (activity.tutorial != null && !TextUtils.isEmpty(activity.tutorial.Id))
                activity.tutorialId = activity.tutorial.Id;
            PrintUtil.toast(activity.context, "保存成功");
        } else {
            PrintUtil.toast(activity.context, "保存失败" + err);
        }
    }
}
