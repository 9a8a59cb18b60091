package com.selderia.makeup.customise;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.selderia.makeup.beans.customise.FeatureDraw;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.MakeUpUtil;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

/**
 * Makes up the open-eyes photo with one draw's masks and keeps the part right of the face centre
 * as the draw's result, then sends message 3 with the draw. Picasso's get() blocks, so this runs
 * on a worker thread; a mask whose image fails to load is left out.
 */
class MaskBitmapTask implements Runnable {
    final CustomiseFeatureActivity activity;
    final FeatureDraw draw;
    final Context context;
    final LinkedList<String> imageUrls;

    MaskBitmapTask(CustomiseFeatureActivity activity, FeatureDraw draw,
                   Context context, LinkedList<String> imageUrls) {
        this.activity = activity;
        this.draw = draw;
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public void run() {
        LinkedList<MaskEntry> masks = new LinkedList<>();
        if (draw.masks != null) {
            for (MaskEntry mask : draw.masks) {
                if (mask == null || mask.image == null) {
                    continue;
                }
                imageUrls.add(mask.image.image);
                if (mask.bitmap == null) {
                    try {
                        mask.bitmap = Picasso.with(context).load(mask.image.image).get();
                    } catch (Exception e) {
                        continue;
                    }
                }
                masks.add(mask);
            }
        }
        Bitmap source = activity.openEyesBitmap;
        if (source != null && activity.feature != null && activity.feature.mask != null) {
            Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap madeUp = masks.isEmpty() ? copy : MakeUpUtil.getInstance().makeupFun(context,
                    activity.feature.mask.modelTriangulation, activity.feature.mask.myTriangulation,
                    copy, masks, activity.feature.mask.method);
            int left = Math.max(0, Math.min((int) activity.scale, activity.screenWidth - 1));
            draw.resultMaskBitmap = activity.cropBitmap(madeUp, left);
        }
        Message msg = activity.handler.obtainMessage(3, draw);
        activity.handler.sendMessage(msg);
    }
}
