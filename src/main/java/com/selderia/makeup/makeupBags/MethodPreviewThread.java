package com.selderia.makeup.makeupBags;

import android.graphics.Bitmap;
import android.os.Message;

import com.selderia.makeup.beans.makeupBag.MakeupBagsMaskEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the mask images of the method chosen for one cosmetics type (Picasso's get() blocks, so
 * this runs off the main thread), keeps them per mask Id and per type, then asks the handler to
 * draw the chosen methods.
 */
class MethodPreviewThread extends Thread {
    final PreCreateActivity activity;
    final String typeName;

    MethodPreviewThread(PreCreateActivity activity, String typeName) {
        this.activity = activity;
        this.typeName = typeName;
    }

    @Override
    public void run() {
        MakeupBagsMethodsEntry method = activity.selectedMethodsByType.get(typeName);
        List<Bitmap> typeBitmaps = new ArrayList<>();
        if (method != null && method.masks != null) {
            for (MakeupBagsMaskEntry mask : method.masks) {
                Bitmap bitmap = activity.bitmapMap.get(mask.Id);
                // A mask whose image fails to load is left out of the picture.
                if (bitmap == null && mask.image != null) {
                    try {
                        bitmap = Picasso.with(activity.context).load(mask.image.image).get();
                        activity.bitmapMap.put(mask.Id, bitmap);
                    } catch (Exception e) {
                        continue;
                    }
                }
                if (bitmap != null) {
                    typeBitmaps.add(bitmap);
                }
            }
        }
        activity.bitmapListMap.put(typeName, typeBitmaps);
        Message msg = new Message();
        msg.what = 0;
        activity.handler.sendMessage(msg);
    }
}
