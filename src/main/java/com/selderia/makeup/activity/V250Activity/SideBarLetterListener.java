/*
 * Scrolls the brand list to the first row for the letter touched on the side bar; if the adapter
 * returns -1 for that letter, the list stays where it is.
 */
package com.selderia.makeup.activity.V250Activity;

import com.selderia.makeup.view.SideBar;

class SideBarLetterListener implements SideBar.SideBarListener {
    final AddBrandActivity activity;

    SideBarLetterListener(AddBrandActivity a) {
        activity = a;
    }

    @Override
    public void onLetterChanged(String letter) {
        // Only the first character is looked up, so letter must be non-empty.
        int position = activity.cosmeticsAdapter.getPositionForLetter(letter.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
