/*
 * Turns the result of the pre-create network request into the activity's starting state.
 * onResponse passes the second argument on as the success flag. Work proceeds only while the
 * activity is still reachable through weakSelf and a PreCreateEntry came back. With a tutorial, it
 * builds the tutorial's methods with their colours and merges colours and types missing from
 * preCreateEntry.colors into that list. It then copies typeSorts into each method's sort, opens
 * the first sorted type with the tutorial alpha, and marks and saves the tutorial methods before
 * starting PreCreateMaskLoader. Without a tutorial, it copies the sorts, feeds the adapters, opens
 * the first sorted type, sets the seek bars, applies masks and closes the loading dialog. Every
 * failure branch closes the dialog and shows an error toast.
 */
package com.selderia.makeup.makeupBags;

import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsPackUserEntity;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 上妆分区协议返回数据的解析和处理
 */
class PreCreateResponseListener implements ResponseListener {
    /**
     * Strong reference used for all reads and writes; liveness is checked separately through
     * activity.weakSelf.
     */
    final PreCreateActivity activity;

    PreCreateResponseListener(PreCreateActivity preCreateActivity) {
        this.activity = preCreateActivity;
    }

    @Override
    public void onResponse(NetResponse netResponse, Object o, NetError error) {
        // The second callback argument is treated as the success flag and must be a Boolean; it is
        // unboxed in handleResponse's first test.
        handleResponse(netResponse, (Boolean) o, error);
    }

    public void handleResponse(NetResponse preCreatResponse, Boolean isRequestSuccess, NetError errorInfo) {
        // The dereferenced value is used only for the liveness check; everything afterwards goes
        // through the activity field.
        final PreCreateActivity preCreateActivity = activity.weakSelf.get();
        if (preCreateActivity != null) {
            // 网络请求成功并返回数据
            if (isRequestSuccess) {
                // The previous preCreateEntry is replaced whether or not the new result is null.
                activity.preCreateEntry = (PreCreateEntry) preCreatResponse.getResult();
                if (activity.preCreateEntry != null) {
                    if (activity.preCreateEntry.tutorial != null) {
                        // In tutorial mode both seek bars start hidden and are shown again only
                        // when a tutorial method's type is the type opened first.
                        activity.isTutorial = true;
                        activity.alphaSeekBar.setVisibility(View.GONE);
                        activity.moveSeekBar.setVisibility(View.GONE);

                        activity.tutorialId = activity.preCreateEntry.tutorial.Id;
                        activity.titleView.setText(activity.preCreateEntry.tutorial.name);

                        // 引导上妆获取colorEntry等对象，并以该tutorial相同的Id数组为索引，重新组装MakeupBagsMethodsEntry数据
                        ArrayList<ColorEntry> colorEntryList = new ArrayList<>();
                        ArrayList<MakeupBagsMethodsEntry> methodsEntryList = new ArrayList<>();
                        Set<String> keySet = activity.preCreateEntry.tutorial.methodColorMap.keySet();
                        // The outer loop runs over methods, so methodsEntryList follows the order
                        // of methods, not the tutorial's. Methods whose Id is not in
                        // methodColorMap are left out.
                        for (MakeupBagsMethodsEntry methodsEntry : activity.preCreateEntry.methods) {
                            for (String methodsId : keySet) {
                                if (methodsEntry.Id.equals(methodsId)) {
                                    // color为空时使用教程中的颜色组装新的方法对象
                                    if (methodsEntry.color == null) {
                                        ColorEntry colorEntry = activity.preCreateEntry.tutorial.methodColorMap.get(methodsId);
                                        colorEntryList.add(colorEntry);
                                        // The copy is field by field; masks, image, animations and
                                        // the other references are shared with the original, not
                                        // duplicated.
                                        MakeupBagsMethodsEntry tempMethodsEntry = new MakeupBagsMethodsEntry();
                                        tempMethodsEntry.Id = methodsEntry.Id;
                                        tempMethodsEntry.bound = methodsEntry.bound;
                                        tempMethodsEntry.desc = methodsEntry.desc;
                                        tempMethodsEntry.name = methodsEntry.name;
                                        tempMethodsEntry.range = methodsEntry.range;
                                        tempMethodsEntry.cosmeticsTypeName = methodsEntry.cosmeticsTypeName;
                                        tempMethodsEntry.cosmeticsColorCount = methodsEntry.cosmeticsColorCount;
                                        tempMethodsEntry.masks = methodsEntry.masks;
                                        tempMethodsEntry.image = methodsEntry.image;
                                        tempMethodsEntry.publish = methodsEntry.publish;
                                        tempMethodsEntry.animations = methodsEntry.animations;
                                        tempMethodsEntry.sound = methodsEntry.sound;
                                        tempMethodsEntry.eyeClosed = methodsEntry.eyeClosed;
                                        tempMethodsEntry.sort = methodsEntry.sort;
                                        tempMethodsEntry.color = colorEntry;
                                        methodsEntryList.add(tempMethodsEntry);
                                    } else {
                                        methodsEntryList.add(methodsEntry);
                                    }
                                }
                            }
                        }
                        // 从tutorial中的method不存在与color(tryOn)的type，将其加到colors
                        Map<String, ColorEntry> colorDataMap = new HashMap<>();
                        ArrayList<MakeupCosmeticsPackUserEntity> addColorDataList = new ArrayList<>();
                        for (MakeupBagsMethodsEntry methodsEntry : methodsEntryList) {
                            boolean isContainType = false;
                            // isContainType becomes true when any group has the method's type
                            // name, and the scan continues to the end.
                            for (MakeupCosmeticsPackUserEntity cosmeticsPackUserEntity : activity.preCreateEntry.colors) {
                                if (methodsEntry.cosmeticsTypeName.equals(cosmeticsPackUserEntity.cosmeticsTypeName)) {
                                    isContainType = true;
                                }
                            }

                            if (isContainType) {
                                // 若其type相同 判断该colors中是否缺少该color(缺少时为true)
                                for (MakeupCosmeticsPackUserEntity cosmeticsPackUserEntity : activity.preCreateEntry.colors) {
                                    boolean isContain = false;
                                    String custom = new String();
                                    String brand = new String();
                                    if (methodsEntry.cosmeticsTypeName.equals(cosmeticsPackUserEntity.cosmeticsTypeName)) {
                                        // methodsEntry.color is read here, so every entry in
                                        // methodsEntryList needs a colour; the copies carry the
                                        // tutorial's. Brand colours are compared only with
                                        // brandCosmeticsColors and custom ones only with
                                        // customCosmeticsColors.
                                        if (methodsEntry.color.isBrand) {
                                            if (cosmeticsPackUserEntity != null && cosmeticsPackUserEntity.brandCosmeticsColors != null) {
                                                // isContain turns true once a listed colour differs
                                                // by name and goes back to false, with a break, at
                                                // the first equal name. With method colour B, list
                                                // [A, C] ends true and B is queued; list [A, B, C]
                                                // is true after A, then false at B.
                                                for (ColorEntry colorEntry : cosmeticsPackUserEntity.brandCosmeticsColors) {
                                                    // An empty method colour name skips every
                                                    // comparison, leaving isContain false, so nothing is
                                                    // queued.
                                                    if (!TextUtils.isEmpty(methodsEntry.color.name)) {
                                                        // Color相同则不添加
                                                        if (methodsEntry.color.name.equals(colorEntry.name)) {
                                                            isContain = false;
                                                            break;
                                                        } else {
                                                            isContain = true;
                                                            brand = colorEntry.name;
                                                        }
                                                    }
                                                }

                                                // 没有该color(返回true)
                                                if (isContain) {
                                                    // The queued ColorEntry copies five fields of the
                                                    // method's colour; its colors array is the same
                                                    // array object.
                                                    ColorEntry colorEntry = new ColorEntry();
                                                    colorEntry.name = methodsEntry.color.name;
                                                    colorEntry.colors = methodsEntry.color.colors;
                                                    colorEntry.alpha = methodsEntry.color.alpha;
                                                    colorEntry.brandName = methodsEntry.color.brandName;
                                                    colorEntry.isBrand = methodsEntry.color.isBrand;
                                                    // The key is the method's type name. A later put with
                                                    // the same key replaces the earlier entry.
                                                    colorDataMap.put(methodsEntry.cosmeticsTypeName, colorEntry);
                                                }
                                            }
                                        } else {
                                            // The custom branch mirrors the brand branch against
                                            // customCosmeticsColors; it queues into the same map,
                                            // so a type keeps one queued colour.
                                            if (cosmeticsPackUserEntity != null && cosmeticsPackUserEntity.customCosmeticsColors != null) {
                                                for (ColorEntry colorEntry : cosmeticsPackUserEntity.customCosmeticsColors) {
                                                    if (!TextUtils.isEmpty(methodsEntry.color.name)) {
                                                        // Color相同则不添加
                                                        if (methodsEntry.color.name.equals(colorEntry.name)) {
                                                            isContain = false;
                                                            break;
                                                        } else {
                                                            isContain = true;
                                                            custom = colorEntry.name;
                                                        }
                                                    }
                                                }

                                                // 没有该color(返回true)
                                                if (isContain) {
                                                    ColorEntry colorEntry = new ColorEntry();
                                                    colorEntry.name = methodsEntry.color.name;
                                                    colorEntry.colors = methodsEntry.color.colors;
                                                    colorEntry.alpha = methodsEntry.color.alpha;
                                                    colorEntry.brandName = methodsEntry.color.brandName;
                                                    colorEntry.isBrand = methodsEntry.color.isBrand;
                                                    colorDataMap.put(methodsEntry.cosmeticsTypeName, colorEntry);
                                                }
                                            }
                                        }
                                    }
                                }

                            } else {
                                // 其type不同 将methods的type和color加到colors中
                                MakeupCosmeticsPackUserEntity cosmeticsPackUserEntity = new MakeupCosmeticsPackUserEntity();
                                // A new group is built from the method's colour. Its colour count
                                // is the length of that colour's colors array, and the colour goes
                                // into the brand or custom list according to isBrand.
                                cosmeticsPackUserEntity.brandName = methodsEntry.color.brandName;
                                cosmeticsPackUserEntity.cosmeticsTypeName = methodsEntry.cosmeticsTypeName;
                                cosmeticsPackUserEntity.cosmeticsColorCount = methodsEntry.color.colors.length;
                                if (methodsEntry.color.isBrand) {
                                    // Whether or not the bean starts with a list, the colour ends
                                    // up as the list's entry, creating the list when it is null.
                                    if (cosmeticsPackUserEntity.brandCosmeticsColors != null) {
                                        cosmeticsPackUserEntity.brandCosmeticsColors.add(methodsEntry.color);
                                    } else {
                                        cosmeticsPackUserEntity.brandCosmeticsColors = new ArrayList<ColorEntry>();
                                        cosmeticsPackUserEntity.brandCosmeticsColors.add(methodsEntry.color);
                                    }
                                } else {
                                    if (cosmeticsPackUserEntity.customCosmeticsColors != null) {
                                        cosmeticsPackUserEntity.customCosmeticsColors.add(methodsEntry.color);
                                    } else {
                                        cosmeticsPackUserEntity.customCosmeticsColors = new ArrayList<ColorEntry>();
                                        cosmeticsPackUserEntity.customCosmeticsColors.add(methodsEntry.color);
                                    }
                                }
                                cosmeticsPackUserEntity.isBrand = methodsEntry.color.isBrand;
                                addColorDataList.add(cosmeticsPackUserEntity);
                            }
                        }

                        // 包含原colorList和tryOn添加的colorList实体
                        ArrayList<MakeupCosmeticsPackUserEntity> tempAddColorDataList = new ArrayList<>();
                        // The merged list starts with every original group, so groups are only
                        // appended here, never removed or edited.
                        tempAddColorDataList.addAll(activity.preCreateEntry.colors);

                        // tryOn新添的type
                        if (colorDataMap != null && colorDataMap.size() > 0) {
                            Set<String> tryOnColorKeySet = colorDataMap.keySet();
                            for (String s : tryOnColorKeySet) {
                                for (MakeupCosmeticsPackUserEntity preCreateColor : activity.preCreateEntry.colors) {
                                    if (preCreateColor.cosmeticsTypeName.equals(s)) {
                                        ColorEntry colorEntry = colorDataMap.get(s);
                                        // 将品牌或者自定义分开
                                        if (colorEntry.isBrand) {
                                            MakeupCosmeticsPackUserEntity cosmeticsPackUserEntity1 = new MakeupCosmeticsPackUserEntity();
                                            cosmeticsPackUserEntity1.cosmeticsTypeName = s;
                                            cosmeticsPackUserEntity1.isBrand = true;
                                            cosmeticsPackUserEntity1.brandName = colorEntry.brandName;
                                            cosmeticsPackUserEntity1.brandCosmeticsColors = new ArrayList<ColorEntry>();
                                            cosmeticsPackUserEntity1.brandCosmeticsColors.add(colorEntry);
                                            tempAddColorDataList.add(cosmeticsPackUserEntity1);
                                        } else {
                                            MakeupCosmeticsPackUserEntity cosmeticsPackUserEntity1 = new MakeupCosmeticsPackUserEntity();
                                            cosmeticsPackUserEntity1.cosmeticsTypeName = s;
                                            cosmeticsPackUserEntity1.isBrand = false;
                                            cosmeticsPackUserEntity1.customCosmeticsColors = new ArrayList<ColorEntry>();
                                            cosmeticsPackUserEntity1.customCosmeticsColors.add(colorEntry);
                                            tempAddColorDataList.add(cosmeticsPackUserEntity1);
                                        }

                                    }
                                }
                            }
                        }
                        // 从tryOn中添加colors(type)
                        if (addColorDataList != null) {
                            for (MakeupCosmeticsPackUserEntity cosmeticsPackUserEntity : addColorDataList) {
                                tempAddColorDataList.add(cosmeticsPackUserEntity);
                            }
                        }

                        // “1”先将原请求的list清空 “2”传递新添加的list
                        activity.preCreateEntry.colors.clear();
                        activity.preCreateEntry.colors.addAll(tempAddColorDataList);

                        // Each method takes its sort from typeSorts by its type name, and a type
                        // absent from typeSorts keeps its current sort. For example, typeSorts {T:
                        // 3} sets sort 3 on every method of type T.
                        if (activity.preCreateEntry != null && activity.preCreateEntry.methods != null && activity.preCreateEntry.typeSorts != null) {
                            Map<String, Integer> colorSorts = activity.preCreateEntry.typeSorts;
                            Integer colorSort;
                            for (int i = 0; i < activity.preCreateEntry.methods.size(); i++) {
                                MakeupBagsMethodsEntry methodsEntry = activity.preCreateEntry.methods.get(i);
                                if (methodsEntry != null && !TextUtils.isEmpty(methodsEntry.cosmeticsTypeName)) {
                                    colorSort = colorSorts.get(methodsEntry.cosmeticsTypeName);
                                    if (colorSort != null) {
                                        activity.preCreateEntry.methods.get(i).sort = colorSort;
                                    }
                                }
                            }
                        }

                        // Both branches of the inner test add the group's own type name, so
                        // colorList holds only group type names, repeated once per tutorial Id
                        // plus once more per group.
                        List<String> colorList = new ArrayList<>();
                        List<String> settlePositionList = new ArrayList<>();
                        for (MakeupCosmeticsPackUserEntity cosmeticsPackUserEntity : activity.preCreateEntry.colors) {
                            colorList.add(cosmeticsPackUserEntity.cosmeticsTypeName);
                            for (String preCreateColorString : activity.preCreateEntry.tutorial.methodColorMap.keySet()) {
                                if (preCreateColorString.equals(cosmeticsPackUserEntity.cosmeticsTypeName)) {
                                    colorList.add(preCreateColorString);
                                } else {
                                    colorList.add(cosmeticsPackUserEntity.cosmeticsTypeName);
                                }
                            }
                        }

                        // 将type去除相同的元素
                        TreeSet treeSet = new TreeSet();
                        treeSet.addAll(colorList);

                        // 先通过与drawable的Key比较，筛选出加入图标等信息
                        for (String str : activity.preCreateEntry.typeIcons.keySet()) {
                            for (Object object : treeSet) {
                                if (object.equals(str)) {
                                    settlePositionList.add(str);
                                }
                            }
                        }

                        // 通过typeSorts的对type的排序，将适量加入临时数组中
                        Map<String, Integer> sortedMap = StringUtils.sortMapByValue(activity.preCreateEntry.typeSorts);
                        Set<String> keySort = sortedMap.keySet();
                        ArrayList<String> sortList = new ArrayList<>();
                        for (String str : keySort) {
                            for (String RealStr : settlePositionList) {
                                if (str.equals(RealStr)) {
                                    sortList.add(RealStr);
                                }
                            }
                        }

                        // The step adapter and applyMask receive the merged entry, so the added
                        // groups are visible to both.
                        activity.stepAdapter.setData(activity.preCreateEntry);
                        activity.applyMask(activity.preCreateEntry);

                        // 第一次进入上妆，模仿教程上妆信息
                        Set<String> makeupInfoSet = activity.preCreateEntry.tutorial.methodColorMap.keySet();
                        // For each tutorial method, makeupName is set to its type and the colour
                        // panel is opened on sortList's first type, so the last matching method
                        // decides makeupName.
                        for (MakeupBagsMethodsEntry methodsEntry : activity.preCreateEntry.methods) {
                            for (String methodId : makeupInfoSet) {
                                if (methodsEntry.Id.equals(methodId)) {
                                    activity.makeupName = methodsEntry.cosmeticsTypeName;
                                    // 乘以100代表百分比，防止0.3那种数据小于1
                                    ColorEntry tutorialColorEntry = activity.preCreateEntry.tutorial.methodColorMap.get(methodId);
                                    float alpha = tutorialColorEntry.alpha;

                                    if (sortList != null && sortList.size() > 0) {
                                        activity.colorAdapter.updateData(sortList.get(0), activity.preCreateEntry);
                                        activity.currentType = sortList.get(0);

                                        // Seek bars appear only when this method's type is the
                                        // type opened first, and the method's alpha sets the
                                        // progress. A value in (0, 1] is scaled (0.3 → 30), a
                                        // value above 1 is truncated (45.7 → 45), and 0 gives 50.
                                        // A negative alpha leaves progress unchanged.
                                        if (activity.makeupName.equals(activity.currentType)) {
                                            activity.alphaSeekBar.setVisibility(View.VISIBLE);
                                            // 设置初始透明度
                                            if (alpha <= 1 && alpha > 0.0) {
                                                activity.alphaSeekBar.setProgress((int) (alpha * 100));
                                            } else if (alpha > 1) {
                                                activity.alphaSeekBar.setProgress((int) alpha);
                                            } else if (alpha == 0.0) {
                                                activity.alphaSeekBar.setProgress(50);
                                            }

                                            activity.moveSeekBar.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }
                            }
                        }


                        // refresh when refresh adapter数据，默认选中教学记录
                        ArrayList<MakeupBagsMethodsEntry> fixMethodsList = new ArrayList<>();
                        ArrayList<MakeupBagsMethodsEntry> resultMethodsList = new ArrayList<>();
                        fixMethodsList.addAll(activity.preCreateEntry.methods);
                        Set<String> methodKeySet = activity.preCreateEntry.tutorial.methodColorMap.keySet();
                        if (activity.preCreateEntry != null) {
                            for (MakeupBagsMethodsEntry methodsEntry : fixMethodsList) {
                                for (String methodKey : methodKeySet) {
                                    if (methodsEntry.Id.equals(methodKey)) {
                                        methodsEntry.isSelected = true;
                                        SharePrefUtil.saveObj(activity.context, methodsEntry.cosmeticsTypeName + methodsEntry.Id, methodsEntry);
                                    }
                                }
                                resultMethodsList.add(methodsEntry);
                            }
                        }
                        fixMethodsList.clear();
                        fixMethodsList.addAll(resultMethodsList);
                        activity.preCreateEntry.methods.clear();
                        activity.preCreateEntry.methods.addAll(fixMethodsList);
                        // The loader reads preCreateEntry, methods and the activity maps as left
                        // here, so all preparation above must finish before start().
                        Thread loadThread = new Thread(new PreCreateMaskLoader(PreCreateResponseListener.this));
                        loadThread.start();
                    } else {
                        // In the path without a tutorial, the sort copy is the same as above, but
                        // colours are not merged and nothing is marked selected.
                        if (activity.preCreateEntry != null && activity.preCreateEntry.methods != null && activity.preCreateEntry.typeSorts != null) {
                            Map<String, Integer> colorSorts = activity.preCreateEntry.typeSorts;
                            Integer colorSort;
                            for (int i = 0; i < activity.preCreateEntry.methods.size(); i++) {
                                MakeupBagsMethodsEntry methodsEntry = activity.preCreateEntry.methods.get(i);
                                if (methodsEntry != null && !TextUtils.isEmpty(methodsEntry.cosmeticsTypeName)) {
                                    colorSort = colorSorts.get(methodsEntry.cosmeticsTypeName);
                                    if (colorSort != null) {
                                        activity.preCreateEntry.methods.get(i).sort = colorSort;
                                    }
                                }
                            }
                        }

                        activity.stepAdapter.setData(activity.preCreateEntry);

                        // colorList takes each group's type once; the TreeSet still removes types
                        // repeated across groups.
                        List<String> colorList = new ArrayList<>();
                        List<String> settlePositionList = new ArrayList<>();
                        for (MakeupCosmeticsPackUserEntity cosmeticsPackUserEntity : activity.preCreateEntry.colors) {
                            colorList.add(cosmeticsPackUserEntity.cosmeticsTypeName);
                        }

                        // 将type去除相同的元素
                        TreeSet treeSet = new TreeSet();
                        treeSet.addAll(colorList);

                        // 先通过与drawable的Key比较，筛选出加入图标等信息
                        for (String str : activity.preCreateEntry.typeIcons.keySet()) {
                            for (Object object : treeSet) {
                                if (object.equals(str)) {
                                    settlePositionList.add(str);
                                }
                            }
                        }

                        // 通过typeSorts的对type的排序，将适量加入临时数组中
                        Map<String, Integer> sortedMap = StringUtils.sortMapByValue(activity.preCreateEntry.typeSorts);
                        Set<String> keySort = sortedMap.keySet();
                        ArrayList<String> sortList = new ArrayList<>();
                        for (String str : keySort) {
                            for (String RealStr : settlePositionList) {
                                if (str.equals(RealStr)) {
                                    sortList.add(RealStr);
                                }
                            }
                        }

                        // alpha stays 0 unless a stored method of the current type is found, and 0
                        // maps to progress 50 below.
                        float alpha = 0;
                        if (sortList != null && sortList.size() > 0) {
                            activity.colorAdapter.updateData(sortList.get(0), activity.preCreateEntry);
                            activity.typeName = sortList.get(0);
                            activity.currentType = sortList.get(0);

                            // The first sorted type becomes current in the colour adapter,
                            // typeName, currentType and the step adapter's selection together.
                            activity.stepAdapter.setSelectedIndex(0);

                            // 判断点击得type是否加入过
                            if (activity.methodColorMap != null && activity.methodColorMap.size() > 0) {
                                Set<MakeupBagsMethodsEntry> keySet = activity.methodColorMap.keySet();
                                for (MakeupBagsMethodsEntry methodsEntry : keySet) {
                                    if (methodsEntry.cosmeticsTypeName.equals(activity.currentType)) {
                                        activity.isPicking = true;
                                        alpha = activity.methodColorMap.get(methodsEntry).alpha;
                                    }
                                }
                            }

                            // 控制滑动条的显示
                            if (!activity.isPicking) {
                                activity.alphaSeekBar.setVisibility(View.GONE);
                                activity.moveSeekBar.setVisibility(View.GONE);
                                activity.isPicking = false;
                            } else {
                                // 设置初始透明度
                                if (alpha <= 1 && alpha > 0.0) {
                                    activity.alphaSeekBar.setProgress((int) (alpha * 100));
                                } else if (alpha > 1) {
                                    activity.alphaSeekBar.setProgress((int) alpha);
                                } else if (alpha == 0.0) {
                                    activity.alphaSeekBar.setProgress(50);
                                }
                            }
                            // The drawing list is refreshed for the current type right after its
                            // data is replaced.
                            activity.drawingAdapter.updateData(activity.currentType, null, activity.preCreateEntry, true);
                            activity.drawingAdapter.notifyDataSetChanged();
                        }

                        activity.applyMask(activity.preCreateEntry);

                        // Only this branch closes the loading dialog on success; the tutorial
                        // branch ends after starting the loader without touching the dialog.
                        if (activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismissLoading();
                        }
                    }
                } else {
                    // A successful request that yields no PreCreateEntry is reported the same way
                    // as a failed request.
                    if (activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismissLoading();
                    }
                    PrintUtil.showErrorToast(activity, errorInfo);
                }
            } else {
                if (activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismissLoading();
                }
                PrintUtil.showErrorToast(activity, errorInfo);
            }

        } else {
            // Reached when weakSelf is cleared; the dialog and toast are still reached through the
            // strong activity field.
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismissLoading();
            }
            PrintUtil.showErrorToast(activity, errorInfo);
        }

    }
}
