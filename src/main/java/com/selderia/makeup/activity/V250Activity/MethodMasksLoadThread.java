package com.selderia.makeup.activity.V250Activity;

import android.graphics.Bitmap;

import com.selderia.makeup.beans.makeupBag.MakeupBagsMaskEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the mask pictures of one chosen method, off the UI thread, and keeps them in
 * methodBitmapMap under the method's name. A mask that fails to load is left out.
 */
class MethodMasksLoadThread extends Thread {
    final PreCreateBrandNewActivity activity;
    final String method;

    MethodMasksLoadThread(PreCreateBrandNewActivity activity, String method) {
        this.activity = activity;
        this.method = method;
    }

    @Override
    public void run() {
        MakeupBagsMethodsEntry methodEntry = activity.methodMap.get(method);
        if (methodEntry == null || methodEntry.masks == null) {
            return;
        }
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (MakeupBagsMaskEntry mask : methodEntry.masks) {
            try {
                bitmaps.add(Picasso.with(activity.context).load(mask.image.image).get());
            } catch (Exception e) {
                // left out, as the other mask loaders do
            }
        }
        activity.methodBitmapMap.put(method, bitmaps);
    }
}
