/*
 * Runnable that saves the alpha slider value of PreCreateSingleActivity, reached through a
 * ColorSeekListener. It hides progressLabel and divides alphaProgress by 100 (for example, 65
 * becomes 0.65). It writes that alpha into the color stored under "colorsingle" + sampleKey and
 * into every methodColorMap color whose name equals the adapter's selected color, then calls
 * finishColorUpdate.
 */
package com.selderia.makeup.makeupBags;

import android.view.View;

import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.ArrayList;

class SaveAlphaTask implements Runnable
{
    final PreCreateSingleActivity.ColorSeekListener listener;

    @Override
    public void run()
    {
        listener.activity.progressLabel.setVisibility(View.INVISIBLE);
        ColorEntry colorentry = (ColorEntry)SharePrefUtil.getObj(listener.activity.context, (new StringBuilder()).append("colorsingle").append(listener.activity.sampleKey).toString());
        if(colorentry != null)
            colorentry.alpha = (float)listener.activity.alphaProgress / 100F;
        // The color is also saved under "colorsingle" + brandName + name, so a later look-up by
        // that pair gets the new alpha. This save is skipped if either field is null.
        if(colorentry != null && colorentry.name != null && colorentry.brandName != null)
            SharePrefUtil.saveObj(listener.activity.context, (new StringBuilder()).append("colorsingle").append(colorentry.brandName).append(colorentry.name).toString(), colorentry);
        // This save runs even when nothing was stored, in which case null is written back under
        // the same key.
        SharePrefUtil.saveObj(listener.activity.context, (new StringBuilder()).append("colorsingle").append(listener.activity.sampleKey).toString(), colorentry);
        if(listener.activity.methodColorMap != null && listener.activity.methodColorMap.size() > 0)
        {
            // Keys and values are copied in the same iteration order, so index i pairs each method
            // with its own color.
            ArrayList arraylist = new ArrayList(listener.activity.methodColorMap.keySet());
            ArrayList arraylist1 = new ArrayList(listener.activity.methodColorMap.values());
            int i = 0;
            do
            {
                if(i >= arraylist.size())
                    break;
                MakeupBagsMethodsEntry makeupbagsmethodsentry = (MakeupBagsMethodsEntry)arraylist.get(i);
                colorentry = (ColorEntry)arraylist1.get(i);
                // Matching is by name only, so colors of different brands that share the selected
                // name all receive the alpha.
                if(listener.activity.colorAdapter.getSelectedColor() != null && ((ColorEntry)arraylist1.get(i)).name.equals(listener.activity.colorAdapter.getSelectedColor().name))
                {
                    colorentry = (ColorEntry)arraylist1.get(i);
                    if(colorentry != null)
                        colorentry.alpha = (float)listener.activity.alphaProgress / 100F;
                    listener.activity.methodColorMap.put(makeupbagsmethodsentry, colorentry);
                }
                i++;
            } while(true);
        }
        listener.activity.finishColorUpdate();
    }

    SaveAlphaTask(PreCreateSingleActivity.ColorSeekListener colorseeklistener)
    {
        listener = colorseeklistener;
    }
}
