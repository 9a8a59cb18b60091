/*
 * Applies a page of results to LookMeActivity. A refresh replaces the users list and load-more
 * appends to it; the empty state is then updated and the refresh-layout spinner for that mode is
 * stopped.
 */
package com.selderia.makeup.activity.V260Activity;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;
import java.util.List;

class LookMeResponseListener implements ResponseListener {
	final LookMeActivity lookMeActivity;
	final boolean appendMode;

	LookMeResponseListener(LookMeActivity paramLookMeActivity, boolean appendMode) {
		this.lookMeActivity = paramLookMeActivity;
		this.appendMode = appendMode;
	}

	@Override
	public void onResponse(NetResponse paramNetResponse, Object data, NetError paramNetError) {
		handleLookMeResult(paramNetResponse, (Boolean) data, paramNetError);
	}

	public void handleLookMeResult(NetResponse paramNetResponse, Boolean data, NetError paramNetError) {
		if (data) {
			List page = (List) paramNetResponse.getResult();
			// In append mode a null or empty page leaves the list and adapter untouched, but
			// updateEmptyState still runs.
			if (((page != null) && (page.size() > 0)) || !this.appendMode) {
				// A refresh always swaps in a new list, so a null or empty first page clears what
				// is shown.
				if (!this.appendMode)
					this.lookMeActivity.users = new ArrayList();
				if (page != null)
					this.lookMeActivity.users.addAll(page);
				this.lookMeActivity.adapter.setData(this.lookMeActivity.users);
			}
			this.lookMeActivity.updateEmptyState();
		} else {
			// On failure the list is left as it was, and only a toast is shown.
			PrintUtil.showErrorToast(this.lookMeActivity.context, paramNetError);
		}

		// The spinner for the current mode is stopped on both the success and the failure path.
		if (this.appendMode)
			this.lookMeActivity.refreshLayout.endLoadingMore();
		else
			this.lookMeActivity.refreshLayout.endRefreshing();
	}
}
