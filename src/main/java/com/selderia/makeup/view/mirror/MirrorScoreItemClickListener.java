/*
 * Keeps the score adapter's selection in step with the list: each item click passes its position
 * to setSelectedPosition, ignoring the clicked view and row id.
 */
package com.selderia.makeup.view.mirror;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the clicked adapter position to the score view's scoreAdapter.
 */
class MirrorScoreItemClickListener implements AdapterView.OnItemClickListener {
    final MirrorScoreView scoreView;

    MirrorScoreItemClickListener(MirrorScoreView scoreView) {
        this.scoreView = scoreView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.scoreView.scoreAdapter.setSelectedPosition(position);
    }
}
