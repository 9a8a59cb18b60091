/*
 * Handles the fix-makeup response. On success it opens the study screen for the first method of
 * the first returned entry; on failure it shows the error. The entries are read from the request
 * object given to the constructor, not from the callback arguments.
 */
package com.selderia.makeup.activity.mirror;

import android.content.Intent;

import com.selderia.makeup.activity.StartStudyActivityNew;
import com.selderia.makeup.beans.mirror.FixMakeupEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.mirror.FixMakeupRequest;
import com.selderia.makeup.util.PrintUtil;

import java.util.List;

class MirrorMakeupCallback implements ResponseListener {
	final MirrorActivity mirrorActivity;
	final FixMakeupRequest request;

	MirrorMakeupCallback(MirrorActivity activity, FixMakeupRequest req) {
		this.mirrorActivity = activity;
		this.request = req;
	}

	@Override
	public void onResponse(NetResponse nr, Object o, NetError ne) {
		handleMakeupResponse(nr, (Boolean)o, ne);
	}

	public void handleMakeupResponse(NetResponse nr, Boolean b, NetError ne) {
		if (b) {
			@SuppressWarnings("unchecked")
			List<FixMakeupEntry> makeupEntries = (List<FixMakeupEntry>) request
					.getResult();
			// The study screen opens only if there is a non-null first entry with a non-empty
			// method list. Otherwise a successful reply changes nothing on screen. Only the first
			// method id of that entry is used.
			if (makeupEntries != null
					&& makeupEntries.size() > 0
					&& makeupEntries.get(0) != null
					&& makeupEntries.get(0).methodIdList != null
					&& makeupEntries.get(0).methodIdList.size() > 0) {
				Intent playIntent = new Intent(mirrorActivity.context,
						StartStudyActivityNew.class);
				// The first method id goes under makeupItemId, and three boolean extras are set to
				// true alongside it.
				playIntent.putExtra("makeupItemId",
						makeupEntries.get(0).methodIdList.get(0));
				playIntent.putExtra("dontShare", true);
				playIntent.putExtra("dontShowFirstTis", true);
				playIntent.putExtra("dontShowUtilLayout", true);
				mirrorActivity.startActivity(playIntent);
			}
		} else {
			PrintUtil.showErrorToast(mirrorActivity.context, ne);
		}
	}
}
