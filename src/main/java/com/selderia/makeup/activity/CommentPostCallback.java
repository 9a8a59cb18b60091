/*
 * Handles the server reply to a posted comment on the lesson detail screen. On success it clears
 * the input, drops the pending photo and inserts the returned comment into the shared commentList
 * just after the hot-comment block. It then refreshes the adapter and closes the input panel. On
 * failure it shows an error toast, and in every case the send button becomes clickable again.
 */
package com.selderia.makeup.activity;

import android.view.View;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.SaveCommentRequest;
import com.selderia.makeup.util.PrintUtil;

/**
 * 发表评论请求的响应回调
 */
class CommentPostCallback implements ResponseListener {

    private final MakeUpDetailNewActivity activity;
    private final SaveCommentRequest commentRequest;

    CommentPostCallback(MakeUpDetailNewActivity activity,
                        SaveCommentRequest commentRequest) {
        this.activity = activity;
        this.commentRequest = commentRequest;
    }

    @Override
    public void onResponse(NetResponse response, Object model, NetError error) {
        // The model carries the success flag as a Boolean.
        handleCommentResult(response, (Boolean) model, error);
    }

    public void handleCommentResult(NetResponse nr, Boolean isSuccessful, NetError error) {
        // When selfRef no longer holds the activity, all updates are skipped, but the send button
        // below is still re-enabled.
        MakeUpDetailNewActivity sa = activity.selfRef.get();
        if (sa != null) {
            if (isSuccessful) {
                CommentEntity commentEntity = (CommentEntity) commentRequest.getResult();
                activity.commentInput.setText("");
                activity.resultLine.setVisibility(View.GONE);
                if (activity.pendingPhotoFile != null) {
                    activity.pendingPhotoFile = null;
                }

                if (commentEntity != null) {
                    // Index 0 holds a header. If secondaryCommentList has 3 entries (a hot header
                    // plus two hot comments), insertIndex is 1 + 3 = 4, which puts the new comment
                    // right after that block. If it has none, the comment goes to index 1.
                    int insertIndex = 1;
                    if (activity.secondaryCommentList != null && activity.secondaryCommentList.size() > 0) {
                        insertIndex = 1 + activity.secondaryCommentList.size();
                    }

                    // An empty list first gets a section header (type 1) at index 0, so index 1
                    // exists for the insert.
                    if (activity.commentList.size() == 0) {
                        CommentEntity header = new CommentEntity();
                        header.type = 1;
                        header.sectionName = "最新评论";
                        header.sectionCount = 0;
                        activity.commentList.add(0, header);
                    }

                    activity.commentList.add(insertIndex, commentEntity);
                    activity.commentAdapter.setComments(activity.commentList);

                    // A non-null integral shows the gold toast with that value; otherwise a plain
                    // text toast is shown.
                    if (commentEntity.integral != null) {
                        PrintUtil.doShowGoldToast(activity, commentEntity.integral);
                    } else {
                        PrintUtil.showTextToast(activity.context, "评论成功！");
                    }
                }

                activity.toggleCommentInput(null, false);
            } else {
                PrintUtil.showErrorToast(activity, error);
            }
        }

        activity.sendButton.setClickable(true);
    }
}
