package com.selderia.makeup.activity.V250Activity;

import android.os.Message;

/**
 * Downloads the mask pictures of one chosen method like MethodMasksLoadThread, then asks the
 * screen's handler to redraw the portrait, which also closes the loading dialog.
 */
class MethodMasksRedrawThread extends MethodMasksLoadThread {

    MethodMasksRedrawThread(PreCreateBrandNewActivity activity, String method) {
        super(activity, method);
    }

    @Override
    public void run() {
        super.run();
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 2;
        activity.handler.sendMessage(msg);
    }
}
