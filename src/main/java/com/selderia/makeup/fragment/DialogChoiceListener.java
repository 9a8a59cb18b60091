/*
 * Reacts to a confirm dialog choice. Only index 1 opens a native URL through the pager with the
 * two stored texts; any other index does nothing.
 */
package com.selderia.makeup.fragment;

import com.selderia.makeup.dialog.ConfirmDialog;

class DialogChoiceListener implements ConfirmDialog.ChoiceListener {

    final MyNewStylistPager pager;
    final String secondText;
    final String firstText;
    
    DialogChoiceListener(MyNewStylistPager pager, String firstText, String secondText) {
        this.pager = pager;
        this.firstText = firstText;
        this.secondText = secondText;
    }
    
    @Override
    public void onChoice(int index) {
        switch (index) {
            case 1: {
                // The first text is the first argument and the second text the third, with null
                // and two empty strings filling the rest.
                this.pager.openNativeUrl(this.firstText, null, this.secondText, "", "");
                break;
            }
            default:
                break;
        }
    }
    
}
