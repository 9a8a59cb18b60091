package com.selderia.makeup.makeupBagsNew;

import android.os.Message;

/**
 * Like LoadMethodTask, for a method already chosen: its images are made sure of, then the colours
 * are prepared without re-sorting (message 2).
 */
class UpdateMethodTask extends LoadMethodTask {

    UpdateMethodTask(PreCreateNewActivity activity, String key) {
        super(activity, key);
    }

    @Override
    Message done() {
        Message msg = new Message();
        msg.what = 2;
        return msg;
    }
}
