package com.selderia.makeup.activity.V250Activity;

import android.text.TextUtils;

import com.selderia.makeup.beans.makeupBag.Tutorial;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * Handles the answer to saving the look. On success the saved tutorial is kept and its id becomes
 * the one that later saves, renames and deletes use.
 */
class SaveTutorialResponseListener implements ResponseListener {
    final PreCreateBrandNewActivity activity;

    SaveTutorialResponseListener(PreCreateBrandNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        if ((Boolean) success) {
            activity.tutorial = (Tutorial) response.getResult();
            if (activity.tutorial != null && !TextUtils.isEmpty(activity.tutorial.Id)) {
                activity.tutorialId = activity.tutorial.Id;
            }
            PrintUtil.toast(activity.context, "保存成功");
        } else {
            PrintUtil.toast(activity.context, "保存失败" + error);
        }
    }
}
