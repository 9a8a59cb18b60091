/*
 * Turns the series response into the try-on screen's state in a fixed order. The response is
 * stored as makeupList, and the cosmetic list picks the colour controls and the selected entry.
 * The first method's type-0 masks are gathered next. startCamera comes last, so the camera thread
 * reads the mask colour set just before it. Each step writes fields on TryToMakeUpCommonActivity
 * that later listeners, such as VerticalSeekListener, read by index.
 */
package com.selderia.makeup.activity.V270Activity;

import android.view.View;

import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.ItemColor;
import com.selderia.makeup.beans.newBags.MakeupNewListEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.LinkedList;

/**
 * Handles the series' cosmetics and methods for the try-on: the cosmetic being tried is found in
 * the list and its colours offered, the first method is chosen, the face data of the model is
 * kept for the still render and the camera starts. Data without cosmetics or methods closes the
 * screen. The busy dialog closes either way.
 */
class MakeupDetailCallback implements ResponseListener {
    final TryToMakeUpCommonActivity activity;

    MakeupDetailCallback(TryToMakeUpCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        // When the screen is already gone nothing is touched, not even the busy dialog.
        if (activity.weakActivity.get() == null) {
            return;
        }
        if ((Boolean) success) {
            // The result is stored before it is checked, so even an incomplete response replaces
            // the earlier makeupList.
            activity.makeupList = (MakeupNewListEntry) response.getResult();
            MakeupNewListEntry list = activity.makeupList;
            // Missing lists end the screen, and the dialog is closed here because the return skips
            // the shared dismissal at the end.
            if (list == null || list.cosmeticsList == null || list.methodList == null) {
                PrintUtil.showTextToast(activity.context, "数据不全，请试试其他妆品");
                activity.finish();
                if (activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismissLoading();
                }
                return;
            }
            // An empty cosmetic list skips all colour setup and leaves selectedCosmeticIndex at
            // its earlier value.
            if (list.cosmeticsList.size() > 0) {
                // A gradient cosmetic offers its colours; a single colour offers the series list.
                if (activity.currentCosmetic.colors.length > 1) {
                    activity.mUnderShowcolorLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.drawFatherlayout.setVisibility(View.GONE);
                    activity.colorFatherLayout.setVisibility(View.GONE);
                    activity.mChoiceColorRecyclerView.setVisibility(View.GONE);
                    activity.mChoiceFatherColorRecyclerView.setVisibility(View.VISIBLE);
                    activity.fatherColorAdapter.setSeries(list.cosmeticsList);
                }
                // The loop does not stop at a match, so with a duplicated Id the last match wins:
                // matches at 1 and 3 leave 3. With no match the index keeps its earlier value, and
                // the colours below go to that entry.
                for (int i = 0; i < list.cosmeticsList.size(); i++) {
                    if (activity.currentCosmetic.Id.equals(list.cosmeticsList.get(i).Id)) {
                        activity.selectedCosmeticIndex = i;
                        if (activity.currentCosmetic.colors.length < 2) {
                            list.cosmeticsList.get(i).isSelect = true;
                        }
                    }
                }
                // There is one ItemColor per colour of the cosmetic, in the same order, so a
                // colour's position in the adapter is its position here.
                LinkedList<ItemColor> itemColors = new LinkedList<ItemColor>();
                for (int color : activity.currentCosmetic.colors) {
                    itemColors.add(new ItemColor(color));
                }
                // The same list object goes to the series entry and to the adapter, so the alpha
                // that VerticalSeekListener writes through the entry is the one the adapter holds.
                list.cosmeticsList.get(activity.selectedCosmeticIndex).itemColors = itemColors;
                activity.colorAdapter.setColors(itemColors);
            }
            if (list.methodList.size() > 0) {
                // The first method is chosen; its type-0 masks are collected and counted.
                list.methodList.get(0).isSelect = true;
                activity.currentMethod = list.methodList.get(0);
                // Both are reset on each response so counts do not build up across loads; masks of
                // types 0, 1, 0 give typeZeroCount 2.
                activity.typeZeroMasks = new LinkedList<>();
                activity.typeZeroCount = 0;
                for (MaskEntry mask : activity.currentMethod.masks) {
                    if (mask.type == 0) {
                        activity.typeZeroMasks.add(mask);
                        activity.typeZeroCount++;
                    }
                }
                if (list.methodList.size() > 1) {
                    activity.drawFatherlayout.setVisibility(View.VISIBLE);
                    activity.showCurrentMethod(0);
                } else {
                    activity.drawFatherlayout.setVisibility(View.GONE);
                }
                // Without mask data, facePath and faceIndex keep what they held before.
                if (list.mask != null) {
                    activity.facePath = list.mask.modelTriangulation;
                    activity.faceIndex = list.mask.method;
                }
                if (activity.currentCosmetic.colors.length > 1) {
                    activity.startCamera(false);
                } else {
                    activity.verticalSeekBar.setVisibility(View.VISIBLE);
                    // The colour must be set before startCamera, because StartCameraThread reads
                    // the first mask's colour to build the filter.
                    activity.currentMethod.masks.get(0).color = activity.currentCosmetic.colors[0];
                    activity.startCamera(true);
                }
            } else {
                // With no methods the screen stays open and the camera is not started.
                PrintUtil.showTextToast(activity.context, "此妆品无画法，请产品补全再试");
            }
            activity.blurLayout.setVisibility(View.GONE);
        } else {
            // On a failed request the blur layer stays and the screen stays open.
            PrintUtil.showErrorToast(activity, error);
        }
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }
    }
}
