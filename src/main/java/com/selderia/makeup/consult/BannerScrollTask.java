/*
 * Timer callback that posts an empty message to the pager's uiHandler, so each banner scroll step
 * runs on the handler's thread instead of the timer's thread.
 */
package com.selderia.makeup.consult;

import java.util.TimerTask;

 /**定时器的回调对象*/
 class BannerScrollTask extends TimerTask {
     final HotQuestionPager pager;

     BannerScrollTask(HotQuestionPager pager) {

         this.pager = pager;
     }

     @Override
    public void run() {
        pager.uiHandler.obtainMessage().sendToTarget();
    }
}
