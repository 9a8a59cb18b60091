/*
 * Click handler for the stylist list. It posts the tapped adapter entry as an ArtificerInfoHolder
 * event, which updates QuestionActivity's stylist, saves the same entry under STYLIST_CHOOSE_KEY,
 * then closes the picker.
 */
package com.selderia.makeup.consult;

import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.util.SharePrefUtil;

import de.greenrobot.event.EventBus;

class StylistItemClickListener implements AdapterView.OnItemClickListener {
    final ChoiceStylistActivity activity;

    StylistItemClickListener(ChoiceStylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.noop();
        EventBus.getDefault().post(new ArtificerInfoHolder(activity.stylistAdapter.getEntry(position)));
        SharePrefUtil.saveObj(activity.context, QuestionActivity.STYLIST_CHOOSE_KEY, activity.stylistAdapter.getEntry(position));
        activity.finish();
    }

}
