/*
 * Handler that swaps the hot-question screen's more-question icon. A message with what 0 and arg1
 * 0 shows more_question_free, and arg1 1 shows more_question. Any other what or arg1 leaves the
 * icon alone. It runs on its looper's thread, so code on other threads can change the image by
 * sending it a message.
 */
package com.selderia.makeup.activity.V270Activity;

import android.os.Handler;
import android.os.Message;

import com.selderia.makeup.R;

class QuestionIconHandler extends Handler {

    QuestionIconHandler(HotQuestionActivity activity){
        this.activity = activity;
    }

    final HotQuestionActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.arg1 == 0) {
                    activity.moreQuestionImage.setImageResource(R.mipmap.more_question_free);
                } else if (msg.arg1 == 1) {
                    activity.moreQuestionImage.setImageResource(R.mipmap.more_question);
                }
                break;
            default:
                break;
        }
    }
}
