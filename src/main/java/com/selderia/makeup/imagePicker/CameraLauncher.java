/*
 * Public entry point that opens the capture activity for the customise flow once camera permission
 * is granted. Without permission it only shows a tip built from the camera reason string. The
 * capture screen receives a CustomiseCaptureNavigator for shots, a PhotoAssetsSelectNavigator for
 * album clicks and the customise flag set to true.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;

import com.selderia.makeup.R;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.PermissionUtil;

public class CameraLauncher
{
    public CameraLauncher()
    {}

    public void startCapture(Activity context, boolean openEye)
    {
        if (! PermissionUtil.isCameraPermission())
            PermissionUtil.showTip(context, context.getResources().getString(R.string.text_camera_reason));
        else
        {
            Intent intent = new Intent(context, MCaptureActivity.class);
            intent.putExtra("isOpenEye", openEye);
            intent.putExtra("captureListener", new CustomiseCaptureNavigator());
            intent.putExtra("clickAlbumListener", new PhotoAssetsSelectNavigator());
            intent.putExtra(ConstantUtil.IS_FORM_CUSTOMISE, true);
            // Request code 0 is used by every launch in this package, so results cannot be told
            // apart by code.
            context.startActivityForResult(intent, 0);
            context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        }
    }
}
