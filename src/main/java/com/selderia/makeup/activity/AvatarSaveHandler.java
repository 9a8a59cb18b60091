/*
 * Receives messages on the handler's thread after an avatar save: what 0 shows a toast saying the
 * image was saved, and every other code is ignored.
 */
package com.selderia.makeup.activity;

import android.os.Handler;
import android.os.Message;

import com.selderia.makeup.util.PrintUtil;

class AvatarSaveHandler extends Handler {

    final UpdataAvatarActivity activity;

    AvatarSaveHandler(UpdataAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg != null) {
                    PrintUtil.toast(activity.context, "图片保存成功");
                }
                break;
            default:
                break;
        }
    }
}
