/*
 * Handles the server reply to a hide toggle. On success it flips the local hide state and its
 * icon; otherwise it shows the error.
 */
package com.selderia.makeup.activity.mirror;

import com.selderia.makeup.R;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class MapHideCallback implements ResponseListener {
	final MapActivity activity;

	MapHideCallback(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(NetResponse nr, Object o, NetError ne) {
		// The result object is cast to Boolean, but only the response code decides the outcome.
		this.handleHideResponse(nr, (Boolean) o, ne);
	}

	public void handleHideResponse(NetResponse nr, Boolean b, NetError ne) {
		if (nr.getCode() == 0) {
			// The new state is applied as the opposite of hideState before the flag itself is
			// flipped, so both end up agreeing. A toast appears only when hiding is switched on.
			activity.applyHideState(!activity.hideState);
			if (activity.hideState) {
				activity.hideState = false;
			} else {
				activity.hideState = true;
				PrintUtil.showTextToast(activity.context, "您已隐身");
			}
			// The close icon shows while hidden and the open icon otherwise.
			activity.hideIcon.setBackgroundResource(activity.hideState ? R.mipmap.icon_mirrormap_close
					: R.mipmap.icon_mirrormap_open);
		} else {
			PrintUtil.showErrorToast(activity.context, ne);
		}
	}
}
