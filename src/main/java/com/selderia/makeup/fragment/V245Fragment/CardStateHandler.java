/*
 * Handler that keeps a reference to the activity; each message's what code is read, and no state
 * or view changes.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.os.Handler;
import android.os.Message;

class CardStateHandler extends Handler {
    final CeefaxActivity activity;

    CardStateHandler(CeefaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are read but not acted on.
        int what = msg.what;
    }
}
