package com.selderia.makeup.activity.V270Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.selderia.makeup.R;

/**
 * Camera for the bag photo: the shutter focuses and then shoots, and the shot is saved upright
 * where the try-on screens read it (ConstantUtil.TAKE_BAGS_FILE_LOCATION). The front and back
 * cameras can be switched. The focus, capture and save steps are the helpers beside it.
 */
public class CameraNewActivity extends Activity {
    Camera camera;
    /** 0 back, 1 front; BitmapSaveTask rotates by it. */
    int cameraId = 0;
    Camera.AutoFocusCallback autoFocusCallback = new TakePictureAfterFocusCallback(this);
    Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);
    private FrameLayout previewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v270_camera);
        previewLayout = (FrameLayout) findViewById(R.id.camera_preview_layout);
        previewLayout.setOnTouchListener(new CameraNewTouchListener(this));
        findViewById(R.id.camera_take_picture).setOnClickListener(new CameraNewFocusClickListener(this));
        View switchButton = findViewById(R.id.camera_switch);
        switchButton.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        switchButton.setOnClickListener(new CameraNewSwitchClickListener(this));
        findViewById(R.id.camera_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
        }
        previewLayout.removeAllViews();
        if (camera != null) {
            previewLayout.addView(new CameraPreviewView(this, camera));
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Changes between the back and the front camera. */
    void switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        releaseCamera();
        cameraId = cameraId == 0 ? 1 : 0;
        openCamera();
    }

    /** A copy of the bitmap turned by degrees. */
    static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
