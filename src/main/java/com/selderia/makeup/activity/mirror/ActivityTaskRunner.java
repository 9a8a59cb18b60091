package com.selderia.makeup.activity.mirror;

/**
 * Runnable wrapper so computeScores can be run later with the upload callback's point list.
 */
class ActivityTaskRunner implements Runnable {
    final MirrorActivity.UploadCallback task;

    ActivityTaskRunner(MirrorActivity.UploadCallback uploadCallback) {
        this.task = uploadCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.activityRef.get().computeScores(this.task.pointList);
    }
}
