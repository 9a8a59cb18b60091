/*
 * Marks an entry's first course as selected and loads the bitmap of each of its masks with
 * Picasso. Picasso's get() loads synchronously and cannot be called on the main thread, so run()
 * must execute off it.
 */
package com.selderia.makeup.makeupBagsNew;

import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

class MaskBitmapLoader implements Runnable {
    final PreCreateNewActivity activity;
    final PreCreateNewReturnEntry entry;
    MaskBitmapLoader(PreCreateNewActivity activity,PreCreateNewReturnEntry entry){
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void run() {
        // Requires a non-empty courseList. The course is marked selected before any bitmap is
        // loaded.
        entry.courseList.get(0).isSelect = true;
        for (int i = 0; i < entry.courseList.get(0).masks.size(); i++) {
            // A failed load is logged and leaves that mask's bitmap unchanged, and the loop
            // continues with the remaining masks.
            try {
                entry.courseList.get(0).masks.get(i).bitmap = Picasso.with(activity.context)
                        .load(entry.courseList.get(0).masks.get(i).image.image)
                        .get();
            } catch (Exception e) {
                PrintUtil.e("TAG","saveMakeupBitmaps_exception");
            }
        }
    }
}
