/*
 * Loads every mask image of homeEntry.course one after another into course.userBitmap, each load
 * replacing the previous one. When done it posts what 6, arg1 2 to the activity's handler.
 */
package com.selderia.makeup.activity.V250Activity;

import android.os.Message;

import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

class LoadUserBitmapRunnable implements Runnable {

    final MakeUpHomeActivity activity;

    LoadUserBitmapRunnable(MakeUpHomeActivity homeActivity) {
        super();
        activity = homeActivity;
    }

    public void run() {
        int index = 0;

        while(true) {
            if(index >= this.activity.homeEntry.course.masks.size()) {
                if(this.activity.homeEntry.course.userBitmap == null) {
                    ;
                }

                // The message is posted even when userBitmap is null, so the handler can receive
                // it with no image loaded.
                Message message = new Message();
                message.what = 6;
                message.arg1 = 2;
                this.activity.handler.sendMessage(message);
                return;
            }

            try {
                this.activity.homeEntry.course.userBitmap = Picasso.with(this.activity.context).load(this.activity.homeEntry.course.masks.get(index).image.image).get();
            } catch (Exception e) {
                PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
            }

            ++index;
        }
    }
}
