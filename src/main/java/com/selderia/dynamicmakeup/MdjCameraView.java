package com.selderia.dynamicmakeup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.selderia.dynamicmakeup.basefilter.FaceDataManager;
import com.selderia.dynamicmakeup.basefilter.MdjCameraFilterGroup;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Live camera preview drawn through a filter group. Every frame goes to GPUImage as the picture;
 * every few frames the face is looked for on a background thread and its mesh goes to the
 * FaceDataManager the filters draw.
 */
public class MdjCameraView extends GLSurfaceView implements Camera.PreviewCallback {

    private GPUImage mGPUImage;
    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    private int mPreviewWidth;
    private int mPreviewHeight;

    private FaceDataManager mFaceDataManager;
    private int mFaceDistinguishFrequency = 1;
    private int mFrameCount;
    private ExecutorService mDetectExecutor = Executors.newSingleThreadExecutor();
    private volatile boolean mDetecting;

    public MdjCameraView(Context context) {
        super(context);
    }

    public MdjCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFaceDataManager(FaceDataManager faceDataManager) {
        mFaceDataManager = faceDataManager;
    }

    /**
     * The face is looked for on one frame in this many; 1 means every frame.
     */
    public void setFaceDistinguishFrequency(int frames) {
        mFaceDistinguishFrequency = Math.max(1, frames);
    }

    /**
     * Opens camera cameraIndex (0 back, 1 front; the last camera if there are fewer) and shows its
     * picture through the filter group. A preview already running is stopped first.
     */
    public void startPreview(MdjCameraFilterGroup filterGroup, Activity activity, int cameraIndex) {
        pause();
        int cameraId = Math.max(0, Math.min(cameraIndex, Camera.getNumberOfCameras() - 1));
        mCamera = Camera.open(cameraId);
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        mPreviewWidth = size.width;
        mPreviewHeight = size.height;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        mFaceDataManager.mTextueWidth = mPreviewWidth;
        mFaceDataManager.mTextueHeight = mPreviewHeight;
        mFaceDataManager.rotate = info.orientation / 90;
        mFaceDataManager.setFacePoints(null);
        filterGroup.setFaceDataManager(mFaceDataManager);

        if (mGPUImage == null) {
            mGPUImage = new GPUImage(activity);
            mGPUImage.setGLSurfaceView(this);
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }
        mGPUImage.setFilter(filterGroup);

        mSurfaceTexture = new SurfaceTexture(0);
        try {
            mCamera.setPreviewTexture(mSurfaceTexture);
        } catch (IOException e) {
            Log.e("MdjCameraView", "preview texture", e);
        }
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    /**
     * Stops the preview and lets the camera go. The filters keep their GL state, so startPreview
     * can run the same group again.
     */
    public void pause() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        mGPUImage.updatePreviewFrame(data, mPreviewWidth, mPreviewHeight);
        if (mFrameCount++ % mFaceDistinguishFrequency == 0 && !mDetecting && !mDetectExecutor.isShutdown()) {
            mDetecting = true;
            mDetectExecutor.execute(new FaceTask(data, mPreviewWidth, mPreviewHeight));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDetectExecutor.isShutdown()) {
            mDetectExecutor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDetectExecutor.shutdown();
    }

    /**
     * Finds the face on one NV21 frame and rebuilds the mesh; no face leaves only the background.
     */
    private class FaceTask implements Runnable {
        private final byte[] frame;
        private final int width;
        private final int height;

        FaceTask(byte[] frame, int width, int height) {
            this.frame = frame;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            try {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                new YuvImage(frame, ImageFormat.NV21, width, height, null)
                        .compressToJpeg(new Rect(0, 0, width, height), 80, jpeg);
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
                FaceDetector.detect(bitmap);
                ArrayList<PointF> points = FaceInfo.getFaceCount() > 0 ? FaceInfo.getFacePoints(0) : null;
                mFaceDataManager.setFacePoints(points);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } finally {
                mDetecting = false;
            }
        }
    }
}
