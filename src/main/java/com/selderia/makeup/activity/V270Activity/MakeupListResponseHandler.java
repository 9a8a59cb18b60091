/*
 * Takes the makeup-list response for TryToMakeUpActivity and prepares the try-on screen from it.
 * On success it stores the entry, finds the current cosmetic's index and rebuilds that cosmetic's
 * item colors. It then selects the first method, gathers its type-0 masks, copies the session
 * fields and starts the camera; incomplete data closes the activity instead. On failure it shows
 * the error toast, and every path that reaches the end dismisses the loading dialog if it is
 * shown.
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

class MakeupListResponseHandler implements ResponseListener {
	final TryToMakeUpActivity activity;

	MakeupListResponseHandler(TryToMakeUpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(NetResponse response, Object result, NetError error) {
		// The result object is cast to Boolean and unboxed, so it must be a non-null Boolean.
		this.handleMakeupList(response, ((Boolean) result).booleanValue(), error);
	}

	public void handleMakeupList(NetResponse response, Boolean success, NetError errorResponse) {
		activity.activityRef.get();
		if (success) {
			activity.makeupListEntry = (MakeupNewListEntry) response.getResult();
			// A missing entry, a missing or empty cosmetics list or a missing method list closes the
			// activity, and the dialog is then dismissed.
			if ((activity.makeupListEntry == null) || (activity.makeupListEntry.cosmeticsList == null) || (activity
					.makeupListEntry.cosmeticsList.isEmpty()) || (activity.makeupListEntry.methodList == null)) {
				PrintUtil.showTextToast(activity.context, "数据不全，请试试其他妆品");
				activity.finish();
				if (activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismissLoading();
				}
				return;
			}
			if ((activity.makeupListEntry != null) && (activity.makeupListEntry.cosmeticsList != null) && (activity
					.makeupListEntry.cosmeticsList.size() > 0)) {
				// Multi-color cosmetics show the under-color layout; single-color ones hide the
				// method and color rows and show the series list instead.
				if (activity.currentCosmetic.colors.length > 1) {//只显示拥有多种颜色的渐变色盲选择
					activity.mUnderShowcolorLayout.setVisibility(View.VISIBLE);
				} else {
					activity.drawFatherlayout.setVisibility(View.GONE);
					activity.colorFatherLayout.setVisibility(View.GONE);
					activity.mChoiceColorRecyclerView.setVisibility(View.GONE);
					activity.mChoiceFatherColorRecyclerView.setVisibility(View.VISIBLE);
					//刷新fatherColoradapter
					activity.fatherColorAdapter.setSeries(activity.makeupListEntry.cosmeticsList);
				}

				// The loop does not stop at a match, so with duplicate ids the last index wins;
				// with no match currentCosmeticIndex keeps its earlier value.
				for (int i = 0; i < activity.makeupListEntry.cosmeticsList.size(); i++) {
					if (activity.currentCosmetic.Id.equals(activity.makeupListEntry.cosmeticsList.get(i).Id)) {
						activity.currentCosmeticIndex = i;
						if (activity.currentCosmetic.colors.length < 2) {//只有一种颜色的init一下isSelect
							activity.makeupListEntry.cosmeticsList.get(i).isSelect = true;
						}
					}
				}

			}

			// Replaced on every response, so alpha values stored earlier are lost; colors {c1, c2}
			// yield two ItemColor entries in that order.
			activity.makeupListEntry.cosmeticsList.get(activity.currentCosmeticIndex).itemColors = new LinkedList<ItemColor>();

			for (int i : activity.currentCosmetic.colors) {
				//装入初始化颜色
				activity.makeupListEntry.cosmeticsList.get(activity.currentCosmeticIndex).itemColors.add(new ItemColor
						(i));
			}
			activity.colorAdapter.setColors(activity.makeupListEntry.cosmeticsList.get(activity.currentCosmeticIndex)
					.itemColors);
			if ((activity.makeupListEntry != null) && (activity.makeupListEntry.methodList != null) && (activity
					.makeupListEntry.methodList.size() > 0)) {
				activity.makeupListEntry.methodList.get(0).isSelect = true;
				// Reset before filling, so zeroTypeMaskCount equals the size of zeroTypeMasks
				// after the loop.
				activity.zeroTypeMasks = new LinkedList<>();
				activity.zeroTypeMaskCount = 0;
				activity.currentMethod = activity.makeupListEntry.methodList.get(0);

				for (int j = 0; j < activity.makeupListEntry.methodList.get(0).masks.size(); j++) {
					MaskEntry me = activity.makeupListEntry.methodList.get(0).masks.get(j);

					if (me.type == 0) {
						activity.zeroTypeMasks.add(me);
						activity.zeroTypeMaskCount++;
					}
				}
				// The method row appears only when there is more than one method.
				if (activity.makeupListEntry.methodList.size() > 1) {
					activity.drawFatherlayout.setVisibility(View.VISIBLE);
					activity.showMethod(0);
				} else {
					activity.drawFatherlayout.setVisibility(View.GONE);
				}
				activity.makeupSessionId = activity.makeupListEntry.mask.modelTriangulation;
				activity.makeupMode = activity.makeupListEntry.mask.method;
				// Multi-color starts the camera with false; single-color shows the seek bar, seeds
				// the first mask with the only color and starts with true.
				if ((activity.currentCosmetic != null) && (activity.currentCosmetic.colors != null) &&
						(activity.currentCosmetic.colors.length > 1)) {
					activity.startCamera(false);
				} else {
					activity.verticalSeekBar.setVisibility(View.VISIBLE);
					activity.currentMethod.masks.get(0).color = activity.currentCosmetic.colors[0];
					activity.startCamera(true);
				}
			} else {
				PrintUtil.showTextToast(activity.context, "此妆品无画法，请产品补全再试");
			}
			// Hidden only on the success path.
			activity.blurLayout.setVisibility(View.GONE);
		} else {
			PrintUtil.showErrorToast(activity, errorResponse);
		}
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismissLoading();
		}
	}
}
