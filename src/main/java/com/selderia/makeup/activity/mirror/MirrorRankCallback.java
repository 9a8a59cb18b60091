/*
 * Handles the rank score response. A non-empty score list opens MapActivity with the list, the
 * caller's own user id when present, and the current index distance. An empty or missing list
 * shows a toast, and a failed request shows the error.
 */
package com.selderia.makeup.activity.mirror;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.mirror.MirrorScoreEntry;
import com.selderia.makeup.beans.mirror.RankScoreEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.mirror.RankScoreRequest;
import com.selderia.makeup.util.PrintUtil;

import java.util.ArrayList;

class MirrorRankCallback implements ResponseListener {
	final MirrorActivity mirrorActivity;
	final RankScoreRequest request;

	MirrorRankCallback(MirrorActivity activity, RankScoreRequest req) {
		this.mirrorActivity = activity;
		this.request = req;
	}

	@Override
	public void onResponse(NetResponse nr, Object o, NetError ne) {
		handleRankResponse(nr, (Boolean)o, ne);
	}

	public void handleRankResponse(NetResponse nr, Boolean b, NetError ne) {
		if (b) {
			RankScoreEntry scoreEntry = (RankScoreEntry) request.getResult();
			// A null result object ends handling with no message shown.
			if (scoreEntry != null) {
				ArrayList<MirrorScoreEntry> entries = scoreEntry.mirrorScoreList;
				if (entries != null && entries.size() > 0) {
					Intent intent = new Intent(mirrorActivity, MapActivity.class);
					Bundle bundle = new Bundle();
					// The list travels as a Serializable, so every MirrorScoreEntry in it must be
					// serializable for the intent to be built.
					bundle.putSerializable("MirrorScoreEntryList", entries);
					// The user id key is added only when myMirrorScore exists and its userId is
					// non-empty, so the map screen must cope with its absence.
					if (scoreEntry.myMirrorScore != null
							&& !TextUtils.isEmpty(scoreEntry.myMirrorScore.userId)) {
						bundle.putString("MirrorScoreUserId",
								scoreEntry.myMirrorScore.userId);
					}
					// Distance is read from mirrorIndex, which must be non-null here.
					bundle.putInt("MirrorScoreDistance",
							mirrorActivity.mirrorIndex.distance);
					intent.putExtras(bundle);
					mirrorActivity.startActivity(intent);
				} else {
					// A null or empty score list ends here with a toast instead of opening the
					// map.
					PrintUtil.showTextToast(mirrorActivity.context,
							mirrorActivity.getString(R.string.comment_cancel_praise));
						}
			}
		} else {
			PrintUtil.showErrorToast(mirrorActivity.context, ne);
		}
	}
}
