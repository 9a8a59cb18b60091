/*
 * Runs the activity's startup steps in a fixed order: city data request, radar score request, then
 * debug view setup. All run on whichever thread executes this runnable.
 */
package com.selderia.makeup.activity.mirror;

class MirrorInitRunnable implements Runnable {
    final MirrorActivity activity;

    MirrorInitRunnable(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestCityData();
        activity.requestRadarScores();
        activity.initDebugViews();
    }
}
