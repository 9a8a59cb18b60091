/*
 * Copies a tapped tag into both the question edit box and the share preview text.
 */
package com.selderia.makeup.activity.mirror;

import android.view.View;
import android.widget.AdapterView;

class ShareTemplateItemClickListener implements AdapterView.OnItemClickListener {
    final MirrorShareActivity activity;

    ShareTemplateItemClickListener(MirrorShareActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes currentTags, so the grid's adapter must be built on that same list, as
        // the tag adapter is when the tag list arrives.
        this.activity.questionEdit.setText(this.activity.currentTags.get(position));
        this.activity.shareTextView.setText(this.activity.currentTags.get(position));
    }
}
