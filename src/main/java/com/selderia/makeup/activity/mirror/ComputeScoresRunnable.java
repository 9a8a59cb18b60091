/*
 * Runs the upload callback's score step by passing the callback's point list to computeScores on
 * the activity it reaches through its activityRef.
 */
package com.selderia.makeup.activity.mirror;

class ComputeScoresRunnable implements Runnable {
    final MirrorActivity.UploadCallback callback;

    ComputeScoresRunnable(MirrorActivity.UploadCallback uploadCallback) {
        this.callback = uploadCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.activityRef.get().computeScores(this.callback.pointList);
    }
}
