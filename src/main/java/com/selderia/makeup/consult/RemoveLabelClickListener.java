/*
 * Deletes the tag at the captured position. It looks the tag up in the adapter's labelList
 * snapshot, removes it from the label set, saves the set under the label preference key, posts
 * LabelsChangedEvent and binds the list again.
 */
package com.selderia.makeup.consult;

import android.view.View;

import com.selderia.makeup.util.SharePrefUtil;

import de.greenrobot.event.EventBus;

/**
 * 删除已选择的标签
 */
class RemoveLabelClickListener implements View.OnClickListener {

    final ChoiceLabelsAdapter adapter;
    final int position;

    RemoveLabelClickListener(ChoiceLabelsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.labelSet.remove(adapter.labelList.get(position));
        SharePrefUtil.saveObj(adapter.context,"label", adapter.labelSet);
        EventBus.getDefault().post(new LabelsChangedEvent());
        adapter.notifyDataSetChanged();
    }

}
