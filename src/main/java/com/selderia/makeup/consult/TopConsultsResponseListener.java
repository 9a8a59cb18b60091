/*
 * Handles the hot-consults reply. On success it goes on only when the result has a non-empty
 * consults list. Even then, it adds only the topConsults entries, each marked haveHeadItem and
 * type 1, to the activity's consults, and passes the whole list to the adapter with 0. A failure
 * shows an error toast.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.ConsultHotQuestionEntry;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;

class TopConsultsResponseListener implements ResponseListener {

	final TopConsultsActivity activity;

	TopConsultsResponseListener(TopConsultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(NetResponse response, Object data, NetError error) {
		handleResponse(response, (Boolean) data, error);

	}

	public void handleResponse(NetResponse response, final Boolean success, final NetError error) {
		if (success) {
			ConsultHotQuestionEntry tempEntry = (ConsultHotQuestionEntry) response.getResult();
			if (tempEntry != null && tempEntry.consults != null && tempEntry.consults.size() > 0) {
				//根据热搜数据进行拼接type
				activity.pendingConsults = new ArrayList<>();
				//热搜首页置顶
				if (tempEntry.topConsults != null && tempEntry.topConsults.size() > 0) {
					for (int i = 0; i < tempEntry.topConsults.size(); i++) {
						ConsultsEntry entry = tempEntry.topConsults.get(i);
						entry.haveHeadItem = true;
						entry.type = 1;
						activity.pendingConsults.add(entry);
					}
				}
				// consults is only appended to here and never cleared. pendingConsults is a new
				// list for each reply.
				activity.consults.addAll(activity.pendingConsults);
				activity.adapter.setData(activity.consults, 0);
			}
		} else {
			PrintUtil.showErrorToast(activity.context, error);
		}
	}

}
