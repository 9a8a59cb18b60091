/*
 * Runnable that scrolls scrollView to the button's x less one button width, keeping the button's
 * y; for example, x 300 and width 100 give scroll x 200.
 */
package com.selderia.makeup.makeupBags;

import android.widget.Button;

class ScrollToButtonTask implements Runnable
{
    final BagsStudyActivity activity;
    final Button button;

    @Override
    public void run()
    {
        activity.scrollView.scrollTo((int)button.getX() - button.getWidth(), (int)button.getY());
    }

    ScrollToButtonTask(BagsStudyActivity bagsstudyactivity, Button button)
    {
        activity = bagsstudyactivity;
        this.button = button;
    }
}
