/*
 * A Runnable whose run does nothing; it keeps a NativeActivity reference but never reads it.
 */
package com.selderia.makeup.activity;

/**
 * Runnable that does nothing.
 */
class EmptyRunnable implements Runnable {

    final NativeActivity activity;

    EmptyRunnable(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
