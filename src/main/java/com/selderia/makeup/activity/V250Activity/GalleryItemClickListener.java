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
		// The clicked position selects the matching cosmetics item; a null cosmeticsPackUsed
		// is treated as false.
		responseListener.activity.cosmeticsAdapter.updateBrandCosmetics(responseListener.activity.homeEntry, position, Boolean.TRUE.equals(responseListener.activity.homeEntry.cosmeticsPackUsed));
    }
}
