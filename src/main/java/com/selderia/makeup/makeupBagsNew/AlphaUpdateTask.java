/*
 * Applies the activity's current alpha slider value to the entry stored under currentKey, then
 * asks the UI thread to refresh. It works entirely on the shared state of the PreCreateNewActivity
 * reached through a ColorSeekListener. It requires returnEntryMap to already hold an entry for
 * currentKey.
 */
package com.selderia.makeup.makeupBagsNew;

import android.os.Message;
import android.view.View;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;

class AlphaUpdateTask implements Runnable {
    final PreCreateNewActivity.ColorSeekListener listener;
    AlphaUpdateTask(PreCreateNewActivity.ColorSeekListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.progressText.setVisibility(View.INVISIBLE);
        PreCreateNewReturnEntry cosmeticEntry = listener.activity.returnEntryMap.get(listener.activity.currentKey);
        // 先更新cosmeticList
        for (CosmeticsOfSeries cos : cosmeticEntry.cosmeticsList) {
            if (cos.isSelect) {
                // alphaProgress is divided by 100, so 75 becomes 0.75f. Only selected cosmetics
                // change.
                cos.alpha = listener.activity.alphaProgress / 100f;
            }
        }
        for (MakeUpRecommendCourseListEntry tcourse : cosmeticEntry.courseList) {
            if (tcourse.isSelect) {
                // 更新mask
                for (int j = 0; j < tcourse.masks.size(); j++) {
                    // Every mask of each selected course gets the same alpha as the selected
                    // cosmetics.
                    tcourse.masks.get(j).alpha = listener.activity.alphaProgress / 100f;
                }
            }
        }
        // The entry is stored back and pushed to colorAdapter, so the adapter sees the updated
        // alpha values.
        listener.activity.returnEntryMap.put(listener.activity.currentKey, cosmeticEntry);
        listener.activity.colorAdapter.setSingleEntry(listener.activity.currentKey, cosmeticEntry);
        // Posts a message with what 1 and arg1 2, leaving the refresh to uiHandler.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 2;
        listener.activity.uiHandler.sendMessage(msg);
    }
}
