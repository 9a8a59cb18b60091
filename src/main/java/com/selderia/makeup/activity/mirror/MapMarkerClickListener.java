package com.selderia.makeup.activity.mirror;

import com.amap.api.maps2d.model.LatLng;
import com.selderia.makeup.beans.mirror.MirrorScoreEntry;

import java.util.List;

class MapMarkerClickListener implements com.amap.api.maps2d.a_2.k {
	final MapActivity activity;

	MapMarkerClickListener(MapActivity activity) {
		this.activity = activity;
	}

	/**
	 * Refreshes the list with entries within distance 30 of the tapped marker's position, passing
	 * false to refreshList.
	 */
	@Override
	public boolean a(com.amap.api.maps2d.model.d marker) {
		LatLng pos = marker.a();
		float distance = 30.0F;
		List<MirrorScoreEntry> entries = activity.getNearbyEntries(pos.a, pos.b, distance);
		activity.refreshList(entries, false);
		return false;
	}
}
