/*
 * Toggles the favourite state of one list item on a click, choosing cancelFavorite or setFavorite
 * on the adapter's outer activity from the entity's isSelected flag.
 */
package com.selderia.makeup.activity.V260Activity;

import android.view.View;

import com.selderia.makeup.beans.v260Beans.MakeupRepositoryEntity;

class FavoriteItemClickListener implements View.OnClickListener {
	final int position;
	final MakeupRepositoryEntity itemEntity;
	final FavoriteInformationActivity.FavoriteAdapter favoriteAdapter;

	FavoriteItemClickListener(FavoriteInformationActivity.FavoriteAdapter paramFavoriteAdapter,
			MakeupRepositoryEntity paramMakeupRepositoryEntity, int position) {
		this.favoriteAdapter = paramFavoriteAdapter;
		this.itemEntity = paramMakeupRepositoryEntity;
		this.position = position;
	}

	@Override
	public void onClick(View paramView) {
		// The boolean passed is the new state: false when unfavouriting and true when favouriting.
		// The entity Id and the row position go along with it.
		if (this.itemEntity.isSelected)
			this.favoriteAdapter.outerActivity.cancelFavorite(this.itemEntity.Id, false, this.position);
		else
			this.favoriteAdapter.outerActivity.setFavorite(this.itemEntity.Id, true, this.position);
	}
}
