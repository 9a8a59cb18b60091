package com.selderia.makeup.activity.V250Activity;

import android.os.Message;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

/**
 * Applies the tapped course of the type on screen: it becomes the only selected course, its masks
 * take the selected cosmetic's colours and alpha, their pictures are fetched, and the handler is
 * asked to redraw. Nothing happens while no cosmetic of the type is selected. Picasso's get()
 * loads synchronously, so this runs off the main thread.
 */
class CourseSelectTask implements Runnable {
    final PreCreateBrandNewActivity activity;
    final int position;

    CourseSelectTask(PreCreateBrandNewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        PreCreateNewReturnEntry entry = activity.returnEntryMap.get(activity.currentPageKey);
        int[] colors = null;
        float alpha = 0.5f;
        boolean hasCosmetic = false;
        // The last selected cosmetic supplies the colours and alpha.
        for (CosmeticsOfSeries series : entry.cosmeticsList) {
            if (series.isSelect) {
                hasCosmetic = true;
                colors = series.colors;
                alpha = series.alpha;
            }
        }
        if (!hasCosmetic || position < 0 || position >= entry.courseList.size()) {
            return;
        }
        for (int i = 0; i < entry.courseList.size(); i++) {
            entry.courseList.get(i).isSelect = i == position;
        }
        int colorIndex = 0;
        // Type-0 masks take the colours in order; pictures are fetched while colours remain.
        for (MaskEntry mask : entry.courseList.get(position).masks) {
            mask.alpha = alpha;
            if (colors != null && colorIndex < colors.length) {
                if (mask.type == 0) {
                    mask.color = colors[colorIndex];
                    colorIndex++;
                }
                try {
                    mask.bitmap = Picasso.with(activity.context).load(mask.image.image).get();
                } catch (Exception e) {
                    PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
                }
            }
        }
        activity.returnEntryMap.put(activity.currentPageKey, entry);
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 2;
        activity.handler.sendMessage(msg);
    }
}
