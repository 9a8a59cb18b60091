package com.selderia.makeup.activity;

/**
 * Loads makeup icons from the lesson on the activity, read at run time rather than when posted.
 */
class SecondLessonLoadedRunnable implements Runnable {
    final SecondLessonResponseCallback parent;
    final StartStudyActivityNew studyActivity;

    SecondLessonLoadedRunnable(SecondLessonResponseCallback parent, StartStudyActivityNew sa) {
        super();
        this.parent = parent;
        this.studyActivity = sa;
    }
    
    @Override
    public void run() {
        try {
            studyActivity.loadMakeupIcons(parent.studyActivity.lesson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
