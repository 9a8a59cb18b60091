/*
 * Handles the reply to a hot-comments request for the comment screen and builds its combined list.
 * On a first load the hot, temporary and combined lists are emptied and section headers are added;
 * with refresh set, new comments are appended instead. A short page ends hot-comment paging and
 * starts the latest comments, while a full page keeps the footer for more. Either way, the empty
 * state is updated and the spinner stopped afterwards.
 */
package com.selderia.makeup.activity;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.comment.CommentList;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.CommentListRequest;
import com.selderia.makeup.util.PrintUtil;

import java.util.List;

class HotCommentsCallback implements ResponseListener {

    final CommentActivity activity;
    /**
     * False clears the lists and inserts headers; true appends to what is already shown.
     */
    final boolean refresh;
    /**
     * Kept so the parsed CommentList can be read from the request, not from the response argument.
     */
    final CommentListRequest request;

    HotCommentsCallback(CommentActivity activity, boolean refresh, CommentListRequest request) {
        this.activity = activity;
        this.refresh = refresh;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        // The data argument carries the success flag as a Boolean.
        handleResult(response, (Boolean) data, error);
    }

    public void handleResult(NetResponse result, Boolean success, NetError netError) {

        final CommentActivity commentActivityRef = activity.activityRef.get();
        // Once activityRef is cleared or the screen is destroyed (its lists nulled), nothing is
        // touched, including the refresh spinner.
        if (commentActivityRef == null || activity.hotComments == null) {
            return;
        }

        if (success) {
            // 解析成功
            // 清空原本评论数据
            if (!refresh) {
                activity.hotComments.clear();
                activity.tempComments.clear();
                activity.allComments.clear();
            }

            // 如果获取到置顶的评论，那么在allComments中添加置顶数据
            if (!refresh && activity.hasPinnedEntity) {
                // 当前评论
                CommentEntity sectionTemp = new CommentEntity();
                // The lists were just cleared, so this header lands at index 0 and the pinned
                // comment goes right after it at index 1.
                sectionTemp.type = 1;
                sectionTemp.sectionName = "当前评论";
                sectionTemp.sectionCount = 1;
                // 添加入总数据
                activity.allComments.add(0, sectionTemp);
                // 向列表第1个位置添加
                activity.allComments.add(activity.currentCommentEntity);
            }

            // 结果解析
            CommentList comments = (CommentList) request.getResult();
            // A null result skips every list change; only the empty-state update and spinner stop
            // below still run.
            if (comments != null) {
                // 评论非空
                List<CommentEntity> contents = ListUtil.safeList(comments.getComments());
                if (contents.size() == 0) {
                    // 评论没有更多数据了，不能再加载更多
                    activity.isRefreshing = false;
                }
                // 20 is treated as a full page. Any other count, including 0 or more than 20,
                // stops paging here. Exactly 20 shows the data first, then keeps the load-more
                // footer for the next page.
                if (contents.size() != 20) {
                    // 获取评论不足一页，关闭“查询更多热门评论”
                    if (!refresh && contents.size() > 0) {
                        // 热门评论
                        CommentEntity sectionTemp = new CommentEntity();
                        sectionTemp.type = 1;
                        sectionTemp.sectionName = "热门评论";
                        int count = comments.getTotal();
                        sectionTemp.sectionCount = count;
                        activity.hotComments.add(0, sectionTemp);
                        // Goes after the two pinned rows when they exist. Example: a pinned
                        // comment plus five hot comments gives header, pinned, hot header, then
                        // the five comments.
                        activity.allComments.add(activity.hasPinnedEntity ? 2 : 0, sectionTemp);
                        activity.isRefreshing = true;
                    }
                    activity.hotComments.addAll(contents);
                    activity.allComments.addAll(contents);
                    activity.commentAdapter.setComments(activity.allComments);
                    // Hot comments are finished, so the latest comments are requested next with
                    // (false, 0) and listType becomes 0.
                    activity.loadLatestComments(false, 0);
                    activity.listType = 0;
                    activity.swipeRefreshLayout.setRefreshing(false);
                } else {
                    // 属于热门评论
                    activity.listType = 1;
                    // Same header insertion as the short-page branch, but listType here is 1, set
                    // before the insert, against 0 in the other branch.
                    if (!refresh && contents.size() > 0) {
                        // 热门评论
                        CommentEntity sectionTemp = new CommentEntity();
                        sectionTemp.type = 1;
                        sectionTemp.sectionName = "热门评论";
                        int count = comments.getTotal();
                        sectionTemp.sectionCount = count;
                        activity.hotComments.add(0, sectionTemp);
                        activity.allComments.add(activity.hasPinnedEntity ? 2 : 0, sectionTemp);
                        activity.isRefreshing = true;
                    }
                    activity.hotComments.addAll(contents);
                    activity.allComments.addAll(contents);
                    // The adapter gets the whole combined list each time, including rows appended
                    // by later pages.
                    activity.commentAdapter.setComments(activity.allComments);
                    // 是否需要继续请求其他数据，先将当前数据展示给用户
                    activity.updateFooterVisibility(contents);
                }
            }
        } else {
            // On failure the lists stay as they were; only an error toast is shown before the
            // shared steps below.
            PrintUtil.showErrorToast(activity, netError);
        }

        // Runs after both success and failure, so the empty view and spinner match the lists
        // whatever happened.
        activity.updateEmptyState();
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
