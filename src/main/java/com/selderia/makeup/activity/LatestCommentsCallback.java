/*
 * Handles the reply to a comment list request and rebuilds the lists shown by the comment screen.
 * A first load, meaning refresh is false while the screen is not refreshing, clears hotComments,
 * tempComments and allComments. It then re-adds the pinned section when there is one, and appends
 * a latest-comments header carrying the server total followed by the returned page. When refresh
 * is true, the page is only appended. Afterwards the adapter, footer, empty state and refresh
 * spinner are updated.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.comment.CommentList;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.CommentListRequest;
import com.selderia.makeup.util.PrintUtil;

import java.util.List;

/**
 * 说明： 评论列表加载的回调
 */
class LatestCommentsCallback implements ResponseListener {
	final CommentActivity commentActivity;
	final boolean refresh;
	final CommentListRequest request;

	LatestCommentsCallback(CommentActivity activity, boolean refresh, CommentListRequest request) {
		commentActivity = activity;
		this.refresh = refresh;
		this.request = request;
	}

	@Override
	public void onResponse(NetResponse response, Object result, NetError error)  {
		handleResult(response, (Boolean) result, error);
	}

	public void handleResult(NetResponse response, Boolean success, NetError error) {
		CommentActivity activity = commentActivity.activityRef.get();
		// A destroyed screen has nulled its lists: nothing is touched.
		if (commentActivity.hotComments == null) {
			return;
		}

		if (!refresh) {
			if (!commentActivity.isRefreshing) {
				commentActivity.hotComments.clear();
				commentActivity.tempComments.clear();
				commentActivity.allComments.clear();
			}
		}

		// A pinned comment is put at the very top as two items: a section header counted as 1,
		// then the pinned entity itself.
		if (!refresh && !commentActivity.isRefreshing) {
			if (commentActivity.hasPinnedEntity) {
				CommentEntity entity = new CommentEntity();
				entity.type = 1;
				entity.sectionName = "当前评论";
				entity.sectionCount = 1;
				commentActivity.allComments.add(0, entity);
				commentActivity.allComments.add(commentActivity.currentCommentEntity);
			}
		}

		if (activity != null) {
			if (success) {
				CommentList list = (CommentList) request.getResult();
				if (list != null) {
					List<CommentEntity> comments = list.getComments();

					// 如果服务器返回这次请求的评论
					if (comments != null && comments.size() > 0) {
						// The header's count is the server's total, not the size of this page;
						// later pages with refresh true add no second header.
						if (!refresh && comments.size() > 0) {
							CommentEntity entity = new CommentEntity();
							entity.type = 1;
							entity.sectionName = "最新评论";
							entity.sectionCount = list.getTotal();
							commentActivity.tempComments.add(entity);
							commentActivity.allComments.add(entity);
						}
						commentActivity.tempComments.addAll(comments);
						commentActivity.allComments.addAll(comments);
						commentActivity.commentAdapter.setComments(commentActivity.allComments);
						commentActivity.swipeRefreshLayout.setRefreshing(false);
					}
					// Called for every non-null list, including an empty or null comment page.
					commentActivity.updateFooterVisibility(comments);
				}
			} else {
				PrintUtil.showErrorToast(commentActivity, error);
			}
			// Runs after success and failure alike, so the adapter always ends up showing
			// allComments, even after an error.
			commentActivity.commentAdapter.setComments(commentActivity.allComments);
			commentActivity.updateEmptyState();
			commentActivity.swipeRefreshLayout.setRefreshing(false);
		}

	}
}
