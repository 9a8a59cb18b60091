package com.selderia.makeup.fragment.V245Fragment;

import android.graphics.Bitmap;

import com.selderia.makeup.beans.makeupBag.MakeupBagsMaskEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the mask pictures of one chosen method, off the UI thread, and keeps them in
 * methodBitmapListMap under the method's key. A mask that fails to load is left out.
 */
class PrepareTask extends Thread {
    final PreCreateSingleNewActivity activity;
    final String method;

    PrepareTask(PreCreateSingleNewActivity activity, String method) {
        this.activity = activity;
        this.method = method;
    }

    @Override
    public void run() {
        MakeupBagsMethodsEntry methodEntry = activity.methodMap.get(method);
        if (methodEntry == null || methodEntry.masks == null) {
            return;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        for (MakeupBagsMaskEntry mask : methodEntry.masks) {
            try {
                bitmaps.add(Picasso.with(activity.context).load(mask.image.image).get());
            } catch (Exception e) {
                // left out, as the other mask loaders do
            }
        }
        activity.methodBitmapListMap.put(method, bitmaps);
    }

}
