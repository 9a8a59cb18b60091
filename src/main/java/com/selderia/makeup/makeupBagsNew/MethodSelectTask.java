package com.selderia.makeup.makeupBagsNew;

import android.os.Message;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

/**
 * A drawing (course) tapped for the current step: it becomes the step's only chosen course, its
 * masks take the picked cosmetic's colours and strength and their images are fetched, and the look
 * is redrawn (message 1, arg1 2). Without a picked cosmetic nothing changes. Picasso's get()
 * blocks, so this runs on a worker thread.
 */
class MethodSelectTask implements Runnable {
    final PreCreateNewActivity activity;
    final int position;

    MethodSelectTask(PreCreateNewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        PreCreateNewReturnEntry entry = activity.returnEntryMap.get(activity.currentKey);
        if (entry == null || entry.courseList == null || position < 0 || position >= entry.courseList.size()) {
            return;
        }
        int[] colors = null;
        float alpha = 0.5f;
        boolean picked = false;
        for (CosmeticsOfSeries series : entry.cosmeticsList) {
            if (series.isSelect) {
                picked = true;
                colors = series.colors;
                alpha = series.alpha;
            }
        }
        if (!picked) {
            PrintUtil.e("TAG", "no cosmetic picked for " + activity.currentKey);
            return;
        }
        for (int i = 0; i < entry.courseList.size(); i++) {
            entry.courseList.get(i).isSelect = i == position;
        }
        activity.hasSelectedCourse = true;
        MakeUpRecommendCourseListEntry course = entry.courseList.get(position);
        if (course.masks != null) {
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
        activity.returnEntryMap.put(activity.currentKey, entry);
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 2;
        activity.uiHandler.sendMessage(msg);
    }
}
