/*
 * Ties one MakeupRepositoryEntity to a click listener, so tapping a row in the favourites list
 * asks FavoriteAdapter.openDetail to show that entity.
 */
package com.selderia.makeup.activity.V260Activity;

import android.view.View;

import com.selderia.makeup.beans.v260Beans.MakeupRepositoryEntity;

class FavoriteEntityClickListener implements View.OnClickListener {
	final MakeupRepositoryEntity itemEntity;
	final FavoriteInformationActivity.FavoriteAdapter favoriteAdapter;

	FavoriteEntityClickListener(FavoriteInformationActivity.FavoriteAdapter paramFavoriteAdapter,
			MakeupRepositoryEntity paramMakeupRepositoryEntity) {
		this.favoriteAdapter = paramFavoriteAdapter;
		// The entity is captured at construction, so a row that is rebound to another item needs a
		// new listener.
		this.itemEntity = paramMakeupRepositoryEntity;
	}

	@Override
	public void onClick(View paramView) {
		this.favoriteAdapter.openDetail(this.itemEntity);
	}
}
