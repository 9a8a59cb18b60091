/*
 * Builds the makeup icons for the lesson that LessonByIdsResponseCallback stored, as a task posted
 * to that callback's handler. A failure is logged with its stack trace and does not propagate.
 */
package com.selderia.makeup.activity;

import android.util.Log;

class LessonByIdsLoadedRunnable implements Runnable {
    final LessonByIdsResponseCallback parent;
    final StartStudyActivityNew studyActivity;

    LessonByIdsLoadedRunnable(LessonByIdsResponseCallback parent, StartStudyActivityNew sa) {
        super();
        this.parent = parent;
        this.studyActivity = sa;
    }

    @Override
    public void run() {
        try {
            // Reads the lesson through the parent callback's activity, which was set before this
            // task was posted.
            studyActivity.loadMakeupIcons(parent.studyActivity.lesson);
        } catch (Exception e) {
            Log.e("LessonByIdsLoadedRunnable", "Failed to load makeup icons", e);
        }
    }
}
