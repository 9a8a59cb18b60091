/*
 * Only afterTextChanged acts, so each edit refreshes the count and the send button once, after the
 * text has changed.
 */
package com.selderia.makeup.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Counts the characters typed and lets the send button work only when there is text.
 */
class SkillInputWatcher implements TextWatcher {
    final MakeUpSkillActivity activity;

    SkillInputWatcher(MakeUpSkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.sizeText.setText(String.valueOf(s.length()));
        // Because of the trim, spaces still count: three spaces show 3, but the button stays
        // unclickable.
        activity.sendButton.setClickable(!TextUtils.isEmpty(s.toString().trim()));
    }
}
