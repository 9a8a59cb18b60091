package com.selderia.makeup.activity.mirror;

/**
 * Runnable wrapper so computeScores can be run later with the upload callback's point list.
 */
class ComputeScoresRunnable implements Runnable {
    final MirrorActivity.UploadCallback task;

    ComputeScoresRunnable(MirrorActivity.UploadCallback uploadCallback) {
        this.task = uploadCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activityRef.get().computeScores(this.task.pointList);
    }
}
