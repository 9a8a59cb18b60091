/*
 * Handles choosing a coupon in the card list: the card at the tapped position is saved to shared
 * preferences, posted on the default EventBus inside a ChoiceQuestionCardHolder, and the activity
 * then finishes.
 */
package com.selderia.makeup.consult;

import android.view.View;
import android.widget.AdapterView;

import com.selderia.makeup.util.SharePrefUtil;

import de.greenrobot.event.EventBus;

/**
 * 优惠券item点击事件
 */
class CardItemClickListener implements AdapterView.OnItemClickListener {
    final ChoiceQuestionCardActivity activity;

    CardItemClickListener(ChoiceQuestionCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SharePrefUtil.saveObj(activity.context, "question_card_choose", activity.cardAdapter.getCard(position));
        EventBus.getDefault().post(new ChoiceQuestionCardHolder(activity.cardAdapter.getCard(position)));
        // The marker "choice" is stored under question_card_nochoose after the card itself is
        // saved.
        SharePrefUtil.saveString(activity.context, "question_card_nochoose", "choice");
        // Finishing comes last, after the adapter has been read for both the save and the post.
        activity.finish();
    }
}
