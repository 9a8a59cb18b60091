/*
 * Acts on a confirm dialog's answer. Choice 1 opens the stored title and content through the
 * fragment's openNativeUrl, with null and empty strings for the other arguments. Any other choice
 * does nothing.
 */
package com.selderia.makeup.fragment.V245Fragment;

import com.selderia.makeup.dialog.ConfirmDialog;

class ChoiceDialogAction implements ConfirmDialog.ChoiceListener {
    final AdviserFragment fragment;
    final String title;
    final String content;

    ChoiceDialogAction(AdviserFragment fragment, String title, String content) {
        this.fragment = fragment;
        this.title = title;
        this.content = content;
    }

    public void onChoice(int choice) {
        switch(choice) {
        case 1:
            this.fragment.openNativeUrl(this.title, (String)null, this.content, "", "");
        default:
        }
    }
}
