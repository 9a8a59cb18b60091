/*
 * Handles a further page of feedback replies. On success the batch is added to the cached
 * refreshReplies, inserted at the head of the displayed replies, given to the adapter and stored
 * through KVDao under "FEEDBACK_REFRESH" for the user id; a posted ScrollToLatestRunnable then
 * selects the last item of that batch. A failure only shows an error toast, and the spinner stops
 * in both cases while the activity is referenced.
 */
package com.selderia.makeup.activity;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.beans.Reply;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.feedback.FeedbackListRequest;
import com.selderia.makeup.util.PrintUtil;

import java.util.Collections;
import java.util.List;

class FeedBackLoadMoreListener implements ResponseListener {
    final FeedBackActivity activity;
    final FeedbackListRequest request;

    FeedBackLoadMoreListener(FeedBackActivity feedbackActivity, FeedbackListRequest feedbackListRequest) {
        this.activity = feedbackActivity;
        this.request = feedbackListRequest;
    }

    @Override
    public void onResponse(NetResponse response, Object extra, NetError error) {
        handleRefreshResult(response, (Boolean) extra, error);
    }

    public void handleRefreshResult(NetResponse response, Boolean success, NetError error) {
        FeedBackActivity feedbackActivity = this.activity.activityRef.get();
        if (feedbackActivity != null) {
            if (success) {
                List fetchedReplies = (List) this.request.getResult();
                // A null or empty batch leaves the lists and the cache unchanged and only stops
                // the spinner.
                if (fetchedReplies == null || fetchedReplies.size() == 0) {
                    this.activity.refreshLayout.setRefreshing(false);
                    return;
                }
                this.activity.refreshReplies.addAll(ListUtil.toList(fetchedReplies));
                Collections.sort(ListUtil.toList(fetchedReplies), Reply.createComparator);
                // Index 0 puts the batch before what is already shown; with 10 new replies and 25
                // old ones, positions 0 to 9 hold the new batch and 10 to 34 the old.
                this.activity.replies.addAll(0, fetchedReplies);
                this.activity.replyAdapter.setReplies(this.activity.replies);
                this.activity.replyListView.setFocusable(true);
                this.activity.replyListView.post(new ScrollToLatestRunnable(this, fetchedReplies));
                // The whole refreshReplies list, with the new batch added, replaces the stored
                // value.
                KVDao.doSetValue("FEEDBACK_REFRESH", this.activity.refreshReplies, this.activity.userId);
            } else {
                PrintUtil.showErrorToast(this.activity, error);
            }
            this.activity.refreshLayout.setRefreshing(false);
        }
    }
}
