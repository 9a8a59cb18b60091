/*
 * Handles the delete key on the pager's coupon field by trimming the text and dropping its last
 * character, but only on every other delete event.
 */
package com.selderia.makeup.consult;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class MyQuestionCardKeyListener implements View.OnKeyListener {
    final MyQuestionCardPager pager;

    MyQuestionCardKeyListener(MyQuestionCardPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // page is counted up on each delete event, and a character is removed only on odd
            // counts, e.g. counts 1 and 3 delete while 2 and 4 do nothing.
            pager.page++;
            if (pager.page % 2 != 0){
                String str = pager.couponEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    pager.couponEditText.setText(""+str.substring(0, str.length()-1));
                    pager.couponEditText.setSelection(pager.couponEditText.getText().length());
                }
            }
            // Delete events are consumed, so the field's own deletion does not also run; other
            // keys pass through.
            return true;
        }
        return false;
    }
}
