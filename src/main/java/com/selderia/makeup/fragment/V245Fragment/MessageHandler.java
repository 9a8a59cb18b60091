package com.selderia.makeup.fragment.V245Fragment;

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
 * Redraws the portrait when a task posts message 1 with arg1 2: the masks of the selected course
 * of every series that has a selected cosmetic are laid on the portrait, series by series in
 * sortMap order. The result is shown and kept as the picture to save. Without masks the plain
 * portrait is shown. The loading dialog is closed afterwards. Create it on the UI thread.
 */
final class MessageHandler extends Handler {
    final PreCreateSingleNewActivity activity;

    MessageHandler(PreCreateSingleNewActivity activity) {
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
        if (activity.selfRef.get() == null || preCreateEntry == null || activity.entryMap == null) {
            return;
        }
        activity.maskList = new LinkedList<>();
        if (preCreateEntry.sortMap != null) {
            for (String packType : StringUtils.sortMapByValue(preCreateEntry.sortMap).keySet()) {
                PreCreateNewReturnEntry entry = activity.entryMap.get(packType);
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
        Bitmap portrait = activity.defaultAvatar;
        if (portrait != null) {
            Bitmap result = portrait;
            if (activity.maskList.size() > 0 && preCreateEntry.mask != null) {
                result = MakeUpUtil.getInstance().makeupFun(activity.context, preCreateEntry.mask.modelTriangulation,
                        preCreateEntry.mask.myTriangulation, portrait, activity.maskList, preCreateEntry.mask.method);
            }
            activity.avatarView.setImageBitmap(result);
            activity.saveBitmap = result;
        }
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }
    }

}
