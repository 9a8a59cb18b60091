/*
 * Chooses at most one advertisement entry to pop up automatically and remembers which entries have
 * already popped. The constructor loads the ids already shown from ShareSaveUtil storage under
 * kAutoPopHasPopKey. check sends an ActivityListRequest and first cancels the previous request if
 * it is still reachable. The static listener picks the unshown, isPop entry with the highest
 * popSort, records it through onChecked and passes the list and its position to the caller. In
 * every other case it passes null and 0. The helper, its context and the caller's listener are
 * held only weakly.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.text.TextUtils;

import com.selderia.makeup.beans.BusinessContentEntryData;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.activity.ActivityListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告的自动弹窗帮助类
 */
public class BessAutoPopHelper {

	public static final String kAutoPopHasPopKey = "AutoPopHasPop_AutoPopHelper";
	private ArrayList<String> mBesIDs = new ArrayList<String>();
	private WeakReference<Context> mWeakContext;
	private WeakReference<NetResponse> mWeakRequest;

	public BessAutoPopHelper(Context context) {
		// An empty stored string leaves the initial empty list in place. A deserialization result
		// of null is replaced with an empty list.
		String idsString = ShareSaveUtil.doGetString(context, kAutoPopHasPopKey, "");
		if (!TextUtils.isEmpty(idsString)) {
			mBesIDs = (ArrayList<String>) ShareSaveUtil.doObjectDeSerialization(idsString);
			if (mBesIDs == null) {
				mBesIDs = new ArrayList<String>();
			}
		}
		mWeakContext = new WeakReference<Context>(context);
	}

	/**
	 * 检查是否有需要弹窗的Bes，如果有则返回列表及该Bes的position
	 */
	public void	check(Context context, MAutoPopListener listener) {

		if (mWeakRequest != null) {
			NetResponse lastRequest = mWeakRequest.get();
			if (lastRequest != null) {
				lastRequest.cancel();
			}
		}
		ActivityListRequest request = new ActivityListRequest(false);
		MyAutoPopRequestListener requestListener = new MyAutoPopRequestListener(this,listener,request);

		// The request is sent with check's context, but onChecked saves using the constructor's
		// context.
		NetResponse netRequest = NetworkManager.getInstance(context).sendRequest(request, requestListener);

		mWeakRequest = new WeakReference<NetResponse>(netRequest);
	}

	/**
	 * This appends the id and rewrites the whole serialized list. If that context has been
	 * collected, the id is kept only in memory for this helper.
	 */
	private void onChecked(BusinessContentEntryData selectedEntry) {
		mBesIDs.add(selectedEntry.getId());
		Context context = mWeakContext.get();
		if (context != null) {
			ShareSaveUtil.doEditString(context, kAutoPopHasPopKey, ShareSaveUtil.doSerializeObject(mBesIDs));
		}
	}

	private static class MyAutoPopRequestListener implements ResponseListener<Boolean> {

		WeakReference<MAutoPopListener> weakListener;
		WeakReference<BessAutoPopHelper> weakSelf;
		NetResponse mProtocol;
		/**
		 * The request object is kept so that onResponse can read its getResult on success. The
		 * response argument is not used for this.
		 */
		public MyAutoPopRequestListener(BessAutoPopHelper me, MAutoPopListener listener, NetResponse protocol) {
			weakSelf = new WeakReference<BessAutoPopHelper>(me);
			weakListener = new WeakReference<MAutoPopListener>(listener);
			mProtocol = protocol;
		}

		@Override
		public void onResponse(NetResponse response, Boolean isSuccess, NetError error) {
			MAutoPopListener listener = weakListener.get();
			BessAutoPopHelper me = weakSelf.get();
			// If the helper has been collected, the listener is not notified at all.
			if (me == null) {
				return;
			}

			if (isSuccess) {
				List<BusinessContentEntryData> list = (List<BusinessContentEntryData>) mProtocol.getResult();
				BusinessContentEntryData selectedEntry = null;
				int themePosition = 0;
				// Because this starts at 0, entries with popSort 0 or below are never chosen. The
				// strict comparison lets ties keep the earlier entry. For example, with unshown
				// pop entries of popSort 3, 5 and 5, index 1 is picked.
				int currentMaxPopSort = 0;
				for (int x = 0; x < list.size(); x++) {
					BusinessContentEntryData entry = list.get(x);
					//如果已弹出了，则不再弹出
					if (me.mBesIDs.contains(entry.getId())) {
						continue;
					}

					if (currentMaxPopSort < entry.getPopSort() && entry.isPop()) {
						currentMaxPopSort = entry.getPopSort();
						themePosition = x;
						selectedEntry = entry;
					}
				}

				if (selectedEntry != null) {
					// The entry is recorded as shown only when the caller's listener is still
					// alive. If the listener has been collected, nothing is saved or reported.
					if (listener != null) {
						me.onChecked(selectedEntry);
						listener.onResponse(list, themePosition);
						return ;
					}
				}
			}

			// This handles a failed request or the case where no candidate was found, and reports
			// a null list and position 0.
			if (listener != null) {
				listener.onResponse(null, 0);
			}
		}
	}
}
