/*
 * Handles the reply for the next page of diary entries, holding the activity only weakly. Fetched
 * entries go through DiaryListCallback.addFetched, and load-more is stopped whether the request
 * succeeded or failed.
 */
package com.selderia.makeup.activity;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Appends the next diary page after the entries already shown.
 */
class MoreDiaryCallback implements ResponseListener {
    final WeakReference<BeautyDiaryActivity> activityRef;

    MoreDiaryCallback(BeautyDiaryActivity activity) {
        this.activityRef = new WeakReference<BeautyDiaryActivity>(activity);
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        BeautyDiaryActivity activity = activityRef.get();
        // A null shows list is treated like a gone activity, and stopLoadMore is skipped then too.
        if (activity == null || activity.shows == null) {
            return;
        }
        // success only carries the flag; the entries themselves come from response.getResult().
        if ((Boolean) success) {
            List<StudyShow> fetched = ListUtil.safeList((List<StudyShow>) response.getResult());
            DiaryListCallback.addFetched(activity, fetched);
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
        activity.listView.stopLoadMore();
    }
}
