package com.selderia.makeup.activity;

import android.text.TextUtils;
import android.view.View;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles a full diary load: the entries kept on the device that never reached the server come
 * first, then the fetched ones. The fetched entries are also stored by day under "DIARYENTITY",
 * which the gallery pages through.
 */
class DiaryListCallback implements ResponseListener {
    final WeakReference<BeautyDiaryActivity> activityRef;

    DiaryListCallback(BeautyDiaryActivity activity) {
        this.activityRef = new WeakReference<BeautyDiaryActivity>(activity);
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        BeautyDiaryActivity activity = activityRef.get();
        // shows is nulled in onDestroy.
        if (activity == null || activity.shows == null) {
            return;
        }
        if ((Boolean) success) {
            List<StudyShow> fetched = ListUtil.safeList((List<StudyShow>) response.getResult());
            activity.shows.clear();
            activity.shows.addAll(ListUtil.safeList(KVDao.doGetSaveDiaryList("SAVEIMAGE", activity.userId)));
            addFetched(activity, fetched);
            activity.listView.setRefreshTime(DateTimeUtil.doFormatNowDate("yyyy-MM-dd HH:mm:ss"));
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
        activity.emptyTips.setVisibility(activity.shows.isEmpty() ? View.VISIBLE : View.GONE);
        activity.listView.stopRefresh();
    }

    /**
     * Appends a fetched page, regroups the server entries by day and stores them. Loading more
     * stays enabled while pages keep coming back non-empty.
     */
    static void addFetched(BeautyDiaryActivity activity, List<StudyShow> fetched) {
        for (StudyShow show : fetched) {
            show.isService = true;
        }
        activity.shows.addAll(fetched);
        ArrayList<ArrayList<StudyShow>> days = new ArrayList<ArrayList<StudyShow>>();
        String lastDay = null;
        for (StudyShow show : activity.shows) {
            if (!show.isService) {
                continue;
            }
            String day = DateTimeUtil.formatToDay(show.createTime);
            if (!TextUtils.equals(day, lastDay)) {
                days.add(new ArrayList<StudyShow>());
                lastDay = day;
            }
            days.get(days.size() - 1).add(show);
        }
        activity.groupedShows = days;
        KVDao.doSetValue("DIARYENTITY", days, activity.userId);
        activity.adapter.setData(activity.shows);
        activity.listView.setPullLoadEnable(fetched.size() > 0);
    }
}
