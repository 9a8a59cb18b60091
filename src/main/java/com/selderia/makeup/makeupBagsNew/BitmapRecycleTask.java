/*
 * Releases the activity's cached entries and its four bitmaps, then dismisses the loading dialog
 * if it is showing. Each bitmap is recycled only when it is non-null. After recycle, that bitmap
 * must not be drawn again.
 */
package com.selderia.makeup.makeupBagsNew;

class BitmapRecycleTask implements Runnable {
    final PreCreateNewActivity activity;
    BitmapRecycleTask(PreCreateNewActivity act){
        this.activity = act;
    }

    @Override
    public void run() {
        activity.returnEntryMap.clear();
        if (activity.thumbBitmap != null) {
            activity.thumbBitmap.recycle();
        }
        if (activity.sourceBitmap != null) {
            activity.sourceBitmap.recycle();
        }
        if (activity.photoBitmap != null) {
            activity.photoBitmap.recycle();
        }
        if (activity.defaultBitmap != null) {
            activity.defaultBitmap.recycle();
        }
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }
    }
}
