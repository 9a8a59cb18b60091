package com.selderia.makeup.makeupBagsNew;

import android.graphics.Bitmap;
import android.os.Message;

import com.selderia.makeup.beans.makeupBag.MakeupBagsMaskEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the mask images of the method chosen for one pack type (kept per mask Id and per type),
 * then tells the handler (message 0, arg1 1: re-sort the chosen methods and prepare the colours).
 * Picasso's get() blocks, so this runs on a worker thread.
 */
class LoadMethodTask extends Thread {
    final PreCreateNewActivity activity;
    final String key;

    LoadMethodTask(PreCreateNewActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        MakeupBagsMethodsEntry method = activity.methodMap.get(key);
        List<Bitmap> bitmaps = new ArrayList<>();
        if (method != null && method.masks != null) {
            for (MakeupBagsMaskEntry mask : method.masks) {
                Bitmap bitmap = activity.bitmapMap.get(mask.Id);
                if (bitmap == null && mask.image != null) {
                    try {
                        bitmap = Picasso.with(activity.context).load(mask.image.image).get();
                        activity.bitmapMap.put(mask.Id, bitmap);
                    } catch (Exception e) {
                        continue;
                    }
                }
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
        }
        activity.bitmapListMap.put(key, bitmaps);
        activity.uiHandler.sendMessage(done());
    }

    Message done() {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 1;
        return msg;
    }
}
