package com.selderia.makeup.activity.V250Activity;

import android.graphics.Bitmap;
import android.view.View;

import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

/**
 * Handles the combination data of the series: each type's cosmetics and courses are indexed by
 * type, the type tabs and the cosmetics of the first type are shown, and the user's photo is
 * loaded. Once the photo is in, it becomes the picture the makeup is drawn on and the first
 * cosmetic of the first type is tried on.
 */
class CombinationResponseListener extends SimpleImageLoadingListener implements ResponseListener {
    final PreCreateBrandNewActivity activity;

    CombinationResponseListener(PreCreateBrandNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        if (activity.selfRef.get() == null) {
            return;
        }
        if (!(Boolean) success) {
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismissLoading();
            }
            PrintUtil.showErrorToast(activity, error);
            return;
        }
        PreCreateNewEntry entry = (PreCreateNewEntry) response.getResult();
        activity.preCreateEntry = entry;
        if (entry == null || entry.returnList == null || entry.returnList.size() == 0) {
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismissLoading();
            }
            return;
        }
        // A type that repeats replaces the earlier one in the map.
        activity.returnEntryMap = new HashMap<String, PreCreateNewReturnEntry>();
        for (PreCreateNewReturnEntry returnEntry : entry.returnList) {
            activity.returnEntryMap.put(returnEntry.cosmeticsPackType, returnEntry);
        }
        activity.stepAdapter.loadEntry(entry);
        activity.currentPageKey = activity.stepAdapter.getPackType(0);
        activity.colorAdapter.updateEntry(activity.currentPageKey, entry);
        if (entry.portrait != null && entry.portrait.length > 0) {
            ImageLoader.getInstance().displayImage(entry.portrait[0], activity.avatarImage, activity.imageOptions, this);
        } else if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (activity.selfRef.get() == null || loadedImage == null) {
            return;
        }
        activity.originalBitmap = loadedImage;
        PreCreateNewReturnEntry first = activity.returnEntryMap.get(activity.currentPageKey);
        if (first != null && first.cosmeticsList != null && first.cosmeticsList.size() > 0
                && first.courseList != null && first.courseList.size() > 0) {
            activity.selectFirstCosmetic();
        } else if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }
    }
}
