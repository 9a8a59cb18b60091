/*
 * Keeps a description field in BeautyDiaryPublishActivity to 300 characters: after each edit it
 * shows the remaining count and, past the limit, trims the text and shows a toast.
 */
package com.selderia.makeup.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.selderia.makeup.util.PrintUtil;

class DescriptionWatcher implements TextWatcher {
  private CharSequence text;
  private int selectionStart, selectionEnd;
  final BeautyDiaryPublishActivity activity;

  DescriptionWatcher(BeautyDiaryPublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    text = s;
  }

  @Override
  public void afterTextChanged(Editable s) {
    selectionStart = activity.contentEdit.getSelectionStart();
    selectionEnd = activity.contentEdit.getSelectionEnd();
    // Shows 300 minus the current length, so 301 characters briefly shows -1.
    activity.sizeView.setText(300 - text.length() + "");
    if (text.length() > 300) {
      // Removes the character before the cursor through the selection end, then resets the text
      // and restores the cursor recorded before the removal.
      s.delete(selectionStart - 1, selectionEnd);
      int tempSelection = selectionStart;
      activity.contentEdit.setText(s);
      activity.contentEdit.setSelection(tempSelection);
      PrintUtil.showTextToast(activity, "不能超过300个字符哦!");
    }
  }
}
