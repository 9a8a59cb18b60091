/*
 * Prepares the first course of the current page for display. It marks that course selected, gives
 * its masks the alpha and colors of the last selected cosmetic, loads their bitmaps with Picasso's
 * blocking get, sets the seek bar to the alpha, and posts a message with what 1 and arg1 2 to the
 * handler. It does nothing when the current page has no stored entry.
 */
package com.selderia.makeup.activity.V250Activity;

import android.os.Message;

import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

class SaveMakeupBitmapsTask implements Runnable {
    final PreCreateBrandNewActivity activity;

    SaveMakeupBitmapsTask(PreCreateBrandNewActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        PreCreateNewReturnEntry returnEntry = activity.returnEntryMap.get(activity.currentPageKey);
        if (returnEntry != null) {
            // Needs at least one course; only course 0 is updated.
            returnEntry.courseList.get(0).isSelect = true;

            int[] colors = null;
            int m = 0;

            float alpha = 0.5f;
            // The last selected cosmetic in list order supplies colors and alpha; with none
            // selected, colors stays null and alpha stays 0.5.
            for (m = 0; m < returnEntry.cosmeticsList.size(); m++) {
                if (returnEntry.cosmeticsList.get(m).isSelect) {
                    colors = returnEntry.cosmeticsList.get(m).colors;
                    alpha = returnEntry.cosmeticsList.get(m).alpha;
                }
            }

            m = 0;
            for (int n = 0; n < returnEntry.courseList.get(0).masks.size(); n++) {
                if ((alpha != 0.5f)) {
                    returnEntry.courseList.get(0).masks.get(n).alpha = alpha;
                } else {
                    returnEntry.courseList.get(0).masks.get(n).alpha = 0.5f;
                }
                // Only masks of type 0 take a color, one per mask in order, and bitmaps load only
                // while colors remain; with three colors and five type-0 masks, the last two masks
                // get neither a color nor a bitmap.
                if (colors != null && m < colors.length) {
                    if (returnEntry.courseList.get(0).masks.get(n).type == 0) {
                        returnEntry.courseList.get(0).masks.get(n).color = colors[m];
                        m++;
                    }

                    try {
                        returnEntry.courseList.get(0).masks.get(n).bitmap = Picasso.with(activity.context).load(returnEntry.courseList.get(0).masks.get(n).image.image).get();

                    } catch (Exception e) {
                        // A failed load is only logged, and that mask keeps its earlier bitmap.
                        PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
                    }
                }
            }
            // The cast truncates, so an alpha of 0.357 sets the seek bar to 35 and the default 0.5
            // sets it to 50.
            activity.alphaSeekBar.setProgress((int) (alpha * 100));
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 2;
            activity.handler.sendMessage(msg);
        }
    }
}
