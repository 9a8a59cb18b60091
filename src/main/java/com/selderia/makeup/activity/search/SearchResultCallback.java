/*
 * Response listener for one page of search results: isRefresh, fixed at construction, decides
 * whether resultList is emptied before the page is appended and which indicator of mRefreshLayout
 * is stopped.
 */
package com.selderia.makeup.activity.search;

import com.selderia.makeup.beans.search.ResultsDocumentList;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;

/**
 * A refresh replaces the results with the answer's page; a load-more adds it. The refresh or
 * load-more indicator ends either way.
 */
class SearchResultCallback implements ResponseListener {
	final WeakReference<SearchMainActivity> activityRef;
	final boolean isRefresh;

	SearchResultCallback(SearchMainActivity activity, boolean isRefresh) {
		activityRef = new WeakReference<SearchMainActivity>(activity);
		this.isRefresh = isRefresh;
	}

	@Override
	public void onResponse(NetResponse response, Object success, NetError error) {
		SearchMainActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		if ((Boolean) success) {
			ResultsDocumentList page = (ResultsDocumentList) response.getResult();
			if (isRefresh) {
				// The list is cleared only on success, so a failed refresh keeps the earlier
				// results on screen.
				activity.resultList.clear();
			}
			// A null page adds nothing; after a refresh, that leaves the list empty.
			if (page != null && page.resultsDocumentList != null) {
				activity.resultList.addAll(page.resultsDocumentList);
			}
			activity.resultAdapter.notifyDataSetChanged();
		} else {
			PrintUtil.showErrorToast(activity, error);
		}
		// This runs after success or failure alike, so the indicator stops in both cases.
		if (isRefresh) {
			activity.mRefreshLayout.endRefreshing();
		} else {
			activity.mRefreshLayout.endLoadingMore();
		}
	}
}
