/*
 * Updates the pager's more-question button image from messages sent by the card callbacks. A
 * message with what=0 and arg1=0 shows the free icon, and arg1=1 shows the plain one. Any other
 * what or arg1 value is ignored. The image is set on this handler's thread.
 */
package com.selderia.makeup.consult;

import android.os.Handler;
import android.os.Message;

import com.selderia.makeup.R;

 /**
  * 设置问题icon的handler。
  */
 class QuestionIconHandler extends Handler {

     final HotQuestionPager pager;

     QuestionIconHandler(HotQuestionPager pager) { this.pager = pager;}

     @Override

     public void handleMessage(Message msg) {
         switch (msg.what) {
             //设置问题Icon的显示状态。
             case 0:
                 //卡券可用。
                 if (msg.arg1 == 0) {
                     pager.moreButton.setImageResource(R.mipmap.more_question_free);
                 //卡券不可用。
                 }else if (msg.arg1 == 1) {
                     pager.moreButton.setImageResource(R.mipmap.more_question);
                 }
                 break;
             default:
                 break;
         }
     }
 }
