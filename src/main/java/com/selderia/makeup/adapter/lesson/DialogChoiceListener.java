/*
 * Answers a FirstTipDialog choice for a MakeupIndexAdapter: choice 0 calls openPortraitPage with
 * the adapter's context, and any other value dismisses the adapter's dialog.
 */
package com.selderia.makeup.adapter.lesson;

import com.selderia.makeup.dialog.FirstTipDialog;

class DialogChoiceListener implements FirstTipDialog.ChoiceCallback {
    final MakeupIndexAdapter adapter;

    DialogChoiceListener(MakeupIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChoice(int choice) {
        if (choice == 0) {
            adapter.openPortraitPage(adapter.context);
        } else {
            adapter.dialog.dismiss();
        }
    }
}
