/*
 * Handles the server reply to a publish-comment request on the comment screen. On success it
 * clears the input box, hides the result line and drops the pending image. It then inserts the
 * returned comment at the head of the latest-comments section of allComments, refreshes the
 * adapter, shows a points or text toast, posts a CommentPublishedEvent and leaves input mode. On
 * failure it shows the error toast. The publish button is made clickable again in every case.
 */
package com.selderia.makeup.activity;

import android.view.View;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.event.CommentPublishedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.SaveCommentRequest;
import com.selderia.makeup.util.PrintUtil;

/**
 * 说明： 评论列表发布新评论的回调
 */
class CommentPublishCallback implements ResponseListener {
	final CommentActivity commentActivity;
	final SaveCommentRequest request;

	CommentPublishCallback(CommentActivity activity, SaveCommentRequest request) {
		commentActivity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(NetResponse response, Object result, NetError error) {
		// The listener contract passes a plain Object, so it is cast to the Boolean success flag
		// the request reports.
		onPublished(response, (Boolean) result, error);
	}


	/**
	 * 发表评论请求返回结果
	 */
	public void onPublished(NetResponse response, Boolean success, NetError error) {
		// activityRef yields null once the screen is gone; then every list and view update is
		// skipped and only the button is re-enabled.
		CommentActivity activity = commentActivity.activityRef.get();

		if (activity != null) {
			if (success) {
				// The new comment is read from the request object itself, not from the result
				// argument.
				CommentEntity entity = (CommentEntity) request.getResult();
				commentActivity.commentContextET.setText("");
				commentActivity.mResultLine.setVisibility(View.GONE);
				if (commentActivity.pendingImageFile != null) {
					commentActivity.pendingImageFile = null;
				}

				// 评论成功将返回的最新评论插入到最新评论区的最前端
				if (entity != null) {
					// The index counts the entries that stand ahead of the latest comments. With
					// no hot comments and no pinned entry it is 1, just after the header at index
					// 0. With 3 hot comments and a pinned entry it is 3 + 2 + 1 = 6.
					int insertPosition = 0;

					if (commentActivity.hotComments != null && commentActivity.hotComments.size() > 0) {
						if (commentActivity.hasPinnedEntity) {
							insertPosition = commentActivity.hotComments.size() + 2 + 1;
						} else {
							insertPosition = commentActivity.hotComments.size() + 1;
						}
					} else {
						if (commentActivity.hasPinnedEntity) {
							insertPosition = 3;
						} else {
							insertPosition = 1;
						}
					}

					// With no comments yet, a latest-comments header is created first, so
					// insertPosition 1 lands right after it.
					if (commentActivity.allComments.size() == 0) {
						CommentEntity entity2 = new CommentEntity();
						entity2.type = 1;
						entity2.sectionName = "最新评论";
						entity2.sectionCount = 0;
						commentActivity.allComments.add(0, entity2);
					}
					commentActivity.allComments.add(insertPosition, entity);
					commentActivity.updateListLikeCount(true);
					commentActivity.commentAdapter.setComments(commentActivity.allComments);

					// When the reply carries awarded points the gold toast shows them; otherwise a
					// plain success toast is shown.
					if (entity.integral != null) {
						PrintUtil.doShowGoldToast(commentActivity, entity.integral);
					} else {
						PrintUtil.showTextToast(commentActivity.context, "评论成功！");
					}
				}
				de.greenrobot.event.EventBus.getDefault().post(new CommentPublishedEvent());
				commentActivity.setInputMode(null, false);
			} else {
				PrintUtil.showErrorToast(commentActivity, error);
			}
			commentActivity.updateEmptyState();
			commentActivity.swipeRefreshLayout.setRefreshing(false);
		}

		// Runs even when the screen is gone, so the button is usable for the next publish.
		commentActivity.publishComment.setClickable(true);
	}
}
