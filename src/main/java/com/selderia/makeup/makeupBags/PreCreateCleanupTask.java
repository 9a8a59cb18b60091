/*
 * Tears down a PreCreateActivity session. It unregisters the activity's camera receiver, recycles
 * whichever of its four bitmaps are set and closes the loading dialog. If response data was
 * loaded, it resets the preference entries the session wrote back to empty values. These cover
 * per-type colour positions, ColorEntry objects keyed by "color"+type and by type+brand+colour
 * name, on/off flags keyed by currentType+method type, selected method objects keyed by type+Id,
 * and "drawing" positions for each typeSorts key. Each entry is rewritten only when it holds
 * something: a non-zero int, a true flag, or an object whose brandName or name is set.
 */
package com.selderia.makeup.makeupBags;

import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsPackUserEntity;
import com.selderia.makeup.util.SharePrefUtil;

/**
 * Keeps the activity whose fields it reads and clears; run() does the whole teardown in one pass
 * and returns nothing.
 */
class PreCreateCleanupTask implements Runnable{

    final PreCreateActivity activity;

    PreCreateCleanupTask(PreCreateActivity preCreateActivity){
        this.activity = preCreateActivity;
    }

    @Override
    public void run() {
        // Android throws IllegalArgumentException when cameraReceiver is not currently registered,
        // which would skip every step below, so this task must run once per registration.
        activity.context.unregisterReceiver(activity.cameraReceiver);

        // A bitmap must not be drawn after recycle(), so nothing may use these four fields once
        // this task has run.
        if (activity.maskBitmap != null) {
            activity.maskBitmap.recycle();
        }

        if (activity.portraitBitmap != null) {
            activity.portraitBitmap.recycle();
        }

        if (activity.resultBitmap != null) {
            activity.resultBitmap.recycle();
        }

        if (activity.defaultBitmap != null) {
            activity.defaultBitmap.recycle();
        }

        // Dismissing only a visible dialog leaves an already closed one alone.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }

        // The preference reset needs the parsed response, because every key below is built from
        // its type names, method Ids or typeSorts keys.
        if (activity.preCreateEntry != null) {
            for (MakeupCosmeticsPackUserEntity makeupCosmeticsPackUserEntity : activity.preCreateEntry.colors) {
                // The key is "colorPostion" followed by the type name. 0 is both the default and
                // the reset value, so only a non-zero stored position causes a write.
                int colorPostionKey = SharePrefUtil.getInt(activity.context, "colorPostion" + makeupCosmeticsPackUserEntity.cosmeticsTypeName, 0);
                if (colorPostionKey != 0) {
                    SharePrefUtil.saveInt(activity.context, "colorPostion" + makeupCosmeticsPackUserEntity.cosmeticsTypeName, 0);
                }
            }


            if (activity.stepAdapter != null) {
                // 当前选中项存在时清除缓存的颜色与状态
                if (activity.stepAdapter.getTypeName(activity.selectedPosition) != null) {
                    // The loop walks every adapter row by index and also uses the same index i
                    // into preCreateEntry.methods. It expects that list to line up with the
                    // adapter rows, index for index.
                    for (int i = 0; i < activity.stepAdapter.getItemCount(); i++) {
                        // A stored ColorEntry counts as set when its brandName is non-null. It is
                        // overwritten with an empty ColorEntry rather than removed.
                        ColorEntry colorEntryKey = (ColorEntry) SharePrefUtil.getObj(activity.context, "color" + activity.stepAdapter.getTypeName(i));
                        if (colorEntryKey != null) {
                            if (colorEntryKey.brandName != null) {
                                SharePrefUtil.saveObj(activity.context, "color" + activity.stepAdapter.getTypeName(i), new ColorEntry());
                            }
                        }

                        // The flag key is currentType concatenated with the method's type name; a
                        // true flag goes back to false.
                        boolean powerOnKey = SharePrefUtil.getBoolean(activity.context, activity.currentType + activity.preCreateEntry.methods.get(i).cosmeticsTypeName, false);
                        if (powerOnKey) {
                            SharePrefUtil.saveBoolean(activity.context, activity.currentType + activity.preCreateEntry.methods.get(i).cosmeticsTypeName, false);
                        }
                    }

                    for (MakeupCosmeticsPackUserEntity makeupCosmeticsPackUserEntity : activity.preCreateEntry.colors) {
                        // 记录自选颜色的处理
                        if (makeupCosmeticsPackUserEntity.customCosmeticsColors != null && makeupCosmeticsPackUserEntity.customCosmeticsColors.size() > 0) {
                            for (ColorEntry colors : makeupCosmeticsPackUserEntity.customCosmeticsColors) {
                                // Custom and brand colours share one key form, type name +
                                // brandName + colour name, the same form PreCreateMaskLoader
                                // writes when it applies a tutorial colour.
                                ColorEntry customKey = (ColorEntry) SharePrefUtil.getObj(activity.context, makeupCosmeticsPackUserEntity.cosmeticsTypeName + colors.brandName + colors.name);
                                if (customKey != null) {
                                    if (customKey.brandName != null) {
                                        SharePrefUtil.saveObj(activity.context, makeupCosmeticsPackUserEntity.cosmeticsTypeName + colors.brandName + colors.name, new ColorEntry());
                                    }
                                }
                            }
                        }

                        // 记录品牌颜色的处理
                        if (makeupCosmeticsPackUserEntity.brandCosmeticsColors != null && makeupCosmeticsPackUserEntity.brandCosmeticsColors.size() > 0) {
                            for (ColorEntry colors : makeupCosmeticsPackUserEntity.brandCosmeticsColors) {
                                ColorEntry brandKey = (ColorEntry) SharePrefUtil.getObj(activity.context, makeupCosmeticsPackUserEntity.cosmeticsTypeName + colors.brandName + colors.name);
                                if (brandKey != null) {
                                    if (brandKey.brandName != null) {
                                        SharePrefUtil.saveObj(activity.context, makeupCosmeticsPackUserEntity.cosmeticsTypeName + colors.brandName + colors.name, new ColorEntry());
                                    }
                                }
                            }
                        }

                    }
                }

            }

            // 清除上次选定的类型
            for (MakeupBagsMethodsEntry methodsEntry : activity.preCreateEntry.methods) {
                // Method objects are stored under type name + Id, as the response handler saves
                // tutorial methods. A stored one with a name is replaced by an empty
                // MakeupBagsMethodsEntry.
                MakeupBagsMethodsEntry selectedMethodsKey = (MakeupBagsMethodsEntry) SharePrefUtil.getObj(activity.context, methodsEntry.cosmeticsTypeName + methodsEntry.Id);
                if (selectedMethodsKey != null) {
                    if (selectedMethodsKey.name != null) {
                        SharePrefUtil.saveObj(activity.context, methodsEntry.cosmeticsTypeName + methodsEntry.Id, new MakeupBagsMethodsEntry());
                    }
                }
            }


            // 清除大分区排序表对应记录
            if (activity.preCreateEntry.typeSorts != null && activity.preCreateEntry.typeSorts.size() > 0) {
                // Each typeSorts key has a matching "drawing"+key int, and non-zero ones are reset
                // to 0.
                for (String temp : activity.preCreateEntry.typeSorts.keySet()) {
                    int position = SharePrefUtil.getInt(activity.context, "drawing" + temp, 0);
                    if (position != 0) {
                        SharePrefUtil.saveInt(activity.context, "drawing" + temp, 0);
                    }
                }
            }

        }

    }
}
