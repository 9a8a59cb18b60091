/*
 * Runs on the worker thread that PreCreateResponseListener starts after it has prepared
 * preCreateEntry. It pairs each method Id in the tutorial's methodColorMap with the matching
 * entries in preCreateEntry.methods, and records each match in the activity's method list, type
 * and colour maps and in preferences. It then downloads that method's mask images with Picasso.
 * Bitmaps go into bitmapMap by mask Id and into a per-type list in bitmapListMap. The closing
 * handler message (what 0, arg1 1) is sent only after every match is processed, so the handler
 * sees the filled maps.
 */
package com.selderia.makeup.makeupBags;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.util.SharePrefUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

/**
 * 加载教程中各方法的Mask资源，完成后通知handler上妆
 */
class PreCreateMaskLoader implements Runnable {

    final PreCreateResponseListener listener;

    PreCreateMaskLoader(PreCreateResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // methods is replaced even when the tutorial has no entries, leaving it empty in that
        // case.
        listener.activity.methods = new ArrayList<>();
        if (listener.activity.preCreateEntry.tutorial != null && listener.activity.preCreateEntry.tutorial.methodColorMap != null
                && listener.activity.preCreateEntry.tutorial.methodColorMap.size() > 0) {
            // Only bitmapListMap is cleared here; bitmapMap, selectedMethodsByType and
            // methodColorMap keep earlier entries, and matches add to or overwrite them.
            listener.activity.bitmapListMap.clear();

            Set<String> makeupInfoSet = listener.activity.preCreateEntry.tutorial.methodColorMap.keySet();
            // 将Set转换成ArrayList
            ArrayList<String> tutorialMethodsId = new ArrayList<>(makeupInfoSet);
            // 将color中Value转成ArrayList
            ArrayList<ColorEntry> tutorialColorEntryList = new ArrayList<>(listener.activity.preCreateEntry.tutorial.methodColorMap.values());

            // The same index i1 is used in both lists. This relies on keySet() and values() of the
            // unchanged map iterating in the same order, so the Id and its tutorial ColorEntry
            // line up.
            for (int i1 = 0; i1 < tutorialMethodsId.size(); i1++) {
                // Every method is scanned for each Id, so an Id that occurs twice in methods is
                // processed twice, and the second match overwrites the first in the type-keyed
                // maps.
                for (MakeupBagsMethodsEntry methodsEntry1 : listener.activity.preCreateEntry.methods) {
                    String methodId = tutorialMethodsId.get(i1);
                    if (methodsEntry1 != null && methodsEntry1.Id.equals(methodId)) {
                        // 以方法Id和对应的Entry为单位的列表
                        listener.activity.previewBitmaps = new ArrayList<>();

                        listener.activity.methods.add(methodsEntry1);
                        // Both maps keep one method per cosmetics type; a later match of the same
                        // type replaces the earlier one here and in bitmapListMap.
                        listener.activity.selectedMethodsByType.put(methodsEntry1.cosmeticsTypeName, methodsEntry1);
                        listener.activity.methodColorMap.put(methodsEntry1, methodsEntry1.color);
                        // The first key takes its brand from the tutorial's colour but its colour
                        // name from the method's own colour. The cleanup task resets keys of this
                        // form and the "color"+type key below.
                        SharePrefUtil.saveObj(listener.activity.context, methodsEntry1.cosmeticsTypeName + tutorialColorEntryList.get(i1).brandName + methodsEntry1.color.name, methodsEntry1.color);
                        SharePrefUtil.saveObj(listener.activity.context, "color" + methodsEntry1.cosmeticsTypeName, methodsEntry1.color);

                        // 底妆带透明度时通知handler
                        if (methodsEntry1.cosmeticsTypeName.equals("底妆") && methodsEntry1.color != null && methodsEntry1.color.alpha > 0) {
                            // This is a separate what 1, arg1 1 message, sent before any masks
                            // load, and only for a matched "底妆" method whose colour alpha is above
                            // zero.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = 1;
                            listener.activity.handler.sendMessage(msg);
                        }

                        // Picasso's blocking get() may not run on the main thread, which is why
                        // this loader runs on its own Thread.
                        for (int j = 0; j < methodsEntry1.masks.size(); j++) {
                            Bitmap previewMask;
                            try {
                                previewMask = Picasso.with(listener.activity.context)
                                        .load(methodsEntry1.masks.get(j).image.image).get();
                                listener.activity.previewBitmaps.add(previewMask);
                                listener.activity.bitmapMap.put(methodsEntry1.masks.get(j).Id, previewMask);
                            } catch (IOException e) {
                                // 加载失败时跳过该mask
                            }
                        }
                        // 存type的预览图
                        listener.activity.bitmapListMap.put(methodsEntry1.cosmeticsTypeName, listener.activity.previewBitmaps);
                    }

                }
            }

            // Sent only when the tutorial had entries; with none, no message is sent at all.
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 1;
            Log.e("devlog preCreat", "调用协议，发送handler进行上妆");
            listener.activity.handler.sendMessage(msg);

        }

    }
}
