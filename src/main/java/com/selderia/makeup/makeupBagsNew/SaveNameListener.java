/*
 * Handles the name dialog's answer when saving a look. The photo is shrunk to 360x360 and written
 * to a temp file through the activity, which then uploads it.
 */
package com.selderia.makeup.makeupBagsNew;

import android.graphics.Bitmap;

import com.selderia.makeup.dialog.EditNameDialog;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.PrintUtil;

import java.io.File;

class SaveNameListener implements EditNameDialog.EditNameDialogListener {
    final PreCreateNewActivity activity;
    SaveNameListener(PreCreateNewActivity activity){
        this.activity = activity;
    }
    @Override
    public void onChoice(int which, String info) {
        // Choice 1 stores the name even when there is no photo. An upload needs a photo and at
        // least one selection.
        switch (which) {
            case 1:
                activity.tutorialName = info;
                if (activity.photoBitmap != null) {
                    // 压缩图片
                    final Bitmap temBitmap = BitmapUtil.zoomBitmap(activity.photoBitmap, 360, 360);
                    // The temp file is written before the selection check, so it exists even when
                    // the toast is shown instead.
                    File temFile = activity.saveTempBitmap(temBitmap);
                    if (activity.selectedColors != null && activity.selectedColors.size() > 0) {
                        // 上传图片
                        activity.uploadSaveImage(temFile);
                    } else {
                        PrintUtil.toast(activity.context, "亲,请至少选一个手法和化妆品!");
                    }
                }
                // Any other choice falls through the switch, and the stored name stays as it was.
                break;
        }
    }
}
