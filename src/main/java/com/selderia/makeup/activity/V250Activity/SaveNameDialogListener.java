package com.selderia.makeup.activity.V250Activity;

import android.graphics.Bitmap;

import com.selderia.makeup.dialog.EditNameDialog;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.PrintUtil;

import java.io.File;

/**
 * Takes the name typed for a new look (choice 1) and saves the look with a 360 x 360 copy of the
 * drawn picture. Other choices do nothing.
 */
class SaveNameDialogListener implements EditNameDialog.EditNameDialogListener {
    final PreCreateBrandNewActivity activity;

    SaveNameDialogListener(PreCreateBrandNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int which, String name) {
        if (which != 1) {
            return;
        }
        activity.tutorialName = name;
        if (activity.composeBitmap != null) {
            Bitmap cover = BitmapUtil.zoomBitmap(activity.composeBitmap, 360, 360);
            File file = activity.saveTempPng(cover);
            if (activity.methodColorMap != null && activity.methodColorMap.size() > 0) {
                activity.submitMakeupWork(file);
            } else {
                PrintUtil.toast(activity.context, "亲,请至少选一个手法和化妆品!");
            }
        }
    }
}
