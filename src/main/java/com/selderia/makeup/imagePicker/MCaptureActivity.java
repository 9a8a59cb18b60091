/*
 * Runs a full-screen square camera screen that picks a camera (front-facing if one exists), opens
 * it once the preview surface exists, configures orientation, sizes, focus and flash, and fires
 * the shutter at the end of a countdown driven by CountDownTask reposting itself on the handler.
 * onPictureTaken decodes the JPEG, rotates it by the orientation latched at shutter time, crops a
 * centred square, caps its size, mirrors front-camera shots and passes the bitmap to the
 * CaptureResultHandler read from the intent. The lifecycle methods share camera, surfaceHolder and
 * views: onPause releases the camera and drops views, and onResume rebuilds views and reopens the
 * camera through restartPreview when a surface is already known. Camera id, flash mode and image
 * parameters survive recreation through the saved-instance bundle, and flash mode is also
 * persisted through CameraSettings.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.camera.BitmapCompressor;
import com.selderia.makeup.camera.CameraSettings;
import com.selderia.makeup.camera.ImageParameters;
import com.selderia.makeup.camera.SquareCameraPreview;
import com.selderia.makeup.event.CloseCameraEvent;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The whole screen is built on the android.hardware.Camera API, which is deprecated, so the
 * annotation silences those warnings class-wide.
 */
@SuppressWarnings("deprecation")
public class MCaptureActivity extends Activity implements
        Camera.PictureCallback, SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Bundle key for imageParameters, written in onSaveInstanceState and read back in onCreate
     * when the activity is recreated.
     */
    public static final String IMAGE_INFO_KEY = "image_info";

    public static final String CAMERA_ID_KEY = "camera_id";

    public static final String FLASH_MODE_KEY = "flash_mode";

    /**
     * Intent extra; when true, the face scan overlay is set to GONE in initViews, otherwise it is
     * shown.
     */
    public static final String DISMISS_FACE_VIEW_KEY = "dismissfaceview";

    private static final int PICTURE_SIZE = 1280;

    private static final int PREVIEW_SIZE = 640;

    boolean overlayVisible = false;// 闪光灯选项是否展开

    private int cameraId;

    private String flashMode;

    private Camera camera;

    private SurfaceHolder surfaceHolder;

    /**
     * Gate for takePicture: set true only after startPreview succeeds, cleared at the shutter
     * press and in stopPreview, and set true again at the end of onPictureTaken.
     */
    private boolean focusReady = false;

    /**
     * Enabled in onCreate and onResume and disabled in onPause, so sensor updates only arrive
     * while the screen is in the foreground.
     */
    private OrientationTracker orientationTracker;

    /**
     * Holds displayOrientation, layoutOrientation and isPortrait; it is Parcelable so it can be
     * carried across recreation.
     */
    ImageParameters imageParameters;

    /**
     * Null between onPause and the next initViews call; stopPreview and configureOrientation
     * dereference views.preview, so they must only run while this is set.
     */
    protected CameraViews views;

    /**
     * Read from the intent extra "captureListener"; when it is absent this is null and a captured
     * bitmap is not delivered anywhere.
     */
    private CaptureResultHandler captureCallback;// for capture

    CaptureResultHandler albumCallback;// for albums

    /**
     * Read from the intent extra "isOpenEye" and passed through unchanged to onCaptured.
     */
    boolean openEye = false;

    /**
     * Decremented once per CountDownTask tick; starting at 3, the ticks display 3, 2 and 1, and
     * the following tick finds 0 and takes the picture.
     */
    int countDown = 3;

    private boolean dismissFaceView;// 是否显示人脸捕捉框

    private TextView countDownView;// 数字大的控件

    private Animation countDownAnimation;// 数字倒计时动画

    /**
     * Milliseconds between countdown ticks; the digit animation lasts 500 ms, so each number
     * animates for half of its interval.
     */
    private int countDownInterval = 1000;

    /**
     * Once true, further CountDownTask runs do nothing; only an exception inside takePicture sets
     * it back to false.
     */
    boolean captureStarted;// 是否已经拍完

    private TextView tipText;// 提示文字
    /**
     * Set from the IS_FORM_CUSTOMISE intent extra; it switches the header layout, the skip button
     * label and whether onActivityResult finishes the screen.
     */
    boolean formCustomise = false;
    /**
     * onDestroy removes this runnable from the handler, so a pending tick cannot run after the
     * activity is destroyed.
     */
    CountDownTask countDownTask;

    /**
     * Created during construction on the main thread, so the countdown ticks it runs can touch
     * views directly.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView for the full-screen
        // window style to take effect.
        setTheme(R.style.squarecamera__CameraFullScreenTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcamera);
        countDownView = (TextView) findViewById(R.id.count_down_num);
        // Registration lets onEventMainThread receive CloseCameraEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this); // 注册EventBus
        dismissFaceView = getIntent().getBooleanExtra(
                DISMISS_FACE_VIEW_KEY, false);

        formCustomise = getIntent().getBooleanExtra(ConstantUtil.IS_FORM_CUSTOMISE, false);
        initViews();
        // On a fresh start, choose the front camera if there is one and load the persisted flash
        // mode; otherwise restore the three values saved by onSaveInstanceState.
        if (savedInstanceState == null) {
            cameraId = findCameraId(); // 如果有前置相机打开前置相机
            flashMode = CameraSettings.loadFlashMode(MCaptureActivity.this);
            imageParameters = new ImageParameters();
        } else {
            cameraId = savedInstanceState.getInt(CAMERA_ID_KEY);
            flashMode = savedInstanceState.getString(FLASH_MODE_KEY);
            imageParameters = savedInstanceState
                    .<ImageParameters>getParcelable(IMAGE_INFO_KEY);
        }

        orientationTracker = new OrientationTracker(this);
        orientationTracker.enable(); // 开启方位传感器！
        openEye = getIntent().getBooleanExtra("isOpenEye", openEye);
        // Both callbacks arrive as Serializable extras cast to CaptureResultHandler; a missing
        // extra yields null.
        captureCallback = (CaptureResultHandler) getIntent()
                .getSerializableExtra("captureListener");

        albumCallback = (CaptureResultHandler) getIntent().getSerializableExtra("clickAlbumListener");
        // 判断横竖屏
        imageParameters.isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;// 横屏竖屏

        if (savedInstanceState == null) {// 相机初始化监听器
            views.preview.getViewTreeObserver().addOnGlobalLayoutListener(
                    new CaptureLayoutReadyListener(this));
        }
        // Loaded once and restarted for every countdown digit; fillAfter keeps the last frame
        // visible until the next digit starts.
        countDownAnimation = AnimationUtils.loadAnimation(this, R.anim.count_down_to_small);// 数字倒计时
        countDownAnimation.setDuration(500);
        countDownAnimation.setFillAfter(true);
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
        super.onRestart();
        // Because initViews builds only when views is null, this call and the one in onResume
        // rebuild the views only once after onPause has cleared them.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
        orientationTracker.enable();// 翻转监听
        if (camera == null) {
            if (surfaceHolder != null) {
                restartPreview();// 设相机参数
            }
        }
    }

    /**
     * After onPause nulls views, the next call finds every view again, re-registers all click
     * listeners and adds the surface callback again.
     */
    protected void initViews() { // 初始化控件和监听器
        if (views == null) {
            views = new CameraViews();
            views.topLine = (LinearLayout) findViewById(R.id.customise_top_line);
            views.stepOneLayout = (LinearLayout) findViewById(R.id.customise_step_one);
            views.centerLayout = (RelativeLayout) findViewById(R.id.layout_center_camera);
            // Forces the centre container into a square whose side equals the screen width, so the
            // preview area is square.
            int width = DeviceUtil.doGetScreenWidth(this);
            ViewGroup.LayoutParams layoutParams = views.centerLayout.getLayoutParams();
            layoutParams.height = width;
            layoutParams.width = width;

            views.centerLayout.setLayoutParams(layoutParams);
            views.titleView = (TextView) findViewById(R.id.camera_title_content);
            views.backButton = (ImageView) findViewById(R.id.back_img_cancel);
            views.flashTagView = (ImageView) findViewById(R.id.flash_tag_image);
            views.backButton.setOnClickListener(new CloseClickListener(this));
            // Outside the customise flow the title is shown and the step indicator hidden; the
            // flash tag is INVISIBLE there, keeping its space, but GONE in the customise flow.
            if (!formCustomise) {
                views.topLine.setVisibility(View.GONE);
                views.stepOneLayout.setVisibility(View.GONE);
                views.titleView.setVisibility(View.VISIBLE);
                views.flashTagView.setVisibility(View.INVISIBLE);
            } else {
                views.topLine.setVisibility(View.VISIBLE);
                views.stepOneLayout.setVisibility(View.VISIBLE);
                views.backButton.setVisibility(View.VISIBLE);
                views.titleView.setVisibility(View.GONE);
                views.flashTagView.setVisibility(View.GONE);
            }
            views.autoFlashButton = (TextView) findViewById(R.id.camera_auto);
            views.closeFlashButton = (TextView) findViewById(R.id.camera_close);
            views.openFlashButton = (TextView) findViewById(R.id.camera_open);
            views.faceScanView = (ImageView) findViewById(R.id.face_scan_image);
            views.faceScanView.setVisibility(
                    dismissFaceView ? View.GONE : View.VISIBLE);
            views.flashTagView.setOnClickListener(new FlashTagClickListener(this));// 换闪光灯
            views.autoFlashButton.setOnClickListener(this);
            views.closeFlashButton.setOnClickListener(this);
            views.openFlashButton.setOnClickListener(this);
            views.skipButton = (TextView) findViewById(R.id.img_cancel_icon);
            if (formCustomise) {
                views.skipButton.setText("跳过");
            }
            views.skipButton.setOnClickListener(new BrandOneClickListener(this));
            views.albumButton = (TextView) findViewById(R.id.image_pic);
            views.albumButton.setOnClickListener(new AlbumClickListener(this));
            views.preview = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
            // Registering this activity means surfaceCreated opens the camera as soon as the
            // preview surface exists.
            views.preview.getHolder().addCallback(this);// 回调本类surfaceCreated

            ((ImageView) findViewById(R.id.change_camera))
                    .setOnClickListener(new ChangeCameraClickListener(this));// 前后摄像头切换
            ((ImageView) findViewById(R.id.capture_image_button))
                    .setOnClickListener(new CountdownClickListener(this));// 开始倒计时拍照

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // These are the three values read back in onCreate's restore branch.
        savedInstanceState.putInt(CAMERA_ID_KEY, cameraId);
        savedInstanceState.putString(FLASH_MODE_KEY, flashMode);
        savedInstanceState.putParcelable(IMAGE_INFO_KEY, imageParameters);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // Order matters here: releaseCamera calls stopPreview, which uses views.preview, so views
        // is cleared only after the camera has been released.
        super.onPause();
        orientationTracker.disable();// 关闭翻转传感器
        releaseCamera();

        // Store the current flash mode
        CameraSettings.saveFlashMode(this, flashMode);// 保存闪光灯状态

        // With views null, initViews rebuilds everything on resume and surfaceCreated skips
        // opening the camera until the views exist again.
        views = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Does nothing when no camera is open; nulling the field lets onResume detect that the camera
     * needs reopening.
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
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(countDownTask);

        super.onDestroy();
        // Resets the global ConstantUtil.isStopOpenCamera flag after the activity has been torn
        // down.
        ConstantUtil.isStopOpenCamera = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Outside the customise flow, RESULT_OK becomes result code 4 and finishes the screen,
        // RESULT_CANCELED just finishes it, and any other code leaves it open; in the customise
        // flow results are ignored.
        if (!formCustomise) {
            if (Activity.RESULT_OK == resultCode) {
                setResult(4);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Scans the cameras for the first front-facing one and returns its index; if the feature is
     * reported but none is found, or the feature is missing, it falls back to getDefaultCameraId.
     */
    final int findCameraId() {
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FRONT)) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;// 有前置相机则打开前置，返回其索引
                }
            }
            return getDefaultCameraId();
        } else {
            return getDefaultCameraId(); // 无前置相机，打开后置，返回标志0
        }
    }

    /**
     * Returns the constant CAMERA_FACING_BACK (value 0), which callers use as a camera index.
     */
    private int getDefaultCameraId() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * If Camera.open throws, for example because the camera is in use, the exception is printed
     * and camera stays null, so startPreview and configureParameters skip their camera work.
     */
    private void openCamera(int id) {
        try {
            releaseCamera();
            camera = Camera.open(id); // 打开摄像头
            if (camera != null) {
                views.preview.setCamera(camera); // 设置预览
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCameraTipDialog() {
        View cameraDialog = LayoutInflater.from(this).inflate(R.layout.camera_dialog, null);
        if (cameraDialog != null) {
            TextView textView = (TextView) cameraDialog.findViewById(R.id.text_camera_tip);
            // Builds a centred dialog from the inflated layout; tapping the tip text dismisses it
            // through DismissDialogListener.
            Dialog dialog = DialogUtil.doCreateDialog(this, cameraDialog, Gravity.CENTER, 160, 0);
            dialog.show();
            textView.setOnClickListener(new DismissDialogListener(this, dialog));
        }
    }


    /**
     * Runs release, open and start in that order; it is used from onResume when the surface
     * already exists.
     */
    final void restartPreview() {// 相机参数
        releaseCamera();// 释放
        openCamera(cameraId);// 相机打开
        startPreview();// open
    }

    /**
     * Orientation and parameters are configured before the preview starts; the readiness flags are
     * raised only if startPreview returns, and an IOException leaves them unchanged.
     */
    private void startPreview() {
        configureOrientation();
        configureParameters();
        try {
            if (camera != null) {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                setReadyToCapture(true);
                setPreviewFocusReady(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers ensure camera is non-null; clearing both flags first blocks shutter and tap-to-focus
     * while the preview is torn down.
     */
    private void stopPreview() {
        setReadyToCapture(false);
        setPreviewFocusReady(false);

        camera.stopPreview();
        views.preview.setCamera(null);
    }

    private void setReadyToCapture(boolean ready) {
        // This flag gates takePicture, while setPreviewFocusReady separately tells the preview
        // view whether tap-to-focus may run.
        focusReady = ready;
    }

    private void setPreviewFocusReady(boolean b) {
        if (views != null && views.preview != null) {// 点击聚焦
            views.preview.setIsFocusReady(b);
        }
    }

    // region Parameters
    private void configureOrientation() {
        int displayOrientation;// 显示方向
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int orientation = 0;
        final Display defaultDisplay = getWindowManager().getDefaultDisplay();
        switch (defaultDisplay.getRotation()) {
            case Surface.ROTATION_0:
                orientation = 0;
                break;
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + orientation) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (info.orientation - orientation + 360) % 360;
        }
        imageParameters.displayOrientation = displayOrientation;
        views.preview.setCameraOrientation(displayOrientation, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        // layoutOrientation records the display rotation in degrees, separate from the corrected
        // camera orientation above.
        imageParameters.layoutOrientation = orientation;

        if (camera != null) {
            camera.setDisplayOrientation(imageParameters.displayOrientation);
        }

    }

    /**
     * Does nothing without an open camera; it runs from startPreview and again after every flash
     * choice in onClick, so a new flash mode takes effect on the live camera at once.
     */
    private void configureParameters() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();

            Camera.Size previewSize = choosePreviewSize(parameters);
            Camera.Size pictureSize = choosePictureSize(parameters);

            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

            // Continuous-picture focus is set only when the device lists it; otherwise the camera
            // keeps its default focus mode.
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {// 持续对焦
                parameters
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            List<String> supportedFlashModes = parameters
                    .getSupportedFlashModes();
            // Devices without a flash return null from getSupportedFlashModes, so the null check
            // keeps configuration going; an unsupported mode is simply not applied.
            if (supportedFlashModes != null
                    && supportedFlashModes.contains(flashMode)) {// 设置闪光灯
                parameters.setFlashMode(flashMode);
            }

            camera.setParameters(parameters);

        }
    }

    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        return findBestSize(parameters.getSupportedPreviewSizes(), PREVIEW_SIZE);

    }


    private Camera.Size choosePictureSize(Camera.Parameters parameters) {
        return findBestSize(parameters.getSupportedPictureSizes(), PICTURE_SIZE);
    }

    // Widest 4:3 size, or the last supported size if there is none
    private Camera.Size findBestSize(List<Camera.Size> sizes, int preferredSize) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            boolean is43 = (size.width / 4 == size.height / 3);
            boolean isWiderSize = best == null
                    || size.width > best.width;
            if (is43 && isWiderSize) {
                best = size;
            }
        }
        if (best == null) {
            best = sizes.get(sizes.size() - 1);
        }
        return best;
    }

    // endregion

    private void takePicture() {// 按下照相时回调，拍照
        try {
            if (focusReady) {
                setReadyToCapture(false);
                orientationTracker.latchOrientation();
                camera.takePicture(null, null, null,
                        MCaptureActivity.this);
            }
        } catch (Exception e) {
            // A failure re-arms capture and clears captureStarted, so a later countdown tick is no
            // longer ignored.
            setReadyToCapture(true);
            captureStarted = false;
        }

    }

    // region SurfaceHolder.Callback
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept for restartPreview; the camera is opened only when the views exist,
        // not between onPause and the next initViews call.
        surfaceHolder = holder;
        if (views != null) {
            openCamera(cameraId);
            startPreview(); // 开启预览
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Side length, in pixels, to which larger square crops are scaled down; it is protected so a
     * subclass can change it.
     */
    protected int getMaxImageSize() {
        return 1080;
    }

    // region Picture handling
    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        Bitmap bitmap = null;
        try {
            int pw = views.preview.getViewWidth();
            int ph = views.preview.getViewHeight();
            // Decoding targets the preview view's size, which keeps the decoded bitmap close to
            // what is shown on screen.
            bitmap = BitmapCompressor.decodeBitmap(data, pw, ph);

            int rotation = getPictureRotation();// 照片翻转
            Bitmap rotatedBitmap = bitmap;
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, false);
                bitmap.recycle();
            }

            int width = rotatedBitmap.getWidth();
            int height = rotatedBitmap.getHeight();
            int minLength = Math.min(width, height);
            // integer ratio of picture height to preview height
            float ratio = (float) (height / ph * 1.0);
            int topOffset = (int) (ratio * 40.0);
            int startY = (height - topOffset - minLength) / 2;
            Bitmap bm = Bitmap.createBitmap(rotatedBitmap, (width - minLength) / 2, startY, minLength, minLength);
            rotatedBitmap.recycle();

            Bitmap result = bm;
            // Example: a 1280 px square crop is scaled to 1080x1080, while a 960 px crop is kept
            // as it is.
            if (minLength > getMaxImageSize()) {
                int maxSize = getMaxImageSize();
                result = Bitmap.createScaledBitmap(bm, maxSize, maxSize, false);
                bm.recycle();
            }

            if (result != null) {
                if (captureCallback != null) {
                    int w = result.getWidth();
                    int h = result.getHeight();
                    Matrix matrix = new Matrix();
                    // The horizontal flip is applied only to pictures taken by the front camera.
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        matrix.postScale(-1.00f, 1.00f);
                    }
                    Bitmap newBitmap = Bitmap.createBitmap(result, 0, 0, w, h,
                            matrix, true);
                    if (newBitmap != null) {
                        captureCallback.onCaptured(this, newBitmap, openEye,
                                null);
                    }
                }
            } else {
                // Any failure while decoding, rotating or cropping ends the screen with
                // RESULT_CANCELED.
                finishWithCancel();
            }

        } catch (Exception e) {
            finishWithCancel();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        // Re-arms capture after both success and failure.
        setReadyToCapture(true);// 拍摄作善
    }

    private void finishWithCancel() {
        // Returns an empty Intent together with RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Empty in this class and not called from the code here.
     */
    protected void onStatusMessage(String message) {
    }

    /**
     * Example: a back camera with sensor 90 and a latched rotation of 0 gives 90, and with 90
     * latched gives (90 + 90) % 360 = 180; a front camera with sensor 270 gives (270 - 0 + 360) %
     * 360 = 270 at rotation 0 and 180 at rotation 90.
     */
    private int getPictureRotation() {
        int orientation = orientationTracker.getRotation();
        int rotation = 0;
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int dir = info.orientation;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (dir - orientation + 360) % 360;
        } else {
            rotation = (dir + orientation) % 360;
        }
        return rotation;
    }

    // endregion

    // region Click Listeners for Views

    protected class CameraViews {
        SquareCameraPreview preview; // 用于显示相机
        TextView titleView;
        ImageView backButton;
        TextView albumButton;
        TextView skipButton;
        ImageView flashTagView;
        TextView autoFlashButton;
        TextView closeFlashButton;
        TextView openFlashButton;
        ImageView faceScanView;
        LinearLayout topLine;
        LinearLayout stepOneLayout;
        RelativeLayout centerLayout;

    }

    /**
     * Hides the three flash option buttons and brings back the title and the camera-switch button.
     */
    private void resetFlashButtons() {
        views.autoFlashButton.setVisibility(View.GONE);
        views.closeFlashButton.setVisibility(View.GONE);
        views.openFlashButton.setVisibility(View.GONE);
        views.titleView.setVisibility(View.VISIBLE);
        findViewById(R.id.change_camera).setVisibility(View.VISIBLE);
    }

    /**
     * Only the three flash buttons are registered with this listener; each one stores a flash mode
     * and updates the tag icon, and configureParameters then pushes the mode to the open camera,
     * which onPause persists later.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_auto:
                flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                resetFlashButtons();
                views.flashTagView.setImageResource(R.mipmap.camera_flash_lamp_icon_auto);
                break;
            case R.id.camera_open:
                flashMode = Camera.Parameters.FLASH_MODE_ON;
                resetFlashButtons();
                views.flashTagView.setImageResource(R.mipmap.camera_flash_lamp_icon);
                break;
            case R.id.camera_close:
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
                resetFlashButtons();
                views.flashTagView.setImageResource(R.mipmap.camera_flash_lamp_icon_close);
                break;
            default:
                break;
        }
        configureParameters();
    }

    // endregion

    private static class OrientationTracker extends OrientationEventListener {

        private int orientation, latchedRotation;

        public OrientationTracker(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        /**
         * Snaps raw degrees to the nearest quadrant: 30 and 350 become 0, 100 becomes 90, 200
         * becomes 180 and 300 becomes 270; at the boundaries 45 maps to 0 and 46 to 90.
         */
        private int toRotation(int orientation) {
            int rotation;

            if (orientation > 315 || orientation <= 45) {
                rotation = 0;
            } else if (orientation > 45 && orientation <= 135) {
                rotation = 90;
            } else if (orientation > 135 && orientation <= 225) {
                rotation = 180;
            } else if (orientation > 225 && orientation <= 315) {
                rotation = 270;
            } else {
                throw new RuntimeException(
                        "The physics as we know them are no more. Watch out for anomalies.");
            }

            return rotation;
        }

        @Override
        public void onOrientationChanged(int i) {
            // ORIENTATION_UNKNOWN, reported for example when the device lies flat, keeps the
            // previous quadrant rather than resetting it.
            if (i != ORIENTATION_UNKNOWN) {
                orientation = toRotation(i);
            }
        }

        public void latchOrientation() {
            latchedRotation = orientation;
        }

        public int getRotation() {
            // This returns the value latched in takePicture, the orientation at shutter time.
            return latchedRotation;
        }
    }

    /**
     * greenrobot EventBus delivers events to this method on the main thread because of its name;
     * any non-null CloseCameraEvent closes the screen.
     */
    public void onEventMainThread(CloseCameraEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Holds the activity through a WeakReference so that a queued tick does not keep a finished
     * activity in memory; each tick reposts itself on the activity's handler.
     */
    static class CountDownTask implements Runnable {
        private WeakReference<MCaptureActivity> activityRef;

        public CountDownTask(MCaptureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            MCaptureActivity activity = activityRef.get();
            if (activity == null) return;

            try {
                if (!activity.captureStarted) {
                    if (activity.countDown == 0) {
                        activity.captureStarted = true;
                        activity.takePicture();// 拍照
                    } else {
                        // The next tick is posted before the digit is shown; the post-decrement
                        // displays the current value and then lowers it for the next tick.
                        activity.handler.postDelayed(this,
                                activity.countDownInterval);
                        activity.countDownView
                                .setText(Integer.toString(activity.countDown--));
                        activity.countDownView.startAnimation(activity.countDownAnimation);// 数字倒计时
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
