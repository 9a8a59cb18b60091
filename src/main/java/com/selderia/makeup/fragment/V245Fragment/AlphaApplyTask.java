/*
 * Applies the intensity seek bar's value to the current series. Every selected cosmetic, and every
 * mask of every selected course, gets its alpha set to alphaProgress divided by 100, so a progress
 * of 75 gives 0.75. The edited entry is stored back in entryMap and in the color adapter, and then
 * a message with what 1 and arg1 2 is sent to the activity's handler.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.os.Message;
import android.view.View;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;

import java.util.Iterator;

class AlphaApplyTask implements Runnable {
    final PreCreateSingleNewActivity.SeekBarListener owner;

    AlphaApplyTask(PreCreateSingleNewActivity.SeekBarListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.activity.percentText.setVisibility(View.INVISIBLE);
        // Expects entryMap to hold an entry for currentSeriesId.
        PreCreateNewReturnEntry entry = this.owner.activity.entryMap.get(this.owner.activity.currentSeriesId);
        Iterator iterator = entry.cosmeticsList.iterator();

        while(iterator.hasNext()) {
            CosmeticsOfSeries series = (CosmeticsOfSeries)iterator.next();
            if(series.isSelect) {
                series.alpha = (float)this.owner.activity.alphaProgress / 100.0F;
            }
        }

        iterator = entry.courseList.iterator();

        while(iterator.hasNext()) {
            MakeUpRecommendCourseListEntry course = (MakeUpRecommendCourseListEntry)iterator.next();
            if(course.isSelect) {
                for(int index = 0; index < course.masks.size(); ++index) {
                    course.masks.get(index).alpha = (float)this.owner.activity.alphaProgress / 100.0F;
                }
            }
        }

        // The entry is edited in place and then handed to colorAdapter as well, so the adapter
        // sees the new alphas.
        this.owner.activity.entryMap.put(this.owner.activity.currentSeriesId, entry);
        this.owner.activity.colorAdapter.setSingleEntry(this.owner.activity.currentSeriesId, entry);
        Message message = new Message();
        message.what = 1;
        message.arg1 = 2;
        this.owner.activity.handler.sendMessage(message);
    }
}
