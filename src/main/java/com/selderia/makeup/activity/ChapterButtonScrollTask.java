package com.selderia.makeup.activity;

import android.widget.Button;

/**
 * Scrolls the chapter strip so that the selected chapter button sits in its middle.
 */
class ChapterButtonScrollTask implements Runnable {
    final StartStudyActivity activity;
    final Button button;

    ChapterButtonScrollTask(StartStudyActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void run() {
        // For a 1080 px strip and a 200 px button at x=1500 the strip scrolls to 1060.
        int x = button.getLeft() - (activity.scrollView.getWidth() - button.getWidth()) / 2;
        activity.scrollView.smoothScrollTo(Math.max(0, x), 0);
    }
}
