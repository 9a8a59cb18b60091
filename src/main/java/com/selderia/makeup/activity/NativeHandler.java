package com.selderia.makeup.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * The H5 screen's shared handler; it runs posted work on the main thread.
 */
class NativeHandler extends Handler {

    NativeHandler() {
        super(Looper.getMainLooper());
    }
}
