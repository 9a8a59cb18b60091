/*
 * Recomputes mask colors and alpha for the pre-create screen's current page, then posts a message
 * with what 1 and arg1 2 to the activity's handler. If activity.hasCourseSelected is false, it
 * works only on the first course. It marks that course selected, copies the colors and alpha of
 * the last selected cosmetic onto its masks, loads the mask bitmaps with Picasso's blocking get,
 * and moves the alpha seek bar. If the flag is true, it applies the same colors and alpha to every
 * selected course, but loads no bitmaps and leaves the seek bar alone.
 */
package com.selderia.makeup.activity.V250Activity;

import android.os.Message;

import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

class PreCreateMaskRefresher implements Runnable {
    final PreCreateBrandNewActivity activity;

    PreCreateMaskRefresher(PreCreateBrandNewActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        int[] colors = null;
        // Assumes an entry is stored for currentPageKey.
        PreCreateNewReturnEntry returnEntry = activity.returnEntryMap.get(activity.currentPageKey);
        if (!activity.hasCourseSelected) {
            activity.hasCourseSelected = false;
            returnEntry.courseList.get(0).isSelect = true;
            int m = 0;
            float alpha = 0.5f;
            // When several cosmetics are selected, the last one in list order wins. When none is
            // selected, colors stays null and alpha stays 0.5.
            for (m = 0; m < returnEntry.cosmeticsList.size(); m++) {
                if (returnEntry.cosmeticsList.get(m).isSelect) {
                    colors = returnEntry.cosmeticsList.get(m).colors;
                    alpha = returnEntry.cosmeticsList.get(m).alpha;
                }
            }
            m = 0;
            for (int n = 0; n < returnEntry.courseList.get(0).masks.size(); n++) {
                // Both branches leave the mask's alpha equal to alpha.
                if ((alpha != 0.5f)) {
                    returnEntry.courseList.get(0).masks.get(n).alpha = alpha;
                } else {
                    returnEntry.courseList.get(0).masks.get(n).alpha = 0.5f;
                }
                // Colors are used in order, and only masks of type 0 take one; m counts the colors
                // used so far. With colors [c0, c1] and mask types [0, 1, 0, 0], masks 0 and 2 get
                // c0 and c1, and mask 3 fails the check. The bitmap load is inside this check, so
                // once the colors run out, or if colors is null, the remaining masks get no
                // bitmap.
                if (colors != null && m < colors.length) {
                    if (returnEntry.courseList.get(0).masks.get(n).type == 0) {
                        returnEntry.courseList.get(0).masks.get(n).color = colors[m];
                        m++;
                    }

                    try {
                        // A failed load is only logged, and that mask keeps its earlier bitmap.
                        returnEntry.courseList.get(0).masks.get(n).bitmap = Picasso.with(activity.context).load(returnEntry.courseList.get(0).masks.get(n).image.image).get();
                    } catch (Exception e) {
                        PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
                    }
                }
            }
            // The seek bar shows the selected cosmetic's alpha scaled to 0-100, so 0.35 becomes 35.
            activity.alphaSeekBar.setProgress((int) (alpha * 100));
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 2;
            activity.handler.sendMessage(msg);
        } else {
            int m;
            // Each selected course gets the same colors and alpha, and m restarts at 0 for each
            // course. Here only colors and alpha change; no bitmaps are loaded.
            for (int k = 0; k < returnEntry.courseList.size(); k++) {
                if (returnEntry.courseList.get(k).isSelect) {

                    float alpha = 0.5f;
                    for (m = 0; m < returnEntry.cosmeticsList.size(); m++) {
                        if (returnEntry.cosmeticsList.get(m).isSelect) {
                            colors = returnEntry.cosmeticsList.get(m).colors;
                            alpha = returnEntry.cosmeticsList.get(m).alpha;
                        }
                    }
                    m = 0;
                    for (int n = 0; n < returnEntry.courseList.get(k).masks.size(); n++) {
                        if ((alpha != 0.5f)) {
                            returnEntry.courseList.get(k).masks.get(n).alpha = alpha;
                        } else {
                            returnEntry.courseList.get(k).masks.get(n).alpha = 0.5f;
                        }
                        if (colors != null && m < colors.length) {
                            if (returnEntry.courseList.get(k).masks.get(n).type == 0) {
                                returnEntry.courseList.get(k).masks.get(n).color = colors[m];
                                m++;
                            }
                        }
                    }
                }
            }

            // The handler is told to redraw in both branches.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 2;
            activity.handler.sendMessage(msg);
        }
    }
}
