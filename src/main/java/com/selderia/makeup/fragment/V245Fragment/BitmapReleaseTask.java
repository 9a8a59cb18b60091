/*
 * Releases the activity's image state. It clears entryMap, recycles each non-null bitmap the
 * activity holds, and closes the loading dialog if it is showing. After run, those bitmaps must
 * not be drawn or read again, because a recycled bitmap throws when used.
 */
package com.selderia.makeup.fragment.V245Fragment;

class BitmapReleaseTask implements Runnable {
    final PreCreateSingleNewActivity activity;

    BitmapReleaseTask(PreCreateSingleNewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.entryMap.clear();
        if(this.activity.resultBitmap != null) {
            this.activity.resultBitmap.recycle();
        }

        if(this.activity.sourceBitmap != null) {
            this.activity.sourceBitmap.recycle();
        }

        if(this.activity.sourceBitmap != null) {
            this.activity.sourceBitmap.recycle();
        }

        if(this.activity.saveBitmap != null) {
            this.activity.saveBitmap.recycle();
        }

        if(this.activity.defaultAvatar != null) {
            this.activity.defaultAvatar.recycle();
        }

        if(this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismissLoading();
        }

    }
}
