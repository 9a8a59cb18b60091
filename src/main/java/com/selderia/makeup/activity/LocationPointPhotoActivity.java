/*
 * Shows a photo from the album or camera, finds face landmarks on it, draws them and outline paths
 * over it, and uploads the result as the user's open-eye or closed-eye portrait. onCreate reads
 * the image path from the intent and loads it into a square stage as wide as the screen. onStart
 * shows a loading animation and posts faceDetectionTask after a delay. processBitmap beautifies
 * and saves the bitmap, runs detection and passes the points to onFaceDetected, which stores the
 * result, shows warning texts when an angle or ratio check fails, and draws the paths. OK or
 * re-identify uploads the saved file and point string, and the callback updates stored user info,
 * sends broadcasts and finishes.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.common.util.ListUtil;
import com.selderia.common.graphics.PathUtil;
import com.selderia.common.util.MessageUtil;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;
import com.selderia.jni.MeiyanFilter;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.PortraitEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.image.ApngDrawable;
import com.selderia.makeup.image.ImageLoaderHelper;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.studyshow.PortraitUploadRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MathUtil;
import com.selderia.makeup.util.PointUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PathView;
import com.selderia.makeup.view.SmartFacePointView;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocationPointPhotoActivity extends Activity implements View.OnClickListener {
    private TextView finishText;
    private ImageView loadingImage;
    private ViewGroup stageLayout;
    private ImageView photoView;
    /**
     * Set only when detection finds exactly one face; until then updateFacePoints and
     * submitPortrait do nothing.
     */
    private PortraitEntry result;
    private TextView faceInfoText1;
    private TextView faceInfoText2;
    private Button cancelButton;
    private Button okButton;
    private Button reIdentifyButton;
    private SmartFacePointView facePointView;
    Bitmap bitmap;
    String imagePath;
    /**
     * Set by onFaceDetected on success or failure, so a later onStart does not show the loading
     * image again.
     */
    private boolean detectionDone;
    /**
     * The beautified bitmap is written here by processBitmap, and submitPortrait uploads this file
     * rather than the file at imagePath.
     */
    private String tempImagePath = BitmapUtil.mSDCardImagePath + "makeupTemp.jpg";
    /**
     * Landmarks as "x,y;" pairs in bitmap pixels, built in processBitmap and sent with the upload.
     */
    private String facePointsStr;
    /**
     * Chooses which pair of stored portrait fields saveAndFinish writes, and is passed to the
     * upload request.
     */
    private boolean openEye = true;
    /**
     * 标识是否是从相册选择图片 true：相册 false：拍照
     * */
    private boolean fromAlbum = false;
    private File imageFile;
    private WeakReference<NetResponse> requestHolder;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_photo);

        // The face detector is set up here, before any detection runs.
        PushAgent.getInstance(this).onAppStart();

        FaceDetector.init(this);
        loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);

        fromAlbum = getIntent().getBooleanExtra("isFromAlbum", false);
        imagePath = getIntent().getStringExtra("imagePath");
        // With no image path there is nothing to show, so the activity closes before any view is
        // set up.
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        imageFile = new File(imagePath);
        openEye = getIntent().getBooleanExtra("isOpenEye", true);

        finishText = (TextView) findViewById(R.id.img_finish);
        loadingImage = (ImageView) findViewById(R.id.loading_apng);
        stageLayout = (ViewGroup) findViewById(R.id.layout_stage);
        faceInfoText1 = (TextView) findViewById(R.id.face_detail_info1);
        faceInfoText2 = (TextView) findViewById(R.id.face_detail_info2);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        if (fromAlbum) {
            cancelButton.setText("重选");
        } else {
            cancelButton.setText("重拍");
        }
        okButton = (Button) findViewById(R.id.btn_OK);
        reIdentifyButton = (Button) findViewById(R.id.btn_reIdentification);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        finishText.setOnClickListener(this);
        reIdentifyButton.setOnClickListener(this);

        facePointView = new SmartFacePointView(this);

        // The stage and the point view are both squares as wide as the screen, so the scale rate
        // used later is screen width divided by bitmap width.
        int width = MessageUtil.getScreenSize(this).x;
        ViewGroup.LayoutParams stageParams = stageLayout.getLayoutParams();
        stageParams.height = width;
        stageParams.width = width;
        stageLayout.setLayoutParams(stageParams);
        facePointView.setFixedSize(width, width);

        photoView = new ImageView(this);

        bitmap = BitmapUtil.doGetBitmap(imagePath);
        if (bitmap == null) {
            PrintUtil.showTextToast(this, getResources().getString(R.string.error_load_data));
            finish();
        }
        photoView.setImageBitmap(bitmap);

        // The photo is added first and the point view second, then raised, so the landmarks draw
        // on top of the photo.
        stageLayout.addView(photoView);
        stageLayout.addView(facePointView);
        stageLayout.bringChildToFront(facePointView);
    }

    /**
     * These helpers send bare intents with fixed action strings and no extras; onClick and
     * saveAndFinish choose which ones to send.
     */
    private void sendExitPictureBroadcast() {
        sendBroadcast(new Intent("com.android.intent.action.EXIT_PICTURE"));
    }

    private void sendMcaneraFinishBroadcast() {
        sendBroadcast(new Intent("com.android.intent.action.MCANERA_FINISH_ACTION"));
    }

    private void sendMakeupPhotoBroadcast() {
        sendBroadcast(new Intent("com.android.intent.action.MAKEUP_PHOTO_ACTION"));
    }

    private void sendMakeupDetailBroadcast() {
        sendBroadcast(new Intent("com.android.intent.action.MAKEUP_DETAIL_ACTION"));
    }

    private void sendPersonalTailorBroadcast() {
        sendBroadcast(new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The loading image is a screen-wide square centred in its parent, showing an APNG from
        // assets.
        if (!detectionDone) {
            int screenWidth = DeviceUtil.getScreenWidthInPx(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingImage
                    .getLayoutParams();
            params.height = screenWidth;
            params.width = screenWidth;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingImage.setLayoutParams(params);
            ImageLoaderHelper.getInstance().displayImage("assets://apng/bracket_interface.png", loadingImage,
                    new ImageLoaderHelper.DisplayOptions(200, true));
            loadingImage.setVisibility(View.VISIBLE);
        }
        // The task is posted on every start, whether or not detection has run; onDestroy removes
        // any pending post.
        handler.postDelayed(faceDetectionTask, 3000);
    }

    private void updateFacePoints() {
        if (result == null) {
            return;
        }
        int screenWidth = DeviceUtil.doGetScreenWidth(this);
        // Landmarks are in bitmap pixels, so they are scaled by the displayed width over the
        // bitmap width: for example 1080 / 720 gives 1.5.
        float rate = screenWidth * 1.0f / bitmap.getWidth();
        facePointView.setFacePoints(result.dlibMark, rate);
    }

    void processBitmap(Bitmap bitmap) {
        // OK and cancel stay disabled while detection runs; onFaceDetected makes cancel usable
        // again in both outcomes.
        okButton.setClickable(false);
        cancelButton.setClickable(false);
        cancelButton.setTextColor(getResources().getColor(R.color.lightGray));
        if (bitmap == null || tempImagePath == null) {
            return;
        }
        // The filter changes the bitmap in place, so the saved file and the detection below both
        // use the beautified image.
        MeiyanFilter.beautify(bitmap, 0, 1, 0.2f, 1.0f, false);

        BitmapUtil.doSaveBitmap(bitmap, tempImagePath);
        FaceDetector.detect(bitmap);
        // This local entry shadows the field; the field is only assigned in onFaceDetected when
        // detection succeeds.
        PortraitEntry result = new PortraitEntry();
        facePointsStr = "";
        ArrayList<PointF> pointFs = FaceInfo.getFacePoints(0);

        if (pointFs != null && pointFs.size() > 0) {
            for (int i = 0; i < pointFs.size(); i++) {
                // Builds one "x,y;" entry per point: points (1.5, 2.0) and (3.0, 4.0) give
                // "1.5,2.0;3.0,4.0;".
                facePointsStr += pointFs.get(i).x + "," + pointFs.get(i).y + ";";
            }
            result.dlibMark = facePointsStr;
            // Success needs points for face 0 and a face count of exactly one, so a photo with two
            // faces goes to the failure branch.
            onFaceDetected(result, pointFs, FaceInfo.getFaceCount() == 1);
        } else {
            onFaceDetected(result, pointFs, false);
        }
    }

    private void drawPathViews(String[] strings) {
        int screenWidth = DeviceUtil.doGetScreenWidth(this);
        // Each string is parsed, scaled to screen size, turned into a path and added as a 1-pixel
        // white stroked PathView on top of the stage.
        float rate = screenWidth * 1.0f / bitmap.getWidth();

        if (strings != null) {
            for (String str : strings) {
                float xOffset = 0;
                float yOffset = 0;
                List<PointF> points = getScaledPoints(str, -xOffset, -yOffset, rate);
                if (ListUtil.size(points) <= 1) {
                    return;
                }
                Path path = PathUtil.createPath(points);
                Rect bound = PathUtil.getBounds(path, 1.0f);
                PathView shape = new PathView(this);
                shape.setPath(path, bound);
                Paint paint = shape.getPaint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.0f);
                paint.setColor(Color.parseColor("#FFFFFFFF"));
                stageLayout.addView(shape);
                shape.bringToFront();
            }
        }

        loadingImage.setVisibility(View.GONE);
    }

    /**
     * 解析点位字符串，加上偏移后按比例缩放
     */
    public List<PointF> getScaledPoints(String points, float xOffset, float yOffset,
            float rate) {
        // Returns null, not an empty list, when parsing gives no points, and ListUtil.size is used
        // on that result; for example (10, 20) with zero offsets and rate 2.5 becomes (25, 50).
        List<PointF> res = null;
        List<PointF> oldPoints = PathUtil.parsePoints(points);
        if (!ListUtil.isEmpty(oldPoints)) {
            res = new ArrayList<PointF>(oldPoints.size());
            for (PointF old : oldPoints) {
                PointF scaled = new PointF((old.x + xOffset) * rate,
                        (old.y + yOffset) * rate);
                res.add(scaled);
            }
        }
        return res;
    }

    /**
     * Used by onStart to post faceDetectionTask with a delay, and by onDestroy to remove it.
     */
    Handler handler = new LocationPointPhotoHandler(this);

    private boolean isAngleOffset(double angle) {
        // Treats the angle as radians, converting with π taken as 3.1415926, and flags anything
        // beyond ±8 degrees: 0.15 rad is about 8.59 degrees and is flagged, while 0.1 rad is about
        // 5.73 degrees and is not.
        return ((angle * 180.0) / 3.1415926 > 8 || (angle * 180.0) / 3.1415926 < -8);
    }

    private boolean isRatioUnbalanced(double d1, double d2) {
        boolean unbalanced = true;
        // x:默认设置为1.3,
        if (d1 > d2) {
            if ((d1 / d2) > 1.3) {
                unbalanced = true;
            } else {
                unbalanced = false;
            }
        } else {
            if ((d2 / d1) > 1.3) {
                unbalanced = true;
            } else {
                unbalanced = false;
            }
        }
        return unbalanced;
    }

    protected void onFaceDetected(PortraitEntry result, ArrayList<PointF> pointFs, Boolean isDetectedSuccess) {
        // The loading animation is stopped in both outcomes, and detectionDone is set so onStart
        // will not show it again.
        ApngDrawable anim = ApngDrawable.getFromView(loadingImage);
        if (anim != null) {
            anim.stop();
        }
        detectionDone = true;
        if (isDetectedSuccess) {
            this.result = result;
            updateFacePoints();
            okButton.setClickable(true);
            reIdentifyButton.setTextColor(getResources().getColor(R.color.lightGray));
            // Reads indices 0, 32, 71 and 74 directly, so success requires at least 75 points.
            double angle = MathUtil.gps2d(pointFs.get(71).x, pointFs.get(71).y,
                    pointFs.get(74).x, pointFs.get(74).y);
            double d1 = MathUtil.OuShiJuLi(pointFs.get(0), pointFs.get(71));
            double d2 = MathUtil.OuShiJuLi(pointFs.get(32), pointFs.get(71));

            boolean is1, is2;
            is1 = isAngleOffset(angle);
            is2 = isRatioUnbalanced(d1, d2);
            // The two warning texts are shown or hidden on their own, so either check, both or
            // neither can show.
            if (is1 && is2) {
                // 添加提示信息
                faceInfoText1.setVisibility(View.VISIBLE);
                faceInfoText1.setText(getResources().getString(R.string.phone_error_one));
                faceInfoText2.setVisibility(View.VISIBLE);
                faceInfoText2.setText(getResources().getString(R.string.phone_error_two));
            } else if (is1) {
                faceInfoText1.setVisibility(View.VISIBLE);
                faceInfoText2.setVisibility(View.GONE);
                faceInfoText1.setText(getResources().getString(R.string.phone_error_one));
            } else if (is2) {
                faceInfoText1.setVisibility(View.GONE);
                faceInfoText2.setVisibility(View.VISIBLE);
                faceInfoText2.setText(getResources().getString(R.string.phone_error_two));
            } else {
                faceInfoText1.setVisibility(View.GONE);
                faceInfoText2.setVisibility(View.GONE);
            }
            okButton.setTextColor(getResources().getColor(R.color.black));

            // Nine outline strings are built from fixed index ranges of the landmark list in the
            // "x,y;" form that getScaledPoints parses, then drawn by drawPathViews.
            String strs[] = new String[9];
            strs[0] = PointUtil.getPointXYStr(pointFs, 0, 32, true) + ";"
                    + PointUtil.getPointXYStr(pointFs, 0, 32, false);
            strs[1] = PointUtil.getPointXYStr(pointFs, 33, 41, true) + ";"
                    + PointUtil.getOneXYStr(pointFs, 33);
            strs[2] = PointUtil.getPointXYStr(pointFs, 42, 46, false) + ";"
                    + PointUtil.getPointXYStr(pointFs, 46, 50, false);
            strs[3] = PointUtil.getPointXYStr(pointFs, 76, 84, true) + ";"
                    + PointUtil.getPointXYStr(pointFs, 76, 84, false);
            strs[4] = PointUtil.getPointXYStr(pointFs, 71, 74, true) + ";"
                    + PointUtil.getPointXYStr(pointFs, 71, 74, false);
            strs[5] = PointUtil.getPointXYStr(pointFs, 51, 58, true) + ";"
                    + PointUtil.getOneXYStr(pointFs, 51);
            strs[6] = PointUtil.getPointXYStr(pointFs, 61, 65, false) + ";"
                    + PointUtil.getPointXYStr(pointFs, 65, 68, false);
            strs[7] = PointUtil.getPointXYStr(pointFs, 86, 92, true) + ";"
                    + PointUtil.getPointXYStr(pointFs, 98, 102, false);
            strs[8] = PointUtil.getOneXYStr(pointFs, 86) + ";"
                    + PointUtil.getPointXYStr(pointFs, 92, 97, false) + ";"
                    + PointUtil.getPointXYStr(pointFs, 102, 105, true) + ";"
                    + PointUtil.getOneXYStr(pointFs, 98);
            drawPathViews(strs);
        } else {
            // On failure the result field keeps its earlier value, so OK and re-identify submit
            // nothing unless an earlier detection succeeded.
            loadingImage.setVisibility(View.GONE);
            reIdentifyButton.setTextColor(getResources().getColor(R.color.white));
            PrintUtil.showTextToast(this, "人脸识别错误");
        }

        // Cancel was disabled in processBitmap and is usable again in both outcomes.
        cancelButton.setClickable(true);
        cancelButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onResume() {
        super.onResume();
        DataUtil.getInstance().doOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        // Removing the pending task keeps the delayed detection from running after the activity is
        // destroyed.
        handler.removeCallbacks(faceDetectionTask);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_finish:
                // Closing from an album photo also sends the exit-picture broadcast; the camera
                // case sends only the camera-finish one.
                if (fromAlbum) {
                    sendExitPictureBroadcast();
                    sendMcaneraFinishBroadcast();
                } else {
                    sendMcaneraFinishBroadcast();
                }
                finish();
                overridePendingTransition(R.anim.allpicture_bottom_in, R.anim.allpicture_bottom_out);
                break;
            case R.id.btn_cancel:
                finish();
                overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
                break;
            case R.id.btn_OK:
            // OK and re-identify do the same thing: upload the current result again.
            case R.id.btn_reIdentification:
                submitPortrait();
                break;
            default:
                break;
        }
    }

    private void submitPortrait() {
        // Does nothing until a detection has succeeded, and does nothing without a user id, with
        // no message to the user.
        if (result == null) {
            return;
        }

        String uid = ShareSaveUtil.doGetUserID(this);
        if (!TextUtils.isEmpty(uid)) {
            // OK stays disabled until the callback calls saveAndFinish or saveFailed.
            okButton.setClickable(false);
            reIdentifyButton.setTextColor(getResources().getColor(R.color.lightGray));
            loadingDialog.show();

            File file = new File(tempImagePath);
            PortraitUploadRequest req = new PortraitUploadRequest(openEye,file,facePointsStr,uid);
            // The callback holds the activity weakly, so an upload in progress does not keep a
            // destroyed activity alive.
            NetworkManager.getInstance(this).sendRequest(req, new PhotoUploadCallback(this));
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; if the activity has been
     * collected when the response arrives, the response is ignored.
     */
    private static class PhotoUploadCallback implements ResponseListener {
        WeakReference<LocationPointPhotoActivity> activityRef;

        PhotoUploadCallback(LocationPointPhotoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object isOk, NetError err) {
            handleResponse(response, (Boolean) isOk, err);
        }

        public void handleResponse(NetResponse response, Boolean isOk, NetError err) {
            LocationPointPhotoActivity activity = activityRef.get();
            if (activity != null) {
                activity.loadingDialog.dismiss();
                // The result is read before isOk is checked, and success needs both isOk and a
                // non-null PortraitEntry.
                PortraitEntry result = (PortraitEntry) response.getResult();
                if (isOk && result != null) {
                    // When the response carries points earned, the gold toast replaces the plain
                    // success message.
                    if (result.integral != null) {
                        PrintUtil.doShowGoldToast(activity, result.integral);
                    } else {
                        PrintUtil.showTextToast(activity, "保存成功");
                    }
                    activity.saveAndFinish(result);
                } else {
                    activity.saveFailed();
                }
            }
        }
    }

    private void saveAndFinish(PortraitEntry result) {
        // Stored user info is read, one pair of portrait fields is updated and the entry is
        // written back under the same keys.
        UserInfoEntry entry = KVDao.doGetUserInfoEntity(
                "USERINFOENTITY", "KVDAOID");
        if (entry != null && result != null) {
            // The open-eye and closed-eye portraits are kept apart, and each stores both the image
            // url and the icon url.
            if (openEye) {
                entry.openEyePortrait = result.url;
                entry.openEyeIcon = result.iconUrl;
            } else {
                entry.closeEyePortrait = result.url;
                entry.closeEyeIcon = result.iconUrl;
            }
            KVDao.doSetValue("USERINFOENTITY", entry, "KVDAOID");
            okButton.setClickable(true);
            // Five broadcasts go out before the activity finishes, and the result code 4 goes back
            // to the caller.
            sendMcaneraFinishBroadcast();
            sendMakeupPhotoBroadcast();
            sendMakeupDetailBroadcast();
            sendExitPictureBroadcast();
            sendPersonalTailorBroadcast();
            setResult(4);
            finish();
            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        } else {
            // If no user info is stored, the upload still happened but nothing is saved locally,
            // and the user sees the failure message.
            saveFailed();
        }
    }

    /** OK and re-identify are usable again, so she can retry. */
    private void saveFailed() {
        // This undoes what submitPortrait did when it disabled OK and greyed re-identify.
        okButton.setClickable(true);
        reIdentifyButton.setTextColor(getResources().getColor(R.color.black));
        PrintUtil.showTextToast(this, "保存失败，请重试");
    }

    /**
     * Posted 3000 ms after each onStart through the handler; it is built with a reference to this
     * activity.
     */
    Runnable faceDetectionTask = new FaceDetectionRunnable(this);
}
