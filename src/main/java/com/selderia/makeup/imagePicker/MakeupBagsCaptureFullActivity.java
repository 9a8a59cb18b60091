/*
 * Runs a full-screen capture screen that shows a face-detecting camera preview and takes a photo
 * after a countdown. onCreate builds the views once, then takes the camera id, flash mode and
 * ImageParameters either from defaults or from the bundle written by onSaveInstanceState. The
 * FaceCameraView preview starts in onResume, or after layout if the view is not ready, and stops
 * in onPause. CountDownTask reposts itself on the shared Handler and counts countDownSeconds down
 * to zero before takePicture hands capture to the camera view. The flash-option text views change
 * flashMode, and a raw Camera path (openCamera, restartCamera, startPreview) works out display
 * rotation and preview and picture sizes from the same fields.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.jni.FaceDetector;
import com.selderia.makeup.R;
import com.selderia.makeup.camera.CameraSettings;
import com.selderia.makeup.camera.ImageParameters;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.view.FaceCameraView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Registered as the click listener of the three flash-option text views and as the face-detect
 * listener of the camera view in initViews.
 */
public class MakeupBagsCaptureFullActivity extends Activity implements OnClickListener, FaceCameraView.FaceDetectListener {

    /**
     * The first three keys name the values written in onSaveInstanceState and read back in
     * onCreate; DISMISS_FACE_VIEW_KEY is read from the launching intent instead.
     */
    public static final String CAMERA_ID_KEY = "camera_id";
    public static final String FLASH_MODE_KEY = "flash_mode";
    public static final String IMAGE_INFO_KEY = "image_info";
    public static final String DISMISS_FACE_VIEW_KEY = "dismissfaceview";
    /**
     * Passed as the target argument to findBestSize for the picture size and the preview size.
     */
    private static final int PICTURE_SIZE_TARGET = 1280;
    private static final int PREVIEW_SIZE_TARGET = 640;

    /**
     * Set once by initViews and kept for the activity's lifetime; lifecycle methods read
     * views.cameraView through it.
     */
    protected CameraViews views;
    /**
     * Holds a CameraInfo facing constant from findCameraId, and is also passed as the id to
     * Camera.open and Camera.getCameraInfo.
     */
    int cameraId;
    /**
     * A Camera.Parameters flash-mode string; applyCameraParameters applies it only when the device
     * lists it as supported.
     */
    private String flashMode;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Parcelable so it survives recreation; updateDisplayOrientation and onCreate overwrite its
     * orientation fields.
     */
    private ImageParameters imageParameters;
    private TextView titleView;
    private OrientationTracker orientationListener;
    CaptureResultHandler captureListener;
    CaptureResultHandler albumListener;
    private boolean dismissFaceView;

    //倒计时和拍摄
    private TextView countDownText;
    boolean countDownFinished; // 记录倒计时是否运行完毕
    private CountDownTask countDownTask; // 开启倒计时
    private Animation countDownAnimation;
    boolean capturing = false;
    private boolean previewing = false;
    boolean openEye = false;
    /**
     * CountDownTask shows this value and then decrements it each tick, so 3 shows 3, 2 and 1 one
     * interval apart, and the fourth run, at 0, takes the picture.
     */
    private int countDownSeconds = 3; // 倒计时秒数
    private int countDownIntervalMs = 1000; // 每次倒计时间隔时间
    boolean faceViewReady = false;
    boolean overlayVisible = false; // 闪光灯选项是否展开
    /**
     * Created while the activity is constructed on the main thread, so posted CountDownTask runs
     * there and may touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedState) {
        // Set before super.onCreate and setContentView so the full-screen theme applies to the
        // inflated layout.
        setTheme(R.style.squarecamera__CameraFullScreenTheme);
        super.onCreate(savedState);
        setContentView(R.layout.activity_bags_mcamera_full);

        countDownText = (TextView) findViewById(R.id.count_down_num);
        // Must be read before initViews, which uses it to hide or show the face-scan image.
        dismissFaceView = getIntent().getBooleanExtra(DISMISS_FACE_VIEW_KEY, false);

        //初始化人脸识别模块
        FaceDetector.init(this);

        initViews();

        // A fresh start uses the front camera when the device has one and the stored flash
        // setting; a recreation reuses the values saved under the same keys.
        if (savedState == null) {
            cameraId = findCameraId();
            flashMode = CameraSettings.getFlashMode(this);

            imageParameters = new ImageParameters();

        } else {
            cameraId = savedState.getInt(CAMERA_ID_KEY);
            flashMode = savedState.getString(FLASH_MODE_KEY);
            imageParameters = savedState.getParcelable(IMAGE_INFO_KEY);
        }

        // Enabled here and disabled in onDestroy, so sensor callbacks stop with the activity.
        orientationListener = new OrientationTracker(this);
        orientationListener.enable();

        openEye = this.getIntent().getBooleanExtra("isOpenEye", openEye);
        // Both handlers come from Serializable intent extras and are null when the extra is
        // absent.
        captureListener = (CaptureResultHandler) getIntent().getSerializableExtra("captureListener");
        albumListener = (CaptureResultHandler) getIntent().getSerializableExtra("clickAlbumListener");

        // Recomputed from the current configuration on every creation, replacing any restored
        // value.
        imageParameters.isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // The 500 ms animation fits inside each 1000 ms countdown tick; fillAfter keeps the digit
        // in its end state until the next tick restarts it.
        countDownAnimation = AnimationUtils.loadAnimation(this, R.anim.count_down_to_small);
        countDownAnimation.setDuration(500);
        countDownAnimation.setFillAfter(true);

        // A view keeps one click listener, so this replaces the one initViews set on the same
        // view with the same kind of toggle listener.
        findViewById(R.id.flash_tag_image).setOnClickListener(new ToggleViewsClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        // views is already set by onCreate by this point, so initViews returns without rebuilding
        // anything.
        super.onRestart();

        // reload views
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the preview at once only when the camera view has been laid out; otherwise a
        // global-layout listener is registered instead of starting now.
        if (views.cameraView != null) {
            if (faceViewReady) {
                views.cameraView.startPreview();
            } else {
                views.cameraView.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutReadyListener(this));
            }
        }
    }

    protected void initViews() {
        // The null guard means views are looked up and listeners attached only on the first call.
        if (views == null) {
            views = new CameraViews();
            views.flashAutoText = (TextView) findViewById(R.id.camera_auto);
            views.flashCloseText = (TextView) findViewById(R.id.camera_close);
            views.flashOpenText = (TextView) findViewById(R.id.camera_open);
            views.titleContent = (TextView) findViewById(R.id.camera_title_content);
            views.faceScanImage = (ImageView) findViewById(R.id.face_scan_image);
            views.flashTagImage = (ImageView) findViewById(R.id.flash_tag_image);
            views.faceScanImage.setVisibility(dismissFaceView ? View.GONE : View.VISIBLE);
            views.flashTagImage.setOnClickListener(new ToggleViewsClickListener(this));
            views.flashAutoText.setOnClickListener(this);
            views.flashCloseText.setOnClickListener(this);
            views.flashOpenText.setOnClickListener(this);
            views.cancelText = (TextView) findViewById(R.id.img_cancel_icon);
            views.cancelText.setOnClickListener(new FinishActivityClickListener(this));
            views.cameraView = (FaceCameraView) findViewById(R.id.camera_preview_views);
            views.cameraView.setFaceDetectListener(this);

            ((ImageView) findViewById(R.id.change_camera)).setOnClickListener(new ModeSwitchClickListener(this));
            ((ImageView) findViewById(R.id.capture_image_button)).setOnClickListener(new TakePictureClickListener(this));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The same three keys are read back in the else branch of onCreate.
        outState.putInt(CAMERA_ID_KEY, cameraId);
        outState.putString(FLASH_MODE_KEY, flashMode);
        outState.putParcelable(IMAGE_INFO_KEY, imageParameters);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the view's preview while paused; onResume starts it again.
        if (views.cameraView != null) {
            views.cameraView.stopPreview();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the preview before release, and clears the field so openCamera and the null checks see
     * no open camera; does nothing when no camera is open.
     */
    protected void releaseCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so no capture is triggered after the activity is gone.
        handler.removeCallbacks(countDownTask);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
        ConstantUtil.isStopOpenCamera = false;
        if( views.cameraView != null ) {
            views.cameraView.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful child screen closes this one with result code 4; a cancelled child closes
        // it with no result set; any other code leaves it open.
        if (resultCode == RESULT_OK) {
            this.setResult(4);
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    final int findCameraId() {
        // Returns a facing constant (front is 1, back is 0), which the rest of the class also uses
        // as a camera id.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                ? CameraInfo.CAMERA_FACING_FRONT
                : getBackCameraId();
    }

    final int getBackCameraId() {
        return CameraInfo.CAMERA_FACING_BACK;
    }

    private void openCamera(int id) {

        // Releasing first keeps at most one Camera open; if Camera.open throws, camera stays null
        // and later calls skip it through their null checks.
        try {
            releaseCamera();
            camera = Camera.open(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTipDialog() {
        View tipView = LayoutInflater.from(this).inflate(R.layout.camera_dialog, null);
        if (tipView != null) {
            TextView textTips = (TextView) tipView.findViewById(R.id.text_camera_tip);
            // The tip text inside the dialog is the element that dismisses it, through
            // DialogDismissClickListener.
            Dialog dialog = DialogUtil.doCreateDialog(this, tipView, Gravity.CENTER, 160, 0);
            dialog.show();
            textTips.setOnClickListener(new DialogDismissClickListener(this, dialog));
        }
    }

    final void restartCamera() {
        // Order matters: the old camera is released before reopening, and the preview needs an
        // open camera to start.
        releaseCamera();
        openCamera(cameraId);
        startPreview();
    }

    private void startPreview() {
        // Rotation and parameters are applied before startPreview, since the preview begins with
        // whatever settings the camera has at that moment.
        updateDisplayOrientation();
        applyCameraParameters();

        try {

            if (camera != null) {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                // The previewing flag is only set after startPreview returns without an exception.
                setPreviewing(true);
                applyPreviewState(true);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private void stopPreview() {
        // Calls camera.stopPreview without a null check, so callers must have an open camera;
        // releaseCamera checks first.
        setPreviewing(false);
        applyPreviewState(false);
        camera.stopPreview();
    }

    private void setPreviewing(boolean value) {
        previewing = value;
    }

    private void applyPreviewState(boolean enabled) {
        if (views != null && views.cameraView != null) {
        }
    }

    /**
     * Combines the camera sensor's mounting angle with the window rotation so the preview appears
     * upright.
     */
    private void updateDisplayOrientation() {
        int rotation;
        int degrees = 0;

        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        final int windowRotation = getWindowManager().getDefaultDisplay().getRotation();

        switch (windowRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // The front preview is mirrored, so the sum is reversed: sensor 270 and window 90 give
        // (270+90)%360 = 0, then (360-0)%360 = 0; a back sensor at 90 with window 0 gives
        // (90-0+360)%360 = 90.
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation + degrees) % 360;
            rotation = (360 - rotation) % 360;
        } else {
            rotation = (info.orientation - degrees + 360) % 360;
        }

        imageParameters.displayOrientation = rotation;
        // layoutOrientation keeps the raw window rotation in degrees, while displayOrientation
        // keeps the computed preview rotation.
        imageParameters.layoutOrientation = degrees;

        if (camera != null) {
            camera.setDisplayOrientation(imageParameters.displayOrientation);
        }

    }

    private void applyCameraParameters() {
        // All settings are collected in one Parameters object and applied with a single
        // setParameters call; continuous focus and flash are set only if supported.
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();

            Camera.Size previewSize = choosePreviewSize(params);
            Camera.Size pictureSize = choosePictureSize(params);

            params.setPreviewSize(previewSize.width, previewSize.height);
            params.setPictureSize(pictureSize.width, pictureSize.height);

            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            List<String> supportedFlashModes = params.getSupportedFlashModes();
            if (supportedFlashModes != null && supportedFlashModes.contains(flashMode)) {
                params.setFlashMode(flashMode);
            }

            camera.setParameters(params);
        }
    }

    private Camera.Size choosePreviewSize(Camera.Parameters params) {

        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        return findBestSize(sizes, PREVIEW_SIZE_TARGET);

    }

    private Camera.Size choosePictureSize(Camera.Parameters params) {

        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        return findBestSize(sizes, PICTURE_SIZE_TARGET);

    }

    // 选取最宽的4:3尺寸，没有则取列表最后一个
    private Camera.Size findBestSize(List<Camera.Size> sizes, int target) {
        // Integer division makes the 4:3 test approximate: 1280x960 gives 320 == 320 and passes,
        // 1280x720 gives 320 vs 240 and fails. Among passing sizes the widest wins; an empty list
        // makes the fallback get(-1) throw IndexOutOfBoundsException.
        int size = sizes.size();

        Camera.Size bestSize = null;
        for (int i = 0; i < size; i++) {
            Camera.Size newSize = sizes.get(i);
            boolean scaleResult = newSize.width / 4 == newSize.height / 3;
            if (scaleResult && (bestSize == null || newSize.width > bestSize.width)) {
                bestSize = newSize;
            }

        }

        if (bestSize == null) {

            bestSize = sizes.get(sizes.size() - 1);
        }

        return bestSize;
    }

    final void takePicture() {
        // Capture goes through the face camera view, not the raw camera field, and its result goes
        // to BagsCaptureResultCallback.
        views.cameraView.takePicture(new BagsCaptureResultCallback(this));
    }

    private void cancel() {
        // An empty Intent is sent with RESULT_CANCELED so the caller gets a non-null data Intent.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void hideFlashControls() {
        // Collapses the three flash choices and brings back the title and the switch-camera
        // button.
        views.flashAutoText.setVisibility(View.GONE);
        views.flashCloseText.setVisibility(View.GONE);
        views.flashOpenText.setVisibility(View.GONE);
        views.titleContent.setVisibility(View.VISIBLE);
        this.findViewById(R.id.change_camera).setVisibility(View.VISIBLE);
    }


    /**
     * Follows the device orientation sensor and keeps the last known reading rounded to 0, 90, 180
     * or 270.
     */
    private static class OrientationTracker extends OrientationEventListener {

        private int latchedOrientation;
        private int currentOrientation;

        public OrientationTracker(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The listener reports ORIENTATION_UNKNOWN when the device lies flat; the last rounded
            // value is kept then.
            if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                currentOrientation = roundOrientation(orientation);
            }
        }

        private int roundOrientation(int orientation) {
            int roundedOrientation = 0;

            // Each quadrant is centred on its angle: 100 rounds to 90, 300 to 270, 46 to 90, and
            // 316 to 0.
            if (orientation <= 45 || orientation > 315) {
                roundedOrientation = 0;
            } else if (orientation <= 135) {
                roundedOrientation = 90;
            } else if (orientation <= 225) {
                roundedOrientation = 180;
            } else if (orientation <= 315) {
                roundedOrientation = 270;
            } else {
                throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
            }

            return roundedOrientation;
        }

        public void latchOrientation() {
            this.latchedOrientation = this.currentOrientation;
        }

        public int getLatchedOrientation() {
            // Latching right before the read means the value returned is the orientation at the
            // moment of the call.
            latchOrientation();
            return latchedOrientation;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flash_tag_image:
                finish();
                break;
            case R.id.camera_auto:
                // Each flash choice stores the mode, collapses the options and swaps the flash
                // icon to match.
                flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                hideFlashControls();
                views.flashTagImage.setImageResource(R.mipmap.camera_flash_lamp_icon_auto);
                break;

            case R.id.camera_open:
                flashMode = Camera.Parameters.FLASH_MODE_ON;
                hideFlashControls();
                views.flashTagImage.setImageResource(R.mipmap.camera_flash_lamp_icon);
                break;

            case R.id.camera_close:
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
                hideFlashControls();
                views.flashTagImage.setImageResource(R.mipmap.camera_flash_lamp_icon_close);
                break;
        }
        // Reapplies parameters so a new flash mode reaches an open raw camera; with no camera open
        // the call does nothing.
        applyCameraParameters();
    }

    @Override
    public void onFaceDetected(int detect) {
    }

    /**
     * Holds the activity weakly so a pending post does not keep a destroyed activity alive; once
     * countDownFinished is true, later runs do nothing.
     */
    private static class CountDownTask implements Runnable {
        private WeakReference<MakeupBagsCaptureFullActivity> activityRef;

        public CountDownTask(MakeupBagsCaptureFullActivity activity) {
            activityRef = new WeakReference<MakeupBagsCaptureFullActivity>(activity);
        }

        @Override
        public void run() {
            MakeupBagsCaptureFullActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    if (!activity.countDownFinished) {
                        if (activity.countDownSeconds == 0) {
                            activity.countDownFinished = true;

                            activity.takePicture();

                        } else {
                            // The next tick is posted before the text is updated, so an exception
                            // in the view calls, which the catch swallows, does not stop the
                            // countdown.
                            activity.handler.postDelayed(this, activity.countDownIntervalMs);

                            activity.countDownText.setText(Integer.toString(activity.countDownSeconds--));
                            activity.countDownText.startAnimation(activity.countDownAnimation);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Plain holder for views that initViews fills in once.
     */
    protected class CameraViews {
        TextView cancelText;
        FaceCameraView cameraView;
        TextView titleContent;
        TextView flashAutoText;
        TextView flashOpenText;
        TextView flashCloseText;
        ImageView faceScanImage;
        ImageView flashTagImage;

    }

}
