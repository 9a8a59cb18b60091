/*
 * Opens BagsCosmeticDetailActivity for the cosmetic at its position in the home activity's
 * seriesList, passing the cosmetic Id and its seriesId as serializable extras under "cosmeticsId"
 * and "seriesId". A null entry, or one without an Id, opens nothing.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;

class CosmeticClickListener implements View.OnClickListener {

    final MakeUpHomeActivity.CosmeticsAdapter holder;
    final int position;

    CosmeticClickListener(MakeUpHomeActivity.CosmeticsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CosmeticsOfSeries cosmeticsOfSeries = holder.activity.seriesList.get(position);
        if (cosmeticsOfSeries != null && cosmeticsOfSeries.Id != null) {
            // The intent is built from the adapter's context but started from the activity itself.
            Intent intent = new Intent(holder.context, BagsCosmeticDetailActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("cosmeticsId", cosmeticsOfSeries.Id);
            b.putSerializable("seriesId", cosmeticsOfSeries.seriesId);
            intent.putExtras(b);
            holder.activity.startActivity(intent);
        }
    }

}
