/*
 * On pull-to-refresh, passes the createTime of the last entry in the activity's refreshReplies to
 * loadMoreReplies; with an empty list it only stops the spinner.
 */
package com.selderia.makeup.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class FeedBackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final FeedBackActivity activity;

  FeedBackRefreshListener(FeedBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    if (activity.refreshReplies.size() > 0) {
      long timeStamp = activity.refreshReplies.get(activity.refreshReplies.size() - 1).createTime;
      activity.loadMoreReplies(timeStamp);
    } else {
      activity.refreshLayout.setRefreshing(false);
    }
  }
}
