package com.selderia.makeup.makeupBags;

import android.text.TextUtils;

import com.selderia.makeup.beans.makeupBag.Tutorial;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * Answer of the save request. The saved work becomes the screen's tutorial, so the next save
 * writes over it instead of asking for a name again.
 */
class SaveMakeupCallback implements ResponseListener {
    final PreCreateActivity activity;

    SaveMakeupCallback(PreCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        if (activity.weakSelf.get() == null) {
            return;
        }
        if (Boolean.TRUE.equals(success)) {
            activity.tutorial = (Tutorial) response.getResult();
            if (activity.tutorial != null && !TextUtils.isEmpty(activity.tutorial.Id)) {
                activity.tutorialId = activity.tutorial.Id;
            }
            PrintUtil.toast(activity.context, "保存成功");
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
    }
}
