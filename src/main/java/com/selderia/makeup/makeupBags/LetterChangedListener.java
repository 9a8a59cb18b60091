package com.selderia.makeup.makeupBags;

import com.selderia.makeup.view.SideBar;

/**
 * Side-bar letter touch: scrolls the brand list to the first brand under that letter.
 */
class LetterChangedListener implements SideBar.SideBarListener {
    final ChoiceBrandActivity activity;

    LetterChangedListener(ChoiceBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        // No adapter before the first load; -1 means no brand starts with the letter.
        if (activity.adapter == null || letter == null || letter.length() == 0) {
            return;
        }
        int position = activity.adapter.getPositionForLetter(letter.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
