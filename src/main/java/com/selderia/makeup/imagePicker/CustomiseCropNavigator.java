/*
 * Completes a customise crop: it posts a PortraitUpdateEvent on the default EventBus when
 * isHavePortrait is set and passes the bitmap to the rec photo screen's static pendingBitmap. It
 * saves the bitmap as takeTemp.jpg under the SD card image path and opens the customise point
 * photo screen with openEye and a fixed label string.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.CustomisePointPhotoActivity;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;

import java.io.Serializable;

class CustomiseCropNavigator implements CaptureResultHandler, Serializable
{
    public CustomiseCropNavigator()
    {}

    @Override
    public void onCaptured(Activity context, Bitmap pendingBitmap, boolean openEye, Object words)
    {
        // The PortraitUpdateEvent post happens only while isHavePortrait is set, and the flag is always
        // cleared afterwards.
        if (ConstantUtil.isHavePortrait)
            de.greenrobot.event.EventBus.getDefault().post(new com.selderia.makeup.event.PortraitUpdateEvent());
        ConstantUtil.isHavePortrait = false;
        MRecPhotoActivity.pendingBitmap = pendingBitmap;
        // This is the same file path CustomiseCaptureNavigator writes, so camera and album results
        // share one temporary file.
        BitmapUtil.doSaveBitmap(pendingBitmap, BitmapUtil.mSDCardImagePath + "takeTemp.jpg");
        Intent intent = new Intent(context, CustomisePointPhotoActivity.class);
        intent.putExtra("isOpenEye", openEye);
        // This label is the only extra that differs from CustomiseCaptureNavigator's launch.
        intent.putExtra("textWords", "重选");
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
