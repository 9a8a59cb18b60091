/*
 * Shows a save-success toast on the activity's context for any non-null message it receives. The
 * message's what field and contents are not read.
 */
package com.selderia.makeup.activity;

import android.os.Handler;
import android.os.Message;

import com.selderia.makeup.util.PrintUtil;

/**
 * 图片保存结果处理器
 */
class ImageSavedHandler extends Handler {

    private final MakeupShareActivity activity;

    ImageSavedHandler(MakeupShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            PrintUtil.toast(activity.context, "图片保存成功");
        }
    }
}
