package com.selderia.makeup.fragment.V245Fragment;

import android.os.Message;

/**
 * Downloads the mask pictures of one chosen method like PrepareTask, then asks the screen's
 * handler to redraw the portrait, which also closes the loading dialog.
 */
final class LoadMakeupTask extends PrepareTask {

    LoadMakeupTask(PreCreateSingleNewActivity activity, String method) {
        super(activity, method);
    }

    @Override
    public void run() {
        super.run();
        Message message = new Message();
        message.what = 1;
        message.arg1 = 2;
        activity.handler.sendMessage(message);
    }

}
