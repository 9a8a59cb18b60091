/*
 * Marks the first course of a series entry as selected, then loads each of that course's mask
 * images with Picasso's blocking get and stores the bitmaps on the masks. Because get blocks, run
 * must not be called on the main thread.
 */
package com.selderia.makeup.fragment.V245Fragment;

import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

class CourseBitmapLoadTask implements Runnable {
    final PreCreateSingleNewActivity activity;
    final PreCreateNewReturnEntry entry;

    CourseBitmapLoadTask(PreCreateSingleNewActivity activity, PreCreateNewReturnEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    public void run() {
        entry.courseList.get(0).isSelect = true;

        // Expects courseList to have at least one course. A failed load only logs, leaves that
        // mask's bitmap as it was, and moves on to the next mask.
        for (int index = 0; index < entry.courseList.get(0).masks.size(); ++index) {
            try {
                this.entry.courseList.get(0)
                        .masks.get(index)
                        .bitmap = Picasso.with(this.activity.context)
                        .load(entry.courseList.get(0)
                                .masks.get(index)
                                .image.image)
                        .get();
            } catch (Exception e) {
                PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
            }
        }

    }
}
