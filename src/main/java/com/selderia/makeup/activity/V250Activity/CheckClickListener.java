/*
 * Row click handler for the edit screen's cosmetics list: it flips the isClicked flag of the item
 * at its fixed position, which marks that cosmetic for the next batch delete, then redraws the
 * list so the row's radio button shows the new state.
 */
package com.selderia.makeup.activity.V250Activity;

import android.view.View;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;

class CheckClickListener implements View.OnClickListener {
    final MakeUpMoreEditActivity.CosmeticsAdapter holder;
    final int position;

    CheckClickListener(MakeUpMoreEditActivity.CosmeticsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CosmeticsOfSeries cosmeticsOfSeries = (CosmeticsOfSeries) holder.getItem(position);
        if (cosmeticsOfSeries != null) {
            if (cosmeticsOfSeries.isClicked) {
                ((CosmeticsOfSeries) holder.getItem(position)).isClicked = false;
            } else {
                ((CosmeticsOfSeries) holder.getItem(position)).isClicked = true;
            }
            holder.notifyDataSetChanged();
        }
    }
}
