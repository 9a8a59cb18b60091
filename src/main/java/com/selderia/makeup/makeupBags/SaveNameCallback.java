/*
 * Name-dialog listener for PreCreateActivity: on choice 1 it stores the name and, if resultBitmap
 * exists, scales it to 360 by 360 and writes it to a temp file. It then calls saveMakeupWithImage
 * with that file. Without any method-color pair only a toast shows, and without a result bitmap
 * nothing is saved.
 */
package com.selderia.makeup.makeupBags;

import android.graphics.Bitmap;

import com.selderia.makeup.dialog.EditNameDialog;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.PrintUtil;

import java.io.File;

class SaveNameCallback implements EditNameDialog.EditNameDialogListener
{
    final PreCreateActivity activity;

    SaveNameCallback(PreCreateActivity precreateactivity)
    {
        activity = precreateactivity;
    }

    @Override
    public void onChoice(int i, String s)
    {
        switch(i)
        {
        case 1:
            activity.tutorialName = s;
            if(activity.resultBitmap != null)
            {
                Bitmap bitmap = BitmapUtil.zoomBitmap(activity.resultBitmap, 360, 360);
                // The temp file is written before the pair check, so it exists even when the save
                // is refused.
                File file = activity.saveBitmapToTemp(bitmap);
                if(activity.methodColorMap == null || activity.methodColorMap.size() <= 0)
                    PrintUtil.toast(activity.context, "\u4eb2,\u8bf7\u81f3\u5c11\u9009\u4e00\u4e2a\u624b\u6cd5\u548c\u5316\u5986\u54c1!");
                else
                    activity.saveMakeupWithImage(file);
            }
            break;

        default:
            break;
        }
    }
}
