/*
 * Public entry points for the mirror bags flow. One opens the mirror photo assets screen with a
 * CaptureBagsNavigator for the camera, a BagsCropNavigator for a picked photo and two fixed
 * labels. The other opens the full bags capture screen directly with the face view dismissed.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Intent;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.mirror.MirrorPhotoAssetsActivity;

public class ImageActivityLauncher
{
    public ImageActivityLauncher()
    {
    }

    public void startMirrorPhotoAssets(Activity context)
    {
        Intent intent = new Intent(context, MirrorPhotoAssetsActivity.class);
        // CaptureBagsNavigator opens the same capture screen as startCaptureFullActivity, with the
        // same extras.
        intent.putExtra("cameraSelListener", new CaptureBagsNavigator());
        intent.putExtra("photoSelListener", new BagsCropNavigator());
        intent.putExtra("words", "重选");
        intent.putExtra("camera", "相机");
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }

    public void startCaptureFullActivity(Activity context)
    {
        Intent intent = new Intent(context, MakeupBagsCaptureFullActivity.class);
        intent.putExtra("dismissfaceview", true);
        intent.putExtra("captureListener", new BagsCropNavigator());
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
}
