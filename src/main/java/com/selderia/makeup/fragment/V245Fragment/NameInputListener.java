package com.selderia.makeup.fragment.V245Fragment;

import android.graphics.Bitmap;

import com.selderia.makeup.dialog.EditNameDialog;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.PrintUtil;

import java.io.File;

/**
 * Takes the name typed for a new look (choice 1) and saves the look with a 360 x 360 copy of the
 * drawn picture. Other choices do nothing.
 */
final class NameInputListener implements EditNameDialog.EditNameDialogListener {
    final PreCreateSingleNewActivity activity;

    NameInputListener(PreCreateSingleNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int choice, String name) {
        if (choice != 1) {
            return;
        }
        activity.tutorialName = name;
        if (activity.saveBitmap != null) {
            Bitmap cover = BitmapUtil.zoomBitmap(activity.saveBitmap, 360, 360);
            File file = activity.saveTempBitmap(cover);
            if (activity.methodColorMap != null && activity.methodColorMap.size() > 0) {
                activity.uploadFile(file);
            } else {
                PrintUtil.toast(activity.context, "亲,请至少选一个手法和化妆品!");
            }
        }
    }

}
