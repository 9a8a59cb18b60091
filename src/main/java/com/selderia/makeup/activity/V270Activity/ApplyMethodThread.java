package com.selderia.makeup.activity.V270Activity;

import android.os.Message;

import com.selderia.makeup.beans.makeupBag.MethodListEntry;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Copies each mask of the method into a new MaskEntry, with its picture loaded and its points
 * parsed, appends them to makeupMasks in order, then posts what 1 so the still photo is rendered.
 * Picasso's get() blocks, so this runs off the main thread.
 */
class ApplyMethodThread extends Thread {
    final TryToMakeUpCommonActivity activity;
    final MethodListEntry methodEntry;

    ApplyMethodThread(TryToMakeUpCommonActivity activity, MethodListEntry methodEntry) {
        this.activity = activity;
        this.methodEntry = methodEntry;
    }

    @Override
    public void run() {
        if (methodEntry.masks != null) {
            for (MaskEntry source : methodEntry.masks) {
                MaskEntry maskEntry = new MaskEntry();
                // A failure on one mask is logged and the partly filled entry is still added.
                try {
                    if (source.image != null && source.image.image != null) {
                        maskEntry.bitmap = Picasso.with(activity.context).load(source.image.image).get();
                    }
                    maskEntry.Id = source.Id;
                    maskEntry.dlibBlankTriangulationIndexes = source.dlibBlankTriangulationIndexes;
                    maskEntry.faceppBlankTriangulationIndexes = source.faceppBlankTriangulationIndexes;
                    maskEntry.meituBlankTriangulationIndexes = source.meituBlankTriangulationIndexes;
                    maskEntry.type = source.type;
                    maskEntry.maskType = source.maskType;
                    maskEntry.color = source.color;
                    maskEntry.point = source.point;
                    maskEntry.points = source.points;
                    maskEntry.myNewTriangulation = source.myNewTriangulation;
                    maskEntry.alpha = source.alpha;
                    maskEntry.pointsParsed = new ArrayList<>();
                    if (maskEntry.points != null) {
                        for (String pointText : maskEntry.points) {
                            maskEntry.pointsParsed.add(DoublePointUtil.pointFromString(pointText));
                        }
                    }
                    maskEntry.pointParsed = DoublePointUtil.pointFromString(maskEntry.point);
                } catch (Exception e) {
                    PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
                }
                activity.makeupMasks.add(maskEntry);
            }
        }
        Message message = new Message();
        message.what = 1;
        activity.uiHandler.sendMessage(message);
    }
}
