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
     * 回退键：按下时删除光标前一个字符或选中内容
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            // Android delivers a key-down and a key-up for each press, and repeats key-down
            // while the key is held. Only key-down events edit the text.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int selStart = this.activity.questionEdit.getSelectionStart();
                int selEnd = this.activity.questionEdit.getSelectionEnd();
                int start = Math.min(selStart, selEnd);
                int end = Math.max(selStart, selEnd);
                if (!TextUtils.isEmpty(this.activity.questionEdit.getText()) && end > 0) {
                    // Without a selection the character before the cursor is removed;
                    // with a selection the selected range is removed.
                    if (start == end) {
                        start--;
                    }
                    // Editing in place keeps the cursor at the deletion point.
                    this.activity.questionEdit.getText().delete(Math.max(start, 0), end);
                }

            }

            // The delete key is always consumed, so the field never deletes on its own as well.
            return true;
        }

        return false;
    }
}
