/*
 * Handles the answer-list response for AnswersMoreActivity by writing the cursor fields and the
 * received answers into the activity and handing the list to its adapter. A refresh replaces the
 * shown list and a load-more appends to it. On failure only an error toast is shown. On every
 * path, the matching refresh-layout indicator is ended afterwards.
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
 * Loads answers. loadMore true appends a load-more page, false starts a new list.
 */
class AnswersMoreLoadCallback implements ResponseListener {
    private final AnswersMoreActivity activity;
    private final boolean loadMore;

    AnswersMoreLoadCallback(AnswersMoreActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        // The result object carries the success flag as a Boolean; the response body itself is
        // read from response.getResult().
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, Boolean result, NetError error) {
        if (result) {
            ConsultHotQuestionEntry entity = (ConsultHotQuestionEntry) response.getResult();
            if (entity != null) {
                // answerList is rebuilt for each response, so it holds only the newest page, while
                // consults accumulates pages.
                activity.answerList = new ArrayList<>();

                // Both cursor fields are overwritten from every non-null entry, even when the page
                // has no consults.
                activity.page = entity.lastConsultType;
                activity.lastAnswerId = entity.lastTimestamp;

                if (entity.consults != null && entity.consults.size() > 0) {
                    for (ConsultsEntry answerBean : entity.consults) {
                        activity.answerList.add(answerBean);
                    }
                }
                // A refresh drops the old list first; a load-more adds after the existing entries,
                // e.g. 10 shown plus 5 received gives 15.
                if (!loadMore) {
                    activity.consults = new ArrayList<>();
                }
                activity.consults.addAll(activity.answerList);
                activity.adapter.setData(activity.consults, 0);
            }
        } else {
            // 加载失败或无网络
            PrintUtil.showErrorToast(activity.context, error);
        }
        // Runs after both success and failure, so the pull-to-refresh or load-more spinner stops.
        if (loadMore) {
            activity.refreshLayout.endLoadingMore();
        } else {
            activity.refreshLayout.endRefreshing();
        }
    }
}
