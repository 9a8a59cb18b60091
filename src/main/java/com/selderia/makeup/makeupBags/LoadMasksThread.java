/*
 * Background thread that downloads each mask image of the activity's selected method through
 * Picasso's blocking get(). It fills the activity's bitmaps list and bitmapCache, and records a
 * copy of the method's masks in methodColorMap against the ColorEntry given at construction.
 * Whether or not any masks load, it ends by sending message 0 to the activity's handler, which is
 * how the handler's thread learns the work is done.
 */
package com.selderia.makeup.makeupBags;

import android.graphics.Bitmap;
import android.os.Message;

import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMaskEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

class LoadMasksThread extends Thread
{
    final PreCreateSingleActivity activity;
    final ColorEntry entry;

    @Override
    public void run()
    {
        // bitmaps is replaced before the check, so with no selected method or no masks the
        // activity ends up with an empty list rather than the previous one.
        activity.bitmaps = new LinkedList();
        if(activity.selectedMethod != null && activity.selectedMethod.masks != null && activity.selectedMethod.masks.size() > 0)
        {
            MakeupBagsMethodsEntry makeupbagsmethodsentry = new MakeupBagsMethodsEntry();
            makeupbagsmethodsentry.masks = new LinkedList();
            for(int i = 0; i < activity.selectedMethod.masks.size(); i++)
                try
                {
                    Bitmap bitmap = Picasso.with(activity.context).load(activity.selectedMethod.masks.get(i).image.image).get();
                    activity.bitmaps.add(bitmap);
                    activity.bitmapCache.put(activity.selectedMethod.masks.get(i).Id, bitmap);
                    MakeupBagsMaskEntry mask = new MakeupBagsMaskEntry();
                    mask.Id = activity.selectedMethod.masks.get(i).Id;
                    mask.dlibBlankTriangulationIndexes = activity.selectedMethod.masks.get(i).dlibBlankTriangulationIndexes;
                    mask.faceppBlankTriangulationIndexes = activity.selectedMethod.masks.get(i).faceppBlankTriangulationIndexes;
                    mask.meituBlankTriangulationIndexes = activity.selectedMethod.masks.get(i).meituBlankTriangulationIndexes;
                    mask.type = activity.selectedMethod.masks.get(i).type;
                    mask.maskType = activity.selectedMethod.masks.get(i).maskType;
                    mask.color = activity.selectedMethod.masks.get(i).color;
                    makeupbagsmethodsentry.masks.add(mask);
                }
                catch(Exception exception) { }

            activity.methodColorMap.put(makeupbagsmethodsentry, entry);
        }
        Message message = new Message();
        message.what = 0;
        activity.handler.sendMessage(message);
    }

    LoadMasksThread(PreCreateSingleActivity precreatesingleactivity, ColorEntry colorentry)
    {
        activity = precreatesingleactivity;
        entry = colorentry;
    }
}
