/*
 * Rebuilds the activity's replies list after a feedback list request: locally failed replies
 * first, then either the fetched replies or the cached refreshReplies, sorted with
 * Reply.createComparator and given to the adapter. On success the fetched list becomes
 * refreshReplies and is stored through KVDao under "FEEDBACK_REFRESH" for the user id. A posted
 * task then selects the last reply.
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

class FeedBackLoadListener implements ResponseListener {
    final FeedBackActivity activity;
    final FeedbackListRequest request;

    FeedBackLoadListener(FeedBackActivity feedbackActivity, FeedbackListRequest feedbackListRequest) {
        this.activity = feedbackActivity;
        this.request = feedbackListRequest;
    }

    @Override
    public void onResponse(NetResponse response, Object extra, NetError error) {
        handleLoadResult(response, (Boolean) extra, error);
    }

    public void handleLoadResult(NetResponse response, Boolean success, NetError error) {
        // A response that arrives after the activity reference is cleared is dropped without
        // touching any state, not even the spinner.
        FeedBackActivity feedbackActivity = this.activity.activityRef.get();
        if (feedbackActivity != null) {
            // Clearing and then re-adding failedReplies first means unsent local replies stay
            // visible on both branches below.
            this.activity.replies.clear();
            this.activity.replies.addAll(this.activity.failedReplies);
            if (success) {
                List fetchedReplies = (List) this.request.getResult();
                this.activity.refreshReplies = fetchedReplies;
                this.activity.replies.addAll(ListUtil.toList(fetchedReplies));
                Collections.sort(this.activity.replies, Reply.createComparator);
                this.activity.replyAdapter.setReplies(this.activity.replies);
                this.activity.replyListView.setFocusable(true);
                // Posting lets the list view take in the new adapter data before setSelection
                // moves to the last index.
                this.activity.replyListView.post(new FeedBackScrollDownTask(this));
                KVDao.doSetValue("FEEDBACK_REFRESH", this.activity.refreshReplies, this.activity.userId);
            } else {
                PrintUtil.showErrorToast(this.activity, error);
                // Replies can only be empty here if failedReplies was empty, and in that case the
                // cached list is not merged and the spinner is stopped early.
                if (this.activity.replies == null || this.activity.replies.size() == 0) {
                    this.activity.refreshLayout.setRefreshing(false);
                    return;
                }
                this.activity.replies.addAll(this.activity.refreshReplies);
                Collections.sort(this.activity.replies, Reply.createComparator);
                this.activity.replyListView.setFocusable(true);
                this.activity.replyListView.post(new FeedBackScrollDownFallbackTask(this));
                this.activity.replyAdapter.setReplies(this.activity.replies);
            }
            this.activity.refreshLayout.setRefreshing(false);
        }
    }
}
