/*
 * Runnable that builds the step buttons and then the pager for BagsStudyActivity, both from the
 * tutorial held by the TutorialInfoCallback's activity.
 */
package com.selderia.makeup.makeupBags;

class UpdateStudyTask implements Runnable
{
    final BagsStudyActivity activity;
    final TutorialInfoCallback callback;

    @Override
    public void run()
    {
        activity.buildStepButtons(callback.activity.tutorial);
        activity.setupPager(callback.activity.tutorial);
    }

    UpdateStudyTask(TutorialInfoCallback tutorialinfocallback, BagsStudyActivity bagsstudyactivity)
    {
        callback = tutorialinfocallback;
        activity = bagsstudyactivity;
    }
}
