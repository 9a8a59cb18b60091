/*
 * Switches the current series to the course at courseIndex, but only when at least one cosmetic in
 * that series is selected. It then marks only that course as selected, gives its masks the
 * selected cosmetic's alpha and colors, loads their images with Picasso, stores the entry, and
 * signals the activity's handler with what 1 and arg1 2. When no cosmetic is selected, nothing
 * changes and no message is sent.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.os.Message;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

import java.util.Iterator;

class CourseSelectTask implements Runnable {
    final PreCreateSingleNewActivity activity;
    final int courseIndex;

    CourseSelectTask(PreCreateSingleNewActivity activity, int courseIndex) {
        this.activity = activity;
        this.courseIndex = courseIndex;
    }

    public void run() {
        PreCreateNewReturnEntry entry = this.activity.entryMap.get(this.activity.currentSeriesId);
        Iterator iterator = entry.cosmeticsList.iterator();

        while(iterator.hasNext()) {
            CosmeticsOfSeries series = (CosmeticsOfSeries)iterator.next();
            if(series.isSelect) {
                this.activity.hasCosmetic = true;
            }
        }

        if(this.activity.hasCosmetic) {
            // The activity's shared hasCosmetic flag is reset at once, so it does not carry over
            // into a later run.
            this.activity.hasCosmetic = false;
            Iterator courseIterator = entry.courseList.iterator();

            while(courseIterator.hasNext()) {
                MakeUpRecommendCourseListEntry course = (MakeUpRecommendCourseListEntry)courseIterator.next();
                course.isSelect = false;
            }

            int[] colors = null;
            float alpha = 0.5F;
            Iterator seriesIterator = entry.cosmeticsList.iterator();

            // The last selected cosmetic in list order supplies colors and alpha.
            while(seriesIterator.hasNext()) {
                CosmeticsOfSeries series = (CosmeticsOfSeries)seriesIterator.next();
                if(series.isSelect) {
                    colors = series.colors;
                    alpha = series.alpha;
                }
            }

            for(int index = 0; index < entry.courseList.size(); ++index) {
                if(index == this.courseIndex) {
                    entry.courseList.get(index).isSelect = true;
                    iterator = entry.courseList.get(index).masks.iterator();

                    while(iterator.hasNext()) {
                        MaskEntry mask = (MaskEntry)iterator.next();
                        mask.alpha = alpha;
                    }
                } else {
                    entry.courseList.get(index).isSelect = false;
                }
            }

            int colorIndex = 0;

            // courseIndex must be a valid index into courseList.
            for(int maskIndex = 0; maskIndex < entry.courseList.get(this.courseIndex).masks.size(); ++maskIndex) {
                if(alpha != 0.5F) {
                    entry.courseList.get(this.courseIndex).masks.get(maskIndex).alpha = alpha;
                } else {
                    entry.courseList.get(this.courseIndex).masks.get(maskIndex).alpha = 0.5F;
                }

                // Colors are handed out in order, and only to masks of type 0. With colors [c0,
                // c1] and mask types [0, 1, 0], the masks get c0, nothing, c1, and all three load
                // images. Once the colors run out, or if colors is null, the remaining masks keep
                // their color and load no image.
                if(colors != null && colorIndex < colors.length) {
                    if(entry.courseList.get(this.courseIndex).masks.get(maskIndex).type == 0) {
                        entry.courseList.get(this.courseIndex).masks.get(maskIndex).color = colors[colorIndex];
                        ++colorIndex;
                    }

                    try {
                        // Picasso's get blocks, so run must be called off the main thread; a
                        // failed load only logs and leaves that mask's bitmap as it was.
                        entry.courseList.get(this.courseIndex).masks.get(maskIndex).bitmap = Picasso.with(this.activity.context).load(entry.courseList.get(this.courseIndex).masks.get(maskIndex).image.image).get();
                    } catch (Exception e) {
                        PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
                    }
                }
            }

            this.activity.entryMap.put(this.activity.currentSeriesId, entry);
            Message message = new Message();
            message.what = 1;
            message.arg1 = 2;
            this.activity.handler.sendMessage(message);
        }

    }
}
