package com.selderia.makeup.activity.V250Activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.MakeUpUtil;
import com.selderia.makeup.util.StringUtils;

import java.util.LinkedList;

/**
 * Redraws the portrait when a task posts message 1 with arg1 2: the masks of the selected courses
 * of every type that has a selected cosmetic are laid on the original photo, type by type in
 * sortMap order. The result is shown and kept as the picture to save; without masks the plain
 * photo is shown. The loading dialog is closed afterwards. Create it on the UI thread.
 */
class UiHandler extends Handler {
    final PreCreateBrandNewActivity activity;

    UiHandler(PreCreateBrandNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.arg1 == 2) {
            redraw();
        }
    }

    private void redraw() {
        PreCreateNewEntry preCreateEntry = activity.preCreateEntry;
        if (activity.selfRef.get() == null || preCreateEntry == null || activity.returnEntryMap == null) {
            return;
        }
        activity.maskList = new LinkedList<>();
        if (preCreateEntry.sortMap != null) {
            for (String packType : StringUtils.sortMapByValue(preCreateEntry.sortMap).keySet()) {
                PreCreateNewReturnEntry entry = activity.returnEntryMap.get(packType);
                if (entry == null || entry.cosmeticsList == null || entry.courseList == null) {
                    continue;
                }
                boolean cosmeticSelected = false;
                for (CosmeticsOfSeries cosmetics : entry.cosmeticsList) {
                    if (cosmetics.isSelect) {
                        cosmeticSelected = true;
                    }
                }
                if (!cosmeticSelected) {
                    continue;
                }
                for (MakeUpRecommendCourseListEntry course : entry.courseList) {
                    if (course.isSelect && course.masks != null) {
                        activity.maskList.addAll(course.masks);
                    }
                }
            }
        }
        Bitmap photo = activity.originalBitmap;
        if (photo != null) {
            Bitmap result = photo;
            if (activity.maskList.size() > 0 && preCreateEntry.mask != null) {
                result = MakeUpUtil.getInstance().makeupFun(activity.context, preCreateEntry.mask.modelTriangulation,
                        preCreateEntry.mask.myTriangulation, photo, activity.maskList, preCreateEntry.mask.method);
            }
            activity.avatarImage.setImageBitmap(result);
            activity.composeBitmap = result;
        }
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }
    }
}
