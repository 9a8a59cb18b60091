package com.selderia.makeup.makeupBags;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMaskEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.MakeUpUtil;

import java.util.LinkedList;
import java.util.Map;

/**
 * Main-thread handler of the mixed-look screen. Message 0 (masks loaded) draws every chosen
 * method with its colour and strength on the portrait and shows the result; message 1 with arg1 1
 * (the foundation of a tutorial carries a strength) shows the strength bar.
 */
class PreCreateHandler extends Handler {
    final PreCreateActivity activity;

    PreCreateHandler(PreCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.weakSelf.get() == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                drawMethods();
                activity.refreshAvatar();
                break;
            case 1:
                if (msg.arg1 == 1) {
                    activity.alphaSeekBar.setVisibility(View.VISIBLE);
                    activity.moveSeekBar.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Methods are drawn in the order of methodColorMap, each mask in its colour (the first of the
     * chosen colour's values) at the chosen strength; a strength stored as a percentage is turned
     * into a fraction.
     */
    private void drawMethods() {
        if (activity.defaultBitmap == null || activity.preCreateEntry == null || activity.preCreateEntry.mask == null) {
            return;
        }
        LinkedList<MaskEntry> masks = new LinkedList<>();
        for (Map.Entry<MakeupBagsMethodsEntry, ColorEntry> pair : activity.methodColorMap.entrySet()) {
            MakeupBagsMethodsEntry method = pair.getKey();
            ColorEntry color = pair.getValue();
            if (method == null || method.masks == null) {
                continue;
            }
            for (MakeupBagsMaskEntry source : method.masks) {
                MaskEntry mask = new MaskEntry();
                mask.Id = source.Id;
                mask.image = source.image;
                mask.type = source.type;
                mask.maskType = source.maskType;
                mask.color = (color != null && color.colors != null && color.colors.length > 0) ? color.colors[0] : source.color;
                float alpha = color != null ? color.alpha : 0.5f;
                mask.alpha = alpha > 1 ? alpha / 100f : alpha;
                mask.dlibBlankTriangulationIndexes = source.dlibBlankTriangulationIndexes;
                mask.faceppBlankTriangulationIndexes = source.faceppBlankTriangulationIndexes;
                mask.meituBlankTriangulationIndexes = source.meituBlankTriangulationIndexes;
                mask.bitmap = activity.bitmapMap.get(source.Id);
                masks.add(mask);
            }
        }
        if (masks.isEmpty()) {
            activity.resultBitmap = activity.defaultBitmap;
        } else {
            activity.resultBitmap = MakeUpUtil.getInstance().makeupFun(activity.context,
                    activity.preCreateEntry.mask.modelTriangulation, activity.preCreateEntry.mask.myTriangulation,
                    activity.defaultBitmap, masks, activity.preCreateEntry.mask.method);
        }
    }
}
