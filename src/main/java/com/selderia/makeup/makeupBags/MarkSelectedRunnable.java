/*
 * Marks exactly the methods in the activity's pre-create entry whose name equals the selected
 * method's name, and saves each match through SharePrefUtil under the key currentType + entry Id.
 */
package com.selderia.makeup.makeupBags;

import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.ArrayList;

class MarkSelectedRunnable implements Runnable {

    final PreCreateActivity activity;

    MarkSelectedRunnable(PreCreateActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<MakeupBagsMethodsEntry> entrys = new ArrayList<>();
        if (activity.preCreateEntry != null){
            entrys.addAll(activity.preCreateEntry.methods);
            for (MakeupBagsMethodsEntry entry : entrys){
                // The selected method must be set when the entry exists, because its name is read
                // once for each entry.
                if (entry.name.equals(activity.selectedMethod.name)){
                    entry.isSelected = true;
                    SharePrefUtil.saveObj(activity.context,activity.currentType + entry.Id,entry);
                }else {
                    entry.isSelected = false;
                }
            }
            // The list was copied first, so it can be cleared and refilled with the same,
            // now-flagged entries; when preCreateEntry is null nothing changes.
            activity.preCreateEntry.methods.clear();
            activity.preCreateEntry.methods.addAll(entrys);
        }
    }
}
