/*
 * When a map marker is tapped, it refreshes the activity's list with the entries near that
 * marker's position.
 */
package com.selderia.makeup.activity.mirror;

import com.amap.api.maps2d.model.LatLng;
import com.selderia.makeup.beans.mirror.MirrorScoreEntry;

import java.util.ArrayList;

class MapMarkerClickListener implements com.amap.api.maps2d.AMap.OnMarkerClickListener {
	final MapActivity activity;

	MapMarkerClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(com.amap.api.maps2d.model.Marker marker) {
		LatLng pos = marker.getPosition();
		// The 30 radius is passed to getNearbyEntries unchanged; that method sets its unit.
		float distance = 30.0F;
		ArrayList<MirrorScoreEntry> entries = activity.getNearbyEntries(pos.latitude, pos.longitude, distance);
		activity.refreshList(entries, false);
		// Returning false lets the map also run its default marker-click behaviour.
		return false;
	}
}
