/*
 * Response listener for the suggestion request: it reaches the search screen through a weak
 * reference, replaces associateList with the returned suggestions and refreshes associateAdapter.
 */
package com.selderia.makeup.activity.search;

import com.selderia.makeup.beans.search.AssociateSearch;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Puts the suggestions for the typed text in the list. A failed request leaves the list as it was.
 */
class AssociateCallback implements ResponseListener {
	/**
	 * The reference is weak so a pending request does not hold a closed screen; once it is
	 * cleared, the response does nothing.
	 */
	final WeakReference<SearchMainActivity> activityRef;

	AssociateCallback(SearchMainActivity activity) {
		activityRef = new WeakReference<SearchMainActivity>(activity);
	}

	@Override
	public void onResponse(NetResponse response, Object success, NetError error) {
		SearchMainActivity activity = activityRef.get();
		if (activity == null || !(Boolean) success) {
			return;
		}
		List<AssociateSearch> associates = (List<AssociateSearch>) response.getResult();
		// The list is cleared before the null check, so a successful answer with no result empties
		// it.
		activity.associateList.clear();
		if (associates != null) {
			activity.associateList.addAll(associates);
		}
		activity.associateAdapter.notifyDataSetChanged();
	}
}
