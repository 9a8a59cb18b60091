package com.selderia.makeup.activity.V250Activity;

import android.view.View;

import com.selderia.makeup.view.makeupbags.GalleryRecyclerView;

class GalleryItemClickListener implements GalleryRecyclerView.OnItemClickListener {

	final HomeResponseListener responseListener;

	GalleryItemClickListener(HomeResponseListener listener) {
		responseListener = listener;
	}

	@Override
	public void onItemClick(View view, int position) {
		// The clicked position selects the matching cosmetics item; cosmeticsPackUsed is unboxed
		// here, so it must be non-null.
		responseListener.activity.cosmeticsAdapter.updateBrandCosmetics(responseListener.activity.homeEntry, position, responseListener.activity.homeEntry.cosmeticsPackUsed.booleanValue());
    }
}
