package com.selderia.makeup.consult;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

// 补充问题框回退键监听回调
class QuestionBackspaceKeyListener implements View.OnKeyListener {
    /** 问题补充页面视图 */
    final QuestionActivity activity;

    /**
     * 补充问题框回退键监听回调
     * @param activity 问题补充页面视图
     */
    QuestionBackspaceKeyListener(QuestionActivity activity) {
        this.activity = activity;
    }

    /*
     * 回退键：计数为奇数时删除末尾一个字符，并把光标移到末尾
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            // Android delivers a key-down and a key-up for each press, so this counter goes up
            // twice per press. The odd check edits the text only once.
            this.activity.selectedIndex++;
            if (this.activity.selectedIndex % 2 != 0) {
                String nickName = this.activity.questionEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(nickName)) {
                    // The text is trimmed first, so trailing spaces are removed along with the
                    // last visible character. For "ab " the result is "a".
                    String text = nickName.substring(0, nickName.length() - 1);
                    this.activity.questionEdit.setText(text + "");
                    // Resetting the text moves the cursor, so it is put back at the end.
                    this.activity.questionEdit.setSelection(this.activity.questionEdit.getText().length());
                }

            }

            // The delete key is always consumed, so the field never deletes on its own as well.
            return true;
        }

        return false;
    }
}
