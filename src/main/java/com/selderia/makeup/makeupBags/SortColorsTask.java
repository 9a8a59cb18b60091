/*
 * Runnable that applies the alpha slider value of PreCreateActivity, reached through a
 * ProgressListener, then reorders methodColorMap. It hides progressLabel and pushes the stored
 * "color" + currentType entry to drawingAdapter, saving that entry with the new alpha. It then
 * sets the alpha on the colors of methods saved as selected, rebuilds the map in createComparator
 * order, and ends with refreshAvatar.
 */
package com.selderia.makeup.makeupBags;

import android.view.View;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SortColorsTask implements Runnable
{
    final PreCreateActivity.ProgressListener listener;

    @Override
    public void run()
    {
        listener.activity.progressLabel.setVisibility(View.INVISIBLE);
        ColorEntry obj = (ColorEntry)SharePrefUtil.getObj(listener.activity.context, (new StringBuilder()).append("color").append(listener.activity.currentType).toString());
        if(obj != null)
        {
            // updateData receives the colors before the alpha changes; the alpha is alphaProgress
            // / 100, so 40 gives 0.4.
            listener.activity.drawingAdapter.updateData(listener.activity.currentType, obj.colors, listener.activity.preCreateEntry, false);
            obj.alpha = (float)listener.activity.alphaProgress / 100F;
            // The color is saved twice: under currentType + brandName + name for that specific
            // color, and back under "color" + currentType, the key it was read from.
            SharePrefUtil.saveObj(listener.activity.context, (new StringBuilder()).append(listener.activity.currentType).append(obj.brandName).append(obj.name).toString(), obj);
            SharePrefUtil.saveObj(listener.activity.context, (new StringBuilder()).append("color").append(listener.activity.currentType).toString(), obj);
        }
        if(listener.activity.methodColorMap != null && listener.activity.methodColorMap.size() > 0)
        {
            List list = new ArrayList(listener.activity.methodColorMap.keySet());
            int i = 0;
            do
            {
                if(i >= list.size())
                    break;
                MakeupBagsMethodsEntry makeupbagsmethodsentry = (MakeupBagsMethodsEntry)list.get(i);
                // A method counts as selected only when a copy stored under currentType + its Id
                // has isSelected set; methods never stored are left alone.
                MakeupBagsMethodsEntry saved = (MakeupBagsMethodsEntry)SharePrefUtil.getObj(listener.activity.context, (new StringBuilder()).append(listener.activity.currentType).append(makeupbagsmethodsentry.Id).toString());
                if(saved != null && saved.isSelected)
                {
                    ColorEntry colorentry = listener.activity.methodColorMap.get(makeupbagsmethodsentry);
                    if(colorentry != null)
                        colorentry.alpha = (float)listener.activity.alphaProgress / 100F;
                    // put on an existing key replaces only the value, so the loop over the copied
                    // key list is unaffected.
                    listener.activity.methodColorMap.put(makeupbagsmethodsentry, colorentry);
                }
                i++;
            } while(true);
        }
        // rebuild the map in the order of the sorted methods
        Map map = new LinkedHashMap();
        // The copy keeps each method's color while methodColorMap is cleared; the methods are then
        // re-put in sorted order with their colors looked up from the copy.
        map.putAll(listener.activity.methodColorMap);
        listener.activity.methods = new ArrayList(listener.activity.methodColorMap.keySet());
        Collections.sort(ListUtil.asList(listener.activity.methods), MakeupBagsMethodsEntry.createComparator);
        listener.activity.methodColorMap.clear();
        for(int j = 0; j < listener.activity.methods.size(); j++)
            listener.activity.methodColorMap.put(listener.activity.methods.get(j), (ColorEntry)map.get(listener.activity.methods.get(j)));

        // refreshAvatar runs last, so it sees the new alpha values and the reordered map.
        listener.activity.refreshAvatar();
    }

    SortColorsTask(PreCreateActivity.ProgressListener progresslistener)
    {
        listener = progresslistener;
    }
}
