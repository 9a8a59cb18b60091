/*
 * Handles the server reply to a comment report. Success shows a confirmation toast and failure
 * shows the error toast for the NetError, and it holds only the adapter, with no comment.
 */
package com.selderia.makeup.adapter;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class ReportResultCallback implements ResponseListener {
	final CommentSectionAdapter  adapter;
	
	ReportResultCallback(CommentSectionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResponse(NetResponse response, Object object, NetError error) {
		handleResponse(response, (Boolean) object, error);
	}

	public void handleResponse(NetResponse response, Boolean success, NetError error) {
		if (success) {
			PrintUtil.showTextToast(adapter.context, "举报成功");
		} else {
			PrintUtil.showErrorToast(adapter.context, error);
		}
	}

}
