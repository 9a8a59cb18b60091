/*
 * Applies a question page to MyOneToOneActivity. Top consults and plain consults are collected
 * into two per-page lists, then appended in that order to questions. A refresh recreates questions
 * and a load-more extends it. The adapter gets the full list and the empty view is updated.
 * Failures show an error toast, and the refresh layout's indicator is ended on both success and
 * failure.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.ConsultHotQuestionEntry;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;

/**
 * Loads one-to-one questions. loadMore true appends a load-more page, false starts a new list.
 */
class MyOneToOneLoadCallback implements ResponseListener {

    private final MyOneToOneActivity activity;
    private final boolean loadMore;

    MyOneToOneLoadCallback(MyOneToOneActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, Boolean result, NetError error) {
        if (result) {
            ConsultHotQuestionEntry entry = (ConsultHotQuestionEntry) response.getResult();
            if (entry != null) {
                // lastQuestionTime follows each non-null entry, even one without questions.
                activity.lastQuestionTime = entry.lastTimestamp;
                if (!loadMore) {
                    activity.questions = new ArrayList<>();
                }

                // Recreated for each response, so they hold only this page's top and plain
                // consults.
                activity.unusedQuestionsFirst = new ArrayList<>();
                activity.unusedQuestionsSecond = new ArrayList<>();

                if (entry.topConsults != null && entry.topConsults.size() > 0) {
                    for (ConsultsEntry consultsEntry : entry.topConsults) {
                        activity.unusedQuestionsFirst.add(consultsEntry);
                    }
                }

                if (entry.consults != null && entry.consults.size() > 0) {
                    for (ConsultsEntry consultsEntry : entry.consults) {
                        activity.unusedQuestionsSecond.add(consultsEntry);
                    }
                }

                // e.g. 1 top and 4 plain added after 6 existing occupy positions 6 and 7-10.
                activity.questions.addAll(activity.unusedQuestionsFirst);
                activity.questions.addAll(activity.unusedQuestionsSecond);
                activity.questionAdapter.setData(activity.questions, 0);
                // updateEmptyView runs only for a non-null entry; a null entry leaves the empty
                // view as it was.
                activity.updateEmptyView();
            }
        } else {
            // 加载失败或无网络
            PrintUtil.showErrorToast(activity.context, error);
        }
        if (loadMore) {
            activity.refreshLayout.endLoadingMore();
        } else {
            activity.refreshLayout.endRefreshing();
        }
    }
}
