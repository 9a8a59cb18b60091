/*
 * Carries out PreCreateNewActivity screen updates chosen by msg.what, reading and writing the
 * activity's shared fields directly. Code 0 can reorder the selected methods and their colors
 * before calling prepareColors, and code 2 only calls prepareColors. Code 1 rebuilds the list of
 * applied masks and re-renders the avatar. Code 3 recolors the first mask from the current
 * category's selection. The rendering paths need preCreateEntry, defaultBitmap and returnEntryMap
 * to be filled, and need an entry for currentKey.
 */
package com.selderia.makeup.makeupBagsNew;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.MakeUpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

class PreCreateHandler extends Handler {
    final PreCreateNewActivity activity;

    PreCreateHandler(PreCreateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 按分类排序信息重新排列已选方法
                if (msg.arg1 == 1) {
                    // Puts each methodMap entry back under its own type when that type is among
                    // the typeSorts keys, visiting the keys in the order
                    // StringUtils.sortMapByValue returns them.
                    Set<String> keySet = activity.methodMap.keySet();
                    for (String key : StringUtils.sortMapByValue(activity.preCreateInfo.typeSorts).keySet()) {
                        for (String type : keySet) {
                            if (key.equals(type)) {
                                MakeupBagsMethodsEntry entry = activity.methodMap.get(type);
                                activity.methodMap.put(type, entry);
                            }
                        }
                    }
                    // selectedColors is copied first because it is cleared below, and the copy
                    // supplies each method's color when the map is refilled.
                    LinkedHashMap<MakeupBagsMethodsEntry, ColorEntry> oldSelectedMap = new LinkedHashMap<MakeupBagsMethodsEntry, ColorEntry>();
                    oldSelectedMap.putAll(activity.selectedColors);
                    Set<MakeupBagsMethodsEntry> selectedMap = activity.selectedColors.keySet();
                    activity.methodList = new ArrayList<MakeupBagsMethodsEntry>(selectedMap);
                    List<MakeupBagsMethodsEntry> list = ListUtil.asList(activity.methodList);
                    // The sort goes through ListUtil.asList(methodList). The refill then follows
                    // methodList's order, so selectedColors ends with the same keys and colors,
                    // put back in that order.
                    Collections.sort(list, MakeupBagsMethodsEntry.createComparator);
                    activity.selectedColors.clear();
                    for (int i = 0; i < activity.methodList.size(); i++) {
                        activity.selectedColors.put(activity.methodList.get(i), oldSelectedMap.get(activity.methodList.get(i)));
                    }
                }
                activity.prepareColors();
                break;

            case 1:
                activity.seekBar.setVisibility(View.VISIBLE);
                activity.moveSeekBar.setVisibility(View.VISIBLE);
                // The loading dialog and both seek bars are shown for any arg1, but only arg1 2
                // does the work below and dismisses the loading dialog.
                activity.loadingDialog.show();
                if (msg.arg1 == 2) {
                    boolean hasSelect = false;//当前分类下是否有选中的产品
                    activity.maskEntries.clear();
                    activity.returnEntries = new LinkedList<PreCreateNewReturnEntry>();

                    //遍历加载不同模块的妆容
                    Set<String> set = activity.preCreateEntry.sortMap.keySet();
                    // An entry is added once if it holds any selected cosmetic.
                    ArrayList<String> returnLists = new ArrayList<>(set);
                    for (int i = 0; i < returnLists.size(); i++) {
                        PreCreateNewReturnEntry entry = activity.returnEntryMap.get(returnLists.get(i));
                        if (entry != null && entry.cosmeticsList != null && entry.cosmeticsList.size() > 0) {
                            for (CosmeticsOfSeries cosmeticsOfSeries : entry.cosmeticsList) {
                                if (cosmeticsOfSeries.isSelect) {
                                    activity.returnEntries.add(entry);
                                    break;
                                }
                            }
                        }
                    }
                    // Masks are collected in the order StringUtils.sortMapByValue gives sortMap's
                    // keys, not in the order of returnEntries, and each selected course adds all
                    // of its masks. For example, two categories that each have one selected course
                    // of two masks give four masks, grouped by category in that sorted order.
                    for (String key : StringUtils.sortMapByValue(activity.preCreateEntry.sortMap).keySet()) {
                        for (int i = 0; i < activity.returnEntries.size(); i++) {
                            if (key.equals(activity.returnEntries.get(i).cosmeticsPackType)) {
                                for (MakeUpRecommendCourseListEntry courseList : activity.returnEntries.get(i).courseList) {
                                    if (courseList.isSelect) {
                                        activity.maskEntries.addAll(courseList.masks);
                                    }
                                }

                            }
                        }
                    }
                    PrintUtil.e("Jyshuai", "allMasks.size = : " + activity.maskEntries.size());
                    // With no masks, the plain defaultBitmap is shown instead of a rendered makeup
                    // image.
                    if (activity.maskEntries.size() > 0) {
                        activity.avatarView.setImageBitmap(MakeUpUtil.getInstance().makeupFunForChange(activity.context, activity.preCreateEntry.mask.modelTriangulation, activity.preCreateEntry.mask.myTriangulation, activity.defaultBitmap, activity.maskEntries, activity.preCreateEntry.mask.method, false));
                    } else {
                        activity.avatarView.setImageBitmap(activity.defaultBitmap);
                    }
                    if (activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismissLoading();
                    }

                    // The entry for currentKey must exist. The seek bars stay visible, and the
                    // drawing adapter is refreshed, only when one of that entry's cosmetics is
                    // selected.
                    PreCreateNewReturnEntry entry = activity.returnEntryMap.get(activity.currentKey);
                    for (CosmeticsOfSeries cosmeticsOfSeries : entry.cosmeticsList) {
                        if (cosmeticsOfSeries.isSelect) {
                            hasSelect = true;
                            break;
                        }
                    }
                    if (hasSelect == false) {
                        activity.seekBar.setVisibility(View.GONE);
                        activity.moveSeekBar.setVisibility(View.GONE);
                    }
                    if (hasSelect) {
                        activity.drawingAdapter.setSingleEntry(activity.currentKey, entry);
                    }
                }
                break;

            case 2:
                activity.prepareColors();
                break;
            case 3:
                // These defaults apply when nothing in the current category is selected: color 0
                // and alpha 0.5.
                float alpha = 0.5f;
                int color = 0;
                PreCreateNewReturnEntry entry = activity.returnEntryMap.get(activity.currentKey);
                // The loop does not stop at the first match, so the last selected cosmetic wins:
                // with two selected, the second one's first color and its alpha are used.
                for (CosmeticsOfSeries selectCos : entry.cosmeticsList) {
                    if (selectCos.isSelect) {
                        color = selectCos.colors[0];
                        alpha = selectCos.alpha;
                    }
                }
                // maskEntries must hold at least one mask, and only that first mask takes the new
                // color and alpha.
                activity.maskEntries.get(0).color = color;
                activity.maskEntries.get(0).alpha = alpha;
                activity.avatarView.setImageBitmap(MakeUpUtil.getInstance().makeupFunForChange(activity.context, activity.preCreateEntry.mask.modelTriangulation, activity.preCreateEntry.mask.myTriangulation, activity.defaultBitmap, activity.maskEntries, activity.preCreateEntry.mask.method, false));
                activity.drawingAdapter.setSingleEntry(activity.currentKey, entry);
                break;
            default:
                break;
        }
    }
}
