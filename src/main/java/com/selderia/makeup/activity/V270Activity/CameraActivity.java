package com.selderia.makeup.activity.V270Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selderia.makeup.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera with tap-to-focus and pinch-to-zoom whose shots are rotated upright and kept in the
 * album. The preview, focus, zoom and capture steps are the helpers beside it.
 */
public class CameraActivity extends Activity implements View.OnClickListener {
    Camera camera;
    View focusView;
    Handler handler = new Handler();
    /** The screen's Configuration orientation; PhotoRotateTask turns portrait shots upright. */
    int orientation;
    boolean canTakePicture = true;
    /** Last ACTION_DOWN point on the preview. */
    float touchX, touchY;
    /** 1 one finger, 2 pinching. */
    int touchMode;
    float startFingerSpacing;
    private FrameLayout previewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v270_camera);
        previewLayout = (FrameLayout) findViewById(R.id.camera_preview_layout);
        focusView = findViewById(R.id.camera_focus_view);
        previewLayout.setOnTouchListener(new CameraZoomTouchListener(this));
        previewLayout.setOnClickListener(new CameraFocusClickListener(this));
        findViewById(R.id.camera_bottom_layout).setOnClickListener(new CameraEmptyClickListener(this));
        findViewById(R.id.camera_take_picture).setOnClickListener(this);
        findViewById(R.id.camera_close).setOnClickListener(this);
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera != null) {
            previewLayout.removeAllViews();
            previewLayout.addView(new CameraPreviewView(this, camera));
            new AutoFocusThread(this).start();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_close) {
            finish();
        } else if (v.getId() == R.id.camera_take_picture && camera != null && canTakePicture) {
            // PhotoRotateTask allows the next shot once this one is saved.
            canTakePicture = false;
            camera.takePicture(null, null, new CameraPictureCallback(this));
        }
    }

    /**
     * Writes the shot as a JPEG to the "image" folder of external storage and adds it to the
     * album.
     */
    void savePicture(Context context, Bitmap bitmap) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "image");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Focuses on the area around a point of the preview (camera areas run from -1000 to 1000).
     */
    static void focusAt(CameraActivity activity, int x, int y) {
        Camera camera = activity.camera;
        if (camera == null) {
            return;
        }
        View preview = activity.previewLayout;
        int cx = preview.getWidth() > 0 ? x * 2000 / preview.getWidth() - 1000 : 0;
        int cy = preview.getHeight() > 0 ? y * 2000 / preview.getHeight() - 1000 : 0;
        Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            areas.add(new Camera.Area(area, 1000));
            parameters.setFocusAreas(areas);
            camera.setParameters(parameters);
        }
        camera.cancelAutoFocus();
        camera.autoFocus(null);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /** Distance between the first two fingers. */
    static float getFingerSpacing(CameraActivity activity, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Moves the zoom by step, kept within what the camera supports. */
    static void changeZoom(CameraActivity activity, int step) {
        Camera camera = activity.camera;
        if (camera == null || step == 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + step));
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    /** The first focus has settled: continuous focusing stops until the next tap. */
    static void onFocused(CameraActivity activity, Camera camera) {
        camera.cancelAutoFocus();
    }
}
