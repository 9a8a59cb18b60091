/*
 * Loads the bitmaps for every mask of the entry's first course after marking that course selected.
 * It uses Picasso's blocking get, so it must run off the main thread. A failed load is logged, and
 * that mask keeps the bitmap it had before.
 */
package com.selderia.makeup.activity.V250Activity;

import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

class LoadMaskBitmapsTask implements Runnable {
    final PreCreateBrandNewActivity activity;
    final PreCreateNewReturnEntry entry;

    LoadMaskBitmapsTask(PreCreateBrandNewActivity a, PreCreateNewReturnEntry returnEntry) {
        activity = a;
        entry = returnEntry;
    }

    @Override
    public void run() {
        // Needs at least one course in the entry; only course 0 is touched.
        entry.courseList.get(0).isSelect = true;
        for (int n = 0; n < entry.courseList.get(0).masks.size(); n++) {
            try {
                entry.courseList.get(0).masks.get(n).bitmap = Picasso.with(activity.context).load(entry.courseList.get(0).masks.get(n).image.image).get();
            } catch (Exception e) {
                PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
            }
        }
    }
}
