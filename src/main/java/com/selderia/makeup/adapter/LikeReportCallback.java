/*
 * Handles the reply to a LikedAndReportedRequest for one comment before its menu opens. On success
 * it copies the reported flag from the request's LikeAndPraiseEntry result onto the comment and
 * then shows the menu. On failure it shows an error toast.
 */
package com.selderia.makeup.adapter;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.comment.LikeAndPraiseEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.LikedAndReportedRequest;
import com.selderia.makeup.util.PrintUtil;

class LikeReportCallback implements ResponseListener {
	final CommentEntity          comment;
	final CommentSectionAdapter        adapter;
	final LikedAndReportedRequest request;
	
	LikeReportCallback(CommentSectionAdapter adapter, LikedAndReportedRequest request, CommentEntity comment) {
		this.adapter = adapter;
		this.request = request;
		this.comment = comment;
	}

	@Override
	public void onResponse(NetResponse response, Object object, NetError error) {
		handleResponse(response, (Boolean) object, error);
	}
	
	public void handleResponse(NetResponse response, Boolean success, NetError error){
		if(success){
			LikeAndPraiseEntry entry = (LikeAndPraiseEntry) request.getResult();
			// A null result ends here, so no menu is shown for that tap.
			if(entry != null){
				CommentEntity comment = this.comment;
				// Only the reported flag is taken from the entry; the comment's liked value is
				// left as it was before the menu is shown.
				comment.setReported(entry.isReported());
				adapter.showCommentMenu(comment);
			}
		} else{
			PrintUtil.showErrorToast(adapter.context, error);
		}
	}
	
	
}
