/*
 * Response listener for the screen's default content: it reaches the screen through a weak
 * reference and, depending on fromSource, fills either hotWordList or defaultSeriesList from the
 * RecommendHot result, then puts the matching adapter on mDefaultRecyclerView.
 */
package com.selderia.makeup.activity.search;

import com.selderia.makeup.beans.RecommendHot;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;

/**
 * Fills the list shown before anything is searched: the hot words when the search was opened from
 * the index, else the hot series to try colours on.
 */
class HotWordsCallback implements ResponseListener {
	final WeakReference<SearchMainActivity> activityRef;

	HotWordsCallback(SearchMainActivity activity) {
		activityRef = new WeakReference<SearchMainActivity>(activity);
	}

	@Override
	public void onResponse(NetResponse response, Object success, NetError error) {
		SearchMainActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		// On failure the error toast shows, and both lists keep what they held.
		if (!(Boolean) success) {
			PrintUtil.showErrorToast(activity, error);
			return;
		}
		RecommendHot recommendHot = (RecommendHot) response.getResult();
		if (activity.fromSource == ConstantUtil.FROM_INDEX) {
			// The list is cleared first, so a null result or a missing hotWordList still leaves it
			// empty.
			activity.hotWordList.clear();
			if (recommendHot != null && recommendHot.hotWordList != null) {
				activity.hotWordList.addAll(recommendHot.hotWordList);
			}
			// Setting the adapter chooses which of the two lists the shared RecyclerView shows,
			// and makes the view read the refilled list.
			activity.mDefaultRecyclerView.setAdapter(activity.hotWordAdapter);
		} else {
			activity.defaultSeriesList.clear();
			if (recommendHot != null && recommendHot.seriesList != null) {
				activity.defaultSeriesList.addAll(recommendHot.seriesList);
			}
			activity.mDefaultRecyclerView.setAdapter(activity.seriesAdapter);
		}
	}
}
