/*
 * Copies each mask of one method into a fresh MaskEntry on a worker thread, downloading its image
 * synchronously through Picasso and parsing its point strings. Entries go into
 * activity.pendingMasks in source order, and a what 1 message then has the activity handler run
 * applyMakeup. Picasso's get() blocks, so this work has to stay off the main thread.
 */
package com.selderia.makeup.activity.V270Activity;

import android.os.Message;

import com.selderia.makeup.beans.makeupBag.MethodListEntry;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class MethodMasksLoadThread extends Thread {
	final TryToMakeUpActivity activity;
    final MethodListEntry methodEntry;

    MethodMasksLoadThread(TryToMakeUpActivity activity, MethodListEntry methodEntry) {
        super();
        this.activity = activity;
        this.methodEntry = methodEntry;
    }

    @Override
    public void run() {
        if (methodEntry.masks != null && methodEntry.masks.size() > 0) {
            for (int i = 0; i < methodEntry.masks.size(); ++i) {
                MaskEntry maskEntry = new MaskEntry();

                // Any failure, download or parse, is only logged; the partly filled entry is still
                // added, so pendingMasks grows by one per source mask.
                try {
                    if (methodEntry.masks.get(i).image != null && methodEntry.masks.get(i).image.image != null) {
                    	//取出素材图片
                        maskEntry.bitmap = Picasso.with(activity.context).load(methodEntry.masks.get
                                (i).image.image).get();
                    }
                    // Fields are copied only after the image load, so a failed download leaves
                    // this entry with default values for all of them.
                    maskEntry.Id = methodEntry.masks.get(i).Id;
                    maskEntry.dlibBlankTriangulationIndexes = methodEntry.masks.get(i).dlibBlankTriangulationIndexes;
                    maskEntry.faceppBlankTriangulationIndexes = methodEntry.masks.get(i)
                            .faceppBlankTriangulationIndexes;
                    maskEntry.meituBlankTriangulationIndexes = methodEntry.masks.get(i).meituBlankTriangulationIndexes;
                    maskEntry.type = methodEntry.masks.get(i).type;
                    maskEntry.maskType = methodEntry.masks.get(i).maskType;
                    maskEntry.color = methodEntry.masks.get(i).color;
                    maskEntry.point = methodEntry.masks.get(i).point;
                    maskEntry.points = methodEntry.masks.get(i).points;
                    maskEntry.myNewTriangulation = methodEntry.masks.get(i).myNewTriangulation;
                    maskEntry.alpha = methodEntry.masks.get(i).alpha;
                    // Starts empty, so the list is never null even when points is null.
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
                activity.pendingMasks.add(maskEntry);
            }
        }

        // Sent even with null or empty masks, so applyMakeup still runs.
        Message message = new Message();
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
