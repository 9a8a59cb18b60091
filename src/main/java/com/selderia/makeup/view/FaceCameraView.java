package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.hardware.Camera;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.selderia.common.graphics.PathUtil;
import com.selderia.makeup.view.render.RenderPipeline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Live preview of the front camera, held upright, with face finding. Each time the count of faces
 * in view changes the listener hears it. Regions given in the model photo's coordinates are drawn
 * over the face found, placed by matching the model's eyes to the face's eyes. A shot is either
 * saved to {@link #imagePath} or handed over as an upright bitmap.
 */
public class FaceCameraView extends FrameLayout implements SurfaceHolder.Callback {
    /** Where the last shot is saved, and the same file as a uri string. */
    public static String imagePath;
    public static String photoUri;

    private final SurfaceView surfaceView;
    private final RegionOverlay overlay;
    private Camera camera;
    private int cameraId = -1;
    private int displayOrientation = 90;
    private boolean surfaceReady;
    private boolean wantPreview;
    private boolean previewing;
    private int faceCount = -1;
    private FaceDetectListener faceDetectListener;

    private List<PointF> modelOpenEyes;
    private List<PointF> modelClosedEyes;
    private List<String> regions = new ArrayList<String>();
    private boolean useOpenEyes = true;
    private boolean fillRegions;
    /** Eyes of the face found, in view coordinates; null while no face is in view. */
    private PointF[] faceEyes;

    public FaceCameraView(Context context) {
        this(context, null);
    }

    public FaceCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "face_camera.jpg");
        imagePath = file.getPath();
        photoUri = Uri.fromFile(file).toString();
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new RegionOverlay(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFaceDetectListener(FaceDetectListener listener) {
        this.faceDetectListener = listener;
    }

    /**
     * Opens the front camera (the back one when there is none) and starts the preview once the
     * surface exists. Meant for after the view has its size.
     */
    public void initCamera() {
        wantPreview = true;
        if (camera == null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (cameraId < 0 || info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                }
            }
            if (cameraId < 0) {
                return;
            }
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                camera = null;
                return;
            }
            Camera.getCameraInfo(cameraId, info);
            displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - info.orientation % 360) % 360 : info.orientation;
            camera.setDisplayOrientation(displayOrientation);
            camera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
                @Override
                public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                    onFaces(faces);
                }
            });
        }
        startPreviewIfReady();
    }

    public void startPreview() {
        if (camera == null) {
            initCamera();
        } else {
            wantPreview = true;
            startPreviewIfReady();
        }
    }

    public void stopPreview() {
        wantPreview = false;
        if (camera != null && previewing) {
            try {
                camera.stopFaceDetection();
            } catch (RuntimeException ignored) {
                // Face finding was not running.
            }
            camera.stopPreview();
        }
        previewing = false;
    }

    public void release() {
        stopPreview();
        if (camera != null) {
            camera.setFaceDetectionListener(null);
            camera.release();
            camera = null;
        }
    }

    private void startPreviewIfReady() {
        if (camera == null || !surfaceReady || !wantPreview || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            return;
        }
        camera.startPreview();
        previewing = true;
        if (camera.getParameters().getMaxNumDetectedFaces() > 0) {
            camera.startFaceDetection();
        }
    }

    private void onFaces(Camera.Face[] faces) {
        int count = faces == null ? 0 : faces.length;
        faceEyes = count > 0 ? eyesInView(faces[0]) : null;
        overlay.invalidate();
        if (count != faceCount) {
            faceCount = count;
            if (faceDetectListener != null) {
                faceDetectListener.onFaceDetected(count);
            }
        }
    }

    /**
     * The camera reports faces from -1000 to 1000 on the sensor; this turns them to the view's
     * pixels, mirrored for the front camera and turned as the preview is. Without eye positions,
     * the eyes are taken at 30% and 70% across the face and 40% down.
     */
    private PointF[] eyesInView(Camera.Face face) {
        Matrix matrix = new Matrix();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        matrix.setScale(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        float[] points;
        if (face.leftEye != null && face.rightEye != null) {
            points = new float[]{face.leftEye.x, face.leftEye.y, face.rightEye.x, face.rightEye.y};
        } else {
            float w = face.rect.width();
            float h = face.rect.height();
            points = new float[]{face.rect.left + w * 0.3f, face.rect.top + h * 0.4f,
                    face.rect.left + w * 0.7f, face.rect.top + h * 0.4f};
        }
        matrix.mapPoints(points);
        PointF a = new PointF(points[0], points[1]);
        PointF b = new PointF(points[2], points[3]);
        return a.x <= b.x ? new PointF[]{a, b} : new PointF[]{b, a};
    }

    /**
     * Eye points of the model photo, "x,y;x,y" for the left and right eye, with eyes open and
     * closed.
     */
    public void setModelEyesPoints(String openEyesPoints, String closedEyesPoints) {
        modelOpenEyes = PathUtil.parsePoints(openEyesPoints);
        modelClosedEyes = PathUtil.parsePoints(closedEyesPoints);
        overlay.invalidate();
    }

    /**
     * Regions to draw over the face, each "x,y;x,y;..." in the model photo's coordinates. An empty
     * list clears them.
     *
     * @param openEyes placed by the model's open-eye points rather than its closed-eye points
     * @param fill     filled rather than outlined
     */
    public void drawRegions(List<String> regions, boolean openEyes, boolean fill) {
        this.regions = regions == null ? new ArrayList<String>() : regions;
        this.useOpenEyes = openEyes;
        this.fillRegions = fill;
        overlay.invalidate();
    }

    public void takePicture(final FaceCameraCallback callback) {
        boolean shooting = shoot(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                boolean saved = false;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(imagePath);
                    out.write(data);
                    saved = true;
                } catch (IOException ignored) {
                    // Reported as a failed capture below.
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                            // The bytes are written or the capture already failed.
                        }
                    }
                }
                restartPreview();
                if (callback != null) {
                    callback.onCaptureFinished(saved);
                }
            }
        });
        if (!shooting && callback != null) {
            callback.onCaptureFinished(false);
        }
    }

    public void takePicture(final RenderPipeline.BitmapCallback callback) {
        boolean shooting = shoot(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap upright = null;
                if (shot != null) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, info);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(info.orientation);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // The preview the user saw was mirrored, so the shot is too.
                        matrix.postScale(-1, 1);
                    }
                    upright = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), matrix, true);
                }
                restartPreview();
                if (callback != null) {
                    callback.onBitmapReady(upright);
                }
            }
        });
        if (!shooting && callback != null) {
            callback.onBitmapReady(null);
        }
    }

    /**
     * False when there is no running preview to shoot from.
     */
    private boolean shoot(Camera.PictureCallback jpeg) {
        if (camera == null || !previewing) {
            return false;
        }
        previewing = false;
        camera.takePicture(null, null, jpeg);
        return true;
    }

    private void restartPreview() {
        previewing = false;
        startPreviewIfReady();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreviewIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
        wantPreview = true;
    }

    /** Draws the regions over the face found. */
    private class RegionOverlay extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        RegionOverlay(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#aaffffff"));
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            List<PointF> model = useOpenEyes ? modelOpenEyes : modelClosedEyes;
            if (faceEyes == null || model == null || model.size() < 2 || regions.isEmpty()) {
                return;
            }
            // Model eyes to face eyes: one scale, one turn and one shift.
            Matrix matrix = new Matrix();
            matrix.setPolyToPoly(new float[]{model.get(0).x, model.get(0).y, model.get(1).x, model.get(1).y}, 0,
                    new float[]{faceEyes[0].x, faceEyes[0].y, faceEyes[1].x, faceEyes[1].y}, 0, 2);
            paint.setStyle(fillRegions ? Paint.Style.FILL : Paint.Style.STROKE);
            for (String region : regions) {
                List<PointF> points = PathUtil.parsePoints(region);
                if (points.size() < 2) {
                    continue;
                }
                path.reset();
                path.moveTo(points.get(0).x, points.get(0).y);
                for (int i = 1; i < points.size(); i++) {
                    path.lineTo(points.get(i).x, points.get(i).y);
                }
                path.close();
                path.transform(matrix);
                canvas.drawPath(path, paint);
            }
        }
    }

    public interface FaceDetectListener {
        /**
         * @param faces count of faces now in view, 0 when none
         */
        void onFaceDetected(int faces);
    }

    public interface FaceCameraCallback {
        void onCaptureFinished(boolean success);
    }
}
