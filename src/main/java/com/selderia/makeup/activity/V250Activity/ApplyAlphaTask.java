/*
 * Applies the seek bar's alpha to the pre-create screen's current page, reaching all state through
 * the outer seek-bar listener's activity. It hides the progress text and sets the alpha on each
 * selected cosmetic and on every mask of each selected course. It then stores the entry back,
 * hands it to the color adapter, and posts a message with what 1 and arg1 2 to the activity's
 * handler so the view redraws.
 */
package com.selderia.makeup.activity.V250Activity;

import android.os.Message;
import android.view.View;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;

class ApplyAlphaTask implements Runnable {
    final PreCreateBrandNewActivity.AlphaSeekBarListener owner;

    ApplyAlphaTask(PreCreateBrandNewActivity.AlphaSeekBarListener outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.activity.progressText.setVisibility(View.INVISIBLE);

        // Assumes an entry is stored for currentPageKey and that its cosmetics and course lists
        // are non-null.
        PreCreateNewReturnEntry returnEntry = owner.activity.returnEntryMap.get(owner.activity.currentPageKey);
        for (CosmeticsOfSeries cs : returnEntry.cosmeticsList) {
            if (cs.isSelect) {
                // alphaProgress runs from 0 to 100 and dividing by 100f gives a float fraction, so
                // 35 becomes 0.35; dividing by the int 100 would truncate it to 0.
                cs.alpha = owner.activity.alphaProgress / 100f;
            }
        }
        for (MakeUpRecommendCourseListEntry ce : returnEntry.courseList) {
            if (ce.isSelect) {
                for (int i = 0; i < ce.masks.size(); i++) {
                    ce.masks.get(i).alpha = owner.activity.alphaProgress / 100f;
                }
            }
        }
        owner.activity.returnEntryMap.put(owner.activity.currentPageKey, returnEntry);

        owner.activity.colorAdapter.setSingleEntry(owner.activity.currentPageKey, returnEntry);

        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 2;
        owner.activity.handler.sendMessage(msg);
    }
}
