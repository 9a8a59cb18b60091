/*
 * Downloads each mask image of homeEntry.course in turn into course.bitmap, so the last successful
 * load is kept, then posts what 4, arg1 2 to the handler.
 */
package com.selderia.makeup.activity.V250Activity;

import android.os.Message;

import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

/**
 * 读取课程底图的线程
 */
class LoadCourseBitmapRunnable implements Runnable {

	final MakeUpHomeActivity activity;

	LoadCourseBitmapRunnable(MakeUpHomeActivity homeActivity) {
		super();
		activity = homeActivity;
	}

	public void run() {
		int index = 0;

		while(true) {
			// If bitmap is still null after the loop, it returns without posting.
			if(index >= this.activity.homeEntry.course.masks.size()) {
				if(this.activity.homeEntry.course.bitmap == null) {
					return;
				}

				Message message = new Message();
				message.what = 4;
				message.arg1 = 2;
				activity.handler.sendMessage(message);
				return;
			}

			try {
				this.activity.homeEntry.course.bitmap = Picasso.with(this.activity.context).load(this.activity.homeEntry.course.masks.get(index).image.image).get();
			} catch (Exception e) {
				PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
			}

			++index;
		}
	}
}
