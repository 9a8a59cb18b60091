/*
 * Builds the makeup icons for the lesson that LessonByIdResponseCallback stored, running as a task
 * posted to that callback's handler. Any exception is printed and swallowed.
 */
package com.selderia.makeup.activity;

class LessonByIdLoadedRunnable implements Runnable {
    final LessonByIdResponseCallback parent;
    final StartStudyActivityNew studyActivity;

    LessonByIdLoadedRunnable(LessonByIdResponseCallback parent, StartStudyActivityNew sa) {
        super();
        this.parent = parent;
        this.studyActivity = sa;
    }
    
    @Override
    public void run() {
        try {
            // The lesson is read through the parent's activity, where the callback assigned it
            // before posting this task.
            studyActivity.loadMakeupIcons(parent.studyActivity.lesson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
