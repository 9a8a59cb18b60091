package com.selderia.makeup.makeupBagsNew;

import android.os.Message;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.squareup.picasso.Picasso;

/**
 * After a cosmetic is picked for the current step: when no course of the step is chosen yet the
 * first one is, and its mask images are fetched; the picked cosmetic's colours (in order, to the
 * colour masks) and strength go onto the chosen courses' masks. Then the look is redrawn
 * (message 1, arg1 2). Picasso's get() blocks, so this runs on a worker thread.
 */
class SelectionSaveTask implements Runnable {
    final PreCreateNewActivity activity;

    SelectionSaveTask(PreCreateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PreCreateNewReturnEntry entry = activity.returnEntryMap.get(activity.currentKey);
        if (entry == null || entry.courseList == null || entry.courseList.isEmpty()) {
            return;
        }
        if (!activity.hasSelectedCourse) {
            entry.courseList.get(0).isSelect = true;
            activity.hasSelectedCourse = true;
        }
        int[] colors = null;
        float alpha = 0.5f;
        for (CosmeticsOfSeries series : entry.cosmeticsList) {
            if (series.isSelect) {
                colors = series.colors;
                alpha = series.alpha;
            }
        }
        for (MakeUpRecommendCourseListEntry course : entry.courseList) {
            if (!course.isSelect || course.masks == null) {
                continue;
            }
            int colorIndex = 0;
            for (MaskEntry mask : course.masks) {
                mask.alpha = alpha;
                if (colors != null && colorIndex < colors.length && mask.type == 0) {
                    mask.color = colors[colorIndex++];
                }
                if (mask.bitmap == null && mask.image != null) {
                    try {
                        mask.bitmap = Picasso.with(activity.context).load(mask.image.image).get();
                    } catch (Exception e) {
                        // The mask stays without a picture and is left out of the look.
                    }
                }
            }
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 2;
        activity.uiHandler.sendMessage(msg);
    }
}
