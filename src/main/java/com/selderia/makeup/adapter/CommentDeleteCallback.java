/*
 * Handles the server's reply to deleting a comment. On success it posts a CommentResultHolder
 * carrying false and the comment on the default EventBus, so the removal is done by subscribers
 * elsewhere. On failure it shows an error toast on the adapter's context.
 */
package com.selderia.makeup.adapter;

import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.event.CommentResultHolder;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class CommentDeleteCallback implements ResponseListener {
	final CommentEntity comment;
	final CommentSectionAdapter adapter;
	
	CommentDeleteCallback(CommentSectionAdapter adapter, CommentEntity comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onResponse(NetResponse response, Object object, NetError error) {
		handleResponse(response, (Boolean) object, error);
	}
	
	public void handleResponse(NetResponse response, Boolean success, NetError error) {
		// The adapter itself is not changed here on success; only the posted event reaches other
		// code.
		if (success) {
			// notify listeners that the comment was removed
			de.greenrobot.event.EventBus.getDefault().post(new CommentResultHolder(false, comment));
		} else {
			PrintUtil.showErrorToast(adapter.context, error);
		}
		
	}
	
}
