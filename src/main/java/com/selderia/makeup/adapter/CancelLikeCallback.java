/*
 * Handles the server's reply to an unlike request for one comment. On success it sets that
 * comment's like state in the adapter to 0 and shows a confirmation toast. On failure it shows the
 * error toast built from the NetError.
 */
package com.selderia.makeup.adapter;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class CancelLikeCallback implements ResponseListener {
	final CommentEntity  comment;
	final CommentSectionAdapter adapter;
	
	CancelLikeCallback(CommentSectionAdapter adapter, CommentEntity comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onResponse(NetResponse response, Object object, NetError error) {
		handleResponse(response, (Boolean) object, error);
	}
	
	public void handleResponse(NetResponse response, Boolean success, NetError error){
		if(success){
			// 0 is the counterpart of the 1 that LikeSuccessCallback passes after a successful
			// like.
			adapter.updateLikeState(comment, 0);
			PrintUtil.showTextToast(adapter.context, "取消赞成功");
		} else {
			PrintUtil.showErrorToast(adapter.context, error);
		}
		
	}
	
}
