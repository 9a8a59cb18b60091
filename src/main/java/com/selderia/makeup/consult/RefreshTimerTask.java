package com.selderia.makeup.consult;

import java.util.TimerTask;

 /**定时器的回调对象*/
 class RefreshTimerTask extends TimerTask {
     final HotQuestionPager pager;

     RefreshTimerTask(HotQuestionPager pager) {

         this.pager = pager;
     }

     @Override
    public void run() {
        // TimerTask runs on the timer's thread, so it only posts an empty message and leaves the
        // work to uiHandler's thread.
        pager.uiHandler.obtainMessage().sendToTarget();
    }
}
