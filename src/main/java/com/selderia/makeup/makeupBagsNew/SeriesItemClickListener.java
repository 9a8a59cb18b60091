/*
 * Opens the tapped series in the hosting MakeupChoiceNewActivity, found by its position in the
 * fragment's current series list. Items with a null entity or an empty Id are ignored. The
 * fragment must be attached to a MakeupChoiceNewActivity for the cast to succeed.
 */
package com.selderia.makeup.makeupBagsNew;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.beans.newBags.SeriesEntity;
import com.selderia.makeup.cosmeticBag.MakeupChoiceNewActivity;

class SeriesItemClickListener implements AdapterView.OnItemClickListener {
    final BrandCosmeticsFragment fragment;
    SeriesItemClickListener(BrandCosmeticsFragment f){
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes fragment.series directly, the list most recently handed to the
        // adapter.
        SeriesEntity entity = fragment.series.get(position);
        if(entity!=null && !TextUtils.isEmpty(entity.Id)){
            ((MakeupChoiceNewActivity)fragment.getActivity()).openSeries(entity.Id);
        }
    }
}
