/*
 * Shows a captured photo in a square stage, finds facial landmarks on it, draws their outlines,
 * uploads the photo for an analysis report, and lets the user save it as an eye-open or eye-closed
 * portrait. onCreate takes the photo from the static sourceBitmap. Three seconds later DelayTask
 * posts message 1 to DelayHandler, which runs processCapturedBitmap, onFaceDetected, drawFacePaths
 * and requestAnalysis in turn. AnalyseCallback passes the server result to showAnalysedResult,
 * which fills the report, two recommended lessons and a timer-rotated banner. The re-identify
 * button runs submitPortrait, whose callback stores the returned urls in the user record, sends
 * broadcasts and closes the screen.
 */
package com.selderia.makeup.imagePicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.selderia.common.util.CollectionUtil;
import com.selderia.common.device.ScreenUtil;
import com.selderia.common.graphics.PathUtil;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;
import com.selderia.jni.MeiyanFilter;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeUpDetailActivity;
import com.selderia.makeup.adapter.ViewPagerAdapter;
import com.selderia.makeup.beans.PortraitEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.PortraitUpdateEvent;
import com.selderia.makeup.image.ApngDrawable;
import com.selderia.makeup.image.ImageLoaderHelper;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.mirror.MirrorReportRequest;
import com.selderia.makeup.network.studyshow.PortraitUploadRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.util.MathUtil;
import com.selderia.makeup.util.PointUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PathView;
import com.selderia.makeup.view.SmartFacePointView;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MMirrorRecPhotoActivity extends Activity implements View.OnClickListener {
    /**
     * Read once by onCreate, which moves it into currentBitmap and clears it. After that the
     * static no longer refers to the bitmap, and a later launch cannot pick up the same one.
     */
    static Bitmap sourceBitmap;
    /**
     * Bitmap shown on the stage and passed to detection. Its width sets the view scale used for
     * dots and outlines, which is screen width divided by bitmap width. onDestroy recycles it.
     */
    Bitmap currentBitmap;
    /**
     * Set in processCapturedBitmap to the saved image file. requestAnalysis uploads it, so it has
     * to be set before drawFacePaths reaches requestAnalysis.
     */
    private File photoFile;
    /**
     * Stays false until onFaceDetected runs.
     */
    private boolean hasFaceResult;
    private ViewGroup stageLayout;
    private ImageView photoImage;
    private ImageView backImage;
    /**
     * Set only when exactly one face was detected. submitPortrait does nothing while it is null.
     */
    private PortraitEntry portraitEntry;
    private Button reIdentifyButton;
    private SmartFacePointView facePointView;
    @InjectView(R.id.map_title)
    RelativeLayout map_title;
    @InjectView(R.id.analysed_text)
    RelativeLayout analysed_text;

    @InjectView(R.id.recommend_text)
    RelativeLayout recommend_text;

    @InjectView(R.id.scan_again_iv)
    ImageView scan_again_iv;
    @InjectView(R.id.result_layout)
    LinearLayout result_layout;
    @InjectView(R.id.map_arrow)
    ImageView map_arrow;
    @InjectView(R.id.report_arrow)
    ImageView report_arrow;
    @InjectView(R.id.recommend_arrow)
    ImageView recommend_arrow;
    @InjectView(R.id.recommend_fatherlayout)
    LinearLayout recommend_fatherlayout;
    @InjectView(R.id.report_text)
    TextView report_text;
    @InjectView(R.id.report_layout)
    LinearLayout report_layout;
    @InjectView(R.id.tips_layout)
    RelativeLayout tips_layout;
    @InjectView(R.id.layout_loading)
    LinearLayout layout_loading;
    @InjectView(R.id.iv_loading)
    ImageView iv_loading;
    @InjectView(R.id.bootm_util_layout)
    LinearLayout bootm_util_layout;
    @InjectView(R.id.try_recommendlist)
    LinearLayout tryRecommendList;
    @InjectView(R.id.recommend_iv_one)
    ImageView recommend_iv_one;
    @InjectView(R.id.recommend_iv_two)
    ImageView recommend_iv_two;

    private TextView faceInfoText1;
    private TextView faceInfoText2;

    /**
     * Comes from the intent extra isOpenEye, defaulting to true. It is sent with the portrait
     * upload and decides which pair of user fields savePortraitToUser fills.
     */
    private boolean isOpenEye = true;
    private boolean isFromAlbum = false;
    private String textWords;
    /**
     * Face landmarks as "x,y;" pairs, built in processCapturedBitmap and sent with the portrait
     * upload.
     */
    private String faceDataString;
    private DisplayImageOptions imageOptions;
    private WeakReference<NetResponse> callbackRef;
    private LoadingDialog loadingDialog;
    private ImageView loadingApngImage;
    private Context context;


    private List<MainBannerEntity> bannerList;
    private ViewPagerAdapter adPagerAdapter;
    private Timer adTimer;
    private TimerTask adTimerTask;
    @InjectView(R.id.header_mainlayout)
    RelativeLayout mViewPagerContainer;

    @InjectView(R.id.indicator_fatherlayout)
    LinearLayout indicator_fatherlayout;

    @InjectView(R.id.indicator)
    IconPageIndicator mPageIndicator;

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    /**
     * The list the banner adapter reads. showAnalysedResult clears and refills it on each result,
     * so banners from an earlier result do not remain.
     */
    List<MainBannerEntity> adBannerList = new ArrayList<MainBannerEntity>();

    Handler uiHandler = new UiHandler(this);
    /**
     * A fixed path, so each capture overwrites the previously saved image.
     */
    private String savedImagePath = BitmapUtil.mSDCardImagePath + "mirrorUpdata.jpg";

    private ArrayList<MakeupLessonEntry> lessonList = new ArrayList<MakeupLessonEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirrorpoint_photo);

        PushAgent.getInstance(this).onAppStart();
        // Must follow setContentView, because injection looks views up in the inflated layout.
        Views.inject(this);
        context = this;
        // Initialises the native detector before processCapturedBitmap calls FaceDetector.detect.
        FaceDetector.init(this);
        loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);
        textWords = getIntent().getStringExtra("textWords");
        isFromAlbum = getIntent().getBooleanExtra("isFromAlbum", false);
        isOpenEye = getIntent().getBooleanExtra("isOpenEye", true);
        backImage = (ImageView) findViewById(R.id.back_img_cancel);
        loadingApngImage = (ImageView) findViewById(R.id.loading_apng);
        stageLayout = (ViewGroup) findViewById(R.id.layout_stage);
        faceInfoText1 = (TextView) findViewById(R.id.face_detail_info1);
        faceInfoText2 = (TextView) findViewById(R.id.face_detail_info2);
        reIdentifyButton = (Button) findViewById(R.id.btn_reIdentification);
        backImage.setOnClickListener(this);
        reIdentifyButton.setOnClickListener(this);
        facePointView = new SmartFacePointView(this);
        int magic_width = ScreenUtil.getScreenSize(this).x;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stageLayout.getLayoutParams();
        params.height = magic_width;
        params.width = magic_width;
        params.topMargin = DimenUtils.dp2px(this, 55);
        stageLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams params_loading = (RelativeLayout.LayoutParams) loadingApngImage.getLayoutParams();
        params_loading.height = magic_width;
        params_loading.width = magic_width;
        params_loading.topMargin = DimenUtils.dp2px(this, 65);
        loadingApngImage.setLayoutParams(params_loading);


        facePointView.setFixedSize(magic_width, magic_width);

        photoImage = new ImageView(this);
        currentBitmap = sourceBitmap;
        sourceBitmap = null;
        // Without a photo, the screen shows a load-error toast, sets result code 11 and finishes.
        if (currentBitmap == null) {
            PrintUtil.showTextToast(this,
                    getResources().getString(R.string.error_load_data));
            setResult(11);
            finish();
        }
        photoImage.setImageBitmap(currentBitmap);
        stageLayout.addView(photoImage);
        // facePointView is added after photoImage and brought to the front, so the landmark dots
        // draw over the photo.
        stageLayout.addView(facePointView);
        stageLayout.bringChildToFront(facePointView);
        bannerList=new ArrayList<MainBannerEntity>();
        if(!hasFaceResult){
            // Takes the loading image's params set above, adds centring, and plays the bracket
            // APNG while detection is pending. onFaceDetected stops the animation, and
            // drawFacePaths or the failure branch hides the image.
            RelativeLayout.LayoutParams fileparams = (RelativeLayout.LayoutParams) loadingApngImage.getLayoutParams();
            fileparams.height = magic_width;
            fileparams.width = magic_width;
            fileparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingApngImage.setLayoutParams(fileparams);
            ImageLoaderHelper.getInstance().display(
                    "assets://apng/bracket_interface.png",
                    loadingApngImage, new ImageLoaderHelper.ApngDisplayOptions(
                            200, true));
            loadingApngImage.setVisibility(View.VISIBLE);
        }
        // Detection starts 3000 ms after creation. onDestroy removes this callback if the screen
        // closes first.
        delayHandler.postDelayed(delayTask, 3000);
    }


    /**
     * Uploads photoFile with the stored user id. The answer goes to AnalyseCallback, which holds
     * the activity only through a WeakReference, so a response that arrives after the activity is
     * collected is dropped.
     */
    private void requestAnalysis() {
        String userId = ShareSaveUtil.doGetUserID(this);
        MirrorReportRequest request = new MirrorReportRequest(userId, photoFile);
        NetworkManager.getInstance(this).sendRequest(request, new AnalyseCallback(this));
    }

    /**
     * Static, so a pending request does not keep the activity alive. It turns the network answer
     * into either showAnalysedResult or the failure state.
     */
    private static class AnalyseCallback implements ResponseListener {
        WeakReference<MMirrorRecPhotoActivity> activityRef;

        public AnalyseCallback(MMirrorRecPhotoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object data, NetError error) {
            // data carries only the success flag. The payload comes from response.getResult().
            Boolean successed = (Boolean) data;
            handleResponse(response, successed, error);
        }

        /**
         * On success, casts the result to MirrorAnalysedEntry and shows it unless it is null. On
         * failure, shows the error toast and switches iv_loading to the scan-failed image; the
         * loading layout stays visible.
         */
        public void handleResponse(NetResponse response, Boolean successed, NetError error) {
            MMirrorRecPhotoActivity activity = activityRef.get();
            if (activity != null) {
                if (successed == true) {
                    MirrorAnalysedEntry entry = (MirrorAnalysedEntry) response.getResult();

                    if (entry != null) {
                        activity.showAnalysedResult(entry);
                    }
                } else {
                    PrintUtil.showErrorToast(activity, error);
                    activity.iv_loading.setBackground(activity.getResources().getDrawable(R.mipmap.img_scan_fail));
                }
            }

        }
    }

    /**
     * Fills the collapsible report sections, the lesson cards and the banner, then swaps the
     * loading layout for the result layout. entry.desc is trimmed before the empty check, so it
     * must not be null; empty text leaves report_text unchanged. Each descList item inflates one
     * item_image_text row, and the rows replace any earlier ones.
     */
    private void showAnalysedResult(MirrorAnalysedEntry entry) {
        String repport = entry.desc.trim();
        if(!TextUtils.isEmpty(repport)){
            Spanned repportStr=Html.fromHtml(repport);
            report_text.setText(repportStr);
        }
        if (entry.descList != null && entry.descList.size() > 0) {
            report_layout.removeAllViews();
            for (String str : entry.descList) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_image_text, null);
                TextView tv = (TextView) view.findViewById(R.id.report_text);
                tv.setText(str);
                report_layout.addView(view);
            }
        }

        // Lesson cards need at least two courses because indices 0 and 1 are read; with fewer, the
        // row is hidden. Each card is (window width − 45 dp) / 2 wide and half that high. For
        // example, at 1080 px and density 3, (1080 − 135) / 2 gives 472 px wide and 236 px high.
        if (entry.courseList != null && entry.courseList.size() > 1) {
            tryRecommendList.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams paramsOne = (LinearLayout.LayoutParams) recommend_iv_one.getLayoutParams();
            paramsOne.width = (DimenUtils.getWindowWidth(this) - DimenUtils
                    .dp2px(this, 45)) / 2;
            paramsOne.height = paramsOne.width / 2;
            recommend_iv_one.setLayoutParams(paramsOne);

            LinearLayout.LayoutParams paramsTwo = (LinearLayout.LayoutParams) recommend_iv_two.getLayoutParams();
            paramsTwo.width = (DimenUtils.getWindowWidth(this) - DimenUtils
                    .dp2px(this, 45)) / 2;
            paramsTwo.height = paramsTwo.width / 2;
            // This margin is 15 raw pixels, not dp.
            paramsTwo.leftMargin = 15;
            recommend_iv_two.setLayoutParams(paramsTwo);

            if (entry.courseList.get(0).thumbnail != null && !TextUtils.isEmpty(entry.courseList.get(0).thumbnail.image)) {
                ImageLoader.getInstance().displayImage(entry.courseList.get(0).thumbnail.image, recommend_iv_one, imageOptions);
            }
            if (entry.courseList.get(1).thumbnail != null && !TextUtils.isEmpty(entry.courseList.get(1).thumbnail.image)) {
                ImageLoader.getInstance().displayImage(entry.courseList.get(1).thumbnail.image, recommend_iv_two, imageOptions);
            }
            recommend_iv_one.setOnClickListener(new RecommendOneClickListener(this, entry));
            recommend_iv_two.setOnClickListener(new RecommendTwoClickListener(this, entry));

        } else {
            tryRecommendList.setVisibility(View.GONE);
        }
        layout_loading.setVisibility(View.GONE);
        result_layout.setVisibility(View.VISIBLE);
        // Cleared before refilling, so a repeated result does not append to the old list.
        adBannerList.clear();
        bannerList = entry.advertisement;

        if (bannerList != null && bannerList.size() > 0) {
            adBannerList.addAll(bannerList);
            indicator_fatherlayout.setVisibility(View.VISIBLE);
            mViewPagerContainer.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mViewPagerContainer.getLayoutParams();
            // Banner height is (screen width − 30 dp) / 2. For example, at 1080 px and density 3,
            // (1080 − 90) / 2 = 495 px.
            params.height = (DeviceUtil.doGetScreenWidth(MMirrorRecPhotoActivity.this) - DimenUtils.dp2px(MMirrorRecPhotoActivity.this, 30)) / 2;
            mViewPagerContainer.setLayoutParams(params);
            setupAdBanner();
        } else {
            indicator_fatherlayout.setVisibility(View.GONE);
            mViewPagerContainer.setVisibility(View.GONE);
        }

        // Auto-scroll and the page indicator are used only with two or more banners. With one
        // banner the indicator is INVISIBLE, so it still keeps its space.
        if (adBannerList.size() > 1) {
            startAdTimer();
            mPageIndicator.setVisibility(View.VISIBLE);
        } else {
            mPageIndicator.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Builds a new adapter over adBannerList, so it must run after that list is filled. The
     * indicator is bound to the pager only after the adapter is set.
     */
    private void setupAdBanner() {
        adPagerAdapter = new ViewPagerAdapter(this, "Event_Makeup_Mirror_Ad_ID");
        adPagerAdapter.setData(adBannerList);
        mViewPager.setAdapter(adPagerAdapter);
        mPageIndicator.setViewPager(mViewPager);
    }

    /**
     * Stops any running timer first, so repeated calls never leave two timers firing. AdTimerTask
     * first runs DELAY_MS (5000 ms) after scheduling and then every DELAY_MS.
     */
    private void startAdTimer() {
        stopAdTimer();
        adTimer = new Timer();
        adTimerTask = new AdTimerTask(this);
        adTimer.schedule(adTimerTask, DELAY_MS, DELAY_MS);
    }

    /**
     * Cancels and drops the timer and the task separately; either one that is already null is
     * skipped.
     */
    private void stopAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (adTimerTask != null) {
            adTimerTask.cancel();
            adTimerTask = null;
        }
    }

    /**
     * Does nothing for a null entry or one without an Id. Otherwise opens MakeUpDetailActivity
     * with the lesson Id and position as extras.
     */
    void openMakeupDetail(MakeupLessonEntry lessonEntry, int position) {

        if (lessonEntry != null && lessonEntry.Id != null) {
            Intent intent = new Intent(this, MakeUpDetailActivity.class);
            intent.putExtra("mPosition", position);
            intent.putExtra("MakeupItemId", lessonEntry.Id);
            startActivity(intent);
        }
    }


    /**
     * These broadcasts carry no extras, only the action string. savePortraitToUser sends all five
     * after a successful save.
     */
    private void sendExitPictureBroadcast() {
        sendBroadcast(new Intent("com.android.intent.action.EXIT_PICTURE"));
    }


    private void sendFinishCameraBroadcast() {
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

    /**
     * Scales the stored landmarks from bitmap pixels to view pixels. For example, a 720 px wide
     * bitmap on a 1080 px wide screen gives dSize 1.5. currentBitmap must not be null.
     */
    private void updateFacePoints() {
        if (portraitEntry != null) {
            float dSize = DeviceUtil.doGetScreenWidth(this) * 1.0f / currentBitmap.getWidth();
            facePointView.setFacePoints(portraitEntry.dlibMark, dSize);
        }
    }

    /**
     * Runs on the main thread through DelayHandler. It applies MeiyanFilter to the bitmap before
     * saving it to savedImagePath, detects faces, and turns face 0's landmarks into text. For
     * example, points (12.0, 34.5) and (56.0, 78.0) give "12.0,34.5;56.0,78.0;". The flag passed
     * on is true only when exactly one face was found.
     */
    private void processCapturedBitmap(Bitmap bitmap) {
        if (bitmap != null && savedImagePath != null) {
            MeiyanFilter.beautify(bitmap, 0, 1, 0.2f, 1.0f, false);
            BitmapUtil.doSaveBitmap(bitmap, savedImagePath);
            FaceDetector.detect(bitmap);
            PortraitEntry entry = new PortraitEntry();

            // Reset before building, so a second run does not append to the old text.
            faceDataString = "";
            ArrayList<PointF> points = FaceInfo.getFacePoints(0);
            for (int i = 0; i < points.size(); i++) {
                faceDataString += (points.get(i).x + "," + points.get(i).y + ";");
            }
            entry.dlibMark = faceDataString;

            photoFile = new File(savedImagePath);

            int magic_width = ScreenUtil.getScreenSize(this).x;
            // tips_layout gets the same square size and top margin as the stage.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tips_layout.getLayoutParams();
            params.height = magic_width;
            params.width = magic_width;
            params.topMargin = DimenUtils.dp2px(this, 55);
            tips_layout.setLayoutParams(params);
            onFaceDetected(entry, points, FaceInfo.getFaceCount() == 1);
        }
    }

    /**
     * Turns each outline string into a white, 1 px stroked PathView, using the same screen/bitmap
     * scale as the landmark dots. Each view is brought to the front, so outlines stay above the
     * photo and dots. It then requests the analysis and hides the loading image.
     */
    private void drawFacePaths(String[] faceStrings) {
        float dSize = DeviceUtil.doGetScreenWidth(this) * 1.0f / currentBitmap.getWidth();
        if (faceStrings != null) {
            for (String face : faceStrings) {
                List<PointF> points = null;
                points = parsePathPoints(face, 0.0f, 0.0f, dSize);
                int pointNum = CollectionUtil.getSize(points);
                if (pointNum <= 1) {
                    return;
                }
                Path path = PathUtil.buildPath(points);
                Rect bounds = PathUtil.computeRect(path, 1.0f);
                PathView pathView = new PathView(this);
                pathView.setPath(path, bounds);
                Paint paint = pathView.getPaint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1f);
                paint.setColor(Color.parseColor("#FFFFFFFF"));
                stageLayout.addView(pathView);
                pathView.bringToFront();
            }
        }
        requestAnalysis();
        loadingApngImage.setVisibility(View.GONE);
    }

    /**
     * Parses the "x,y;" text through PathUtil and maps each point to ((x + offsetX) * dSize, (y +
     * offsetY) * dSize). Returns null when nothing parses. For example, (100, 40) with zero
     * offsets and dSize 1.5 becomes (150, 60).
     */
    public List<PointF> parsePathPoints(String source, float offsetX, float offsetY, float dSize) {
        List<PointF> points = null;
        points = PathUtil.parsePoints(source);
        if (!CollectionUtil.isEmpty(points)) {
            List<PointF> viewPoints = new ArrayList<PointF>(points.size());
            PointF phothPoint = null;
            for (PointF oldPoint : points) {
                phothPoint = new PointF(
                        ((oldPoint.x - 0) + offsetX) * dSize,
                        ((oldPoint.y - 0) + offsetY)
                                * dSize);
                viewPoints.add(phothPoint);
            }
            return (viewPoints);
        }
        return null;
    }


    /**
     * 人脸 角度
     */
    private boolean isHeadTilted(double angle) {
        // Converts the radian angle to degrees and flags more than 8 degrees in either direction.
        // For example, 0.15 rad ≈ 8.59° counts as tilted, while 0.1 rad ≈ 5.73° does not.
        return ((angle * 180) / 3.1415926 > 8 || (angle * 180) / 3.1415926 < -8);
    }

    /**
     * 人脸 不平衡
     */
    private boolean isFaceRatioUnbalanced(double right, double left) {
        // Divides the larger distance by the smaller, so argument order does not matter. For
        // example, 14 and 10 give 1.4 > 1.3, which is unbalanced; 13 and 10 give exactly 1.3,
        // which is not.
        if (right > left) {
            return (right / left > 1.3);
        } else {
            return (left / right > 1.3);
        }
    }

    /**
     * Stops the loading animation, then either checks the pose and draws outlines for a single
     * face, or shows the failure state. The pose check uses the angle from point 71 to point 74
     * and the distances from points 0 and 32 to point 71. Tilt shows phone_error_one, imbalance
     * shows phone_error_two, both show both texts, and neither hides both.
     */
    protected void onFaceDetected(PortraitEntry portraitEntry, ArrayList<PointF> points, Boolean flag) {
        ApngDrawable animator = ApngDrawable.getFromView(loadingApngImage);
        if (animator != null) {
            animator.stop();
        }
        hasFaceResult = true;
        if (flag) {
            this.portraitEntry = portraitEntry;
            updateFacePoints();
            // The button is light gray after a single-face result and white after a failed one.
            reIdentifyButton.setTextColor(getResources().getColor(R.color.lightGray));
            double angle = MathUtil.gps2d(points.get(71).x, points.get(71).y, points.get(74).x, points.get(74).y);
            double distance1 = MathUtil.OuShiJuLi(points.get(0), points.get(71));
            double distance2 = MathUtil.OuShiJuLi(points.get(32), points.get(71));
            if (isHeadTilted(angle) && isFaceRatioUnbalanced(distance1, distance2)) {
                faceInfoText1.setVisibility(View.VISIBLE);
                faceInfoText1.setText(getResources().getString(R.string.phone_error_one));
                faceInfoText2.setVisibility(View.VISIBLE);
                faceInfoText2.setText(getResources().getString(R.string.phone_error_two));
            } else if (isHeadTilted(angle)) {
                faceInfoText1.setVisibility(View.VISIBLE);
                faceInfoText2.setVisibility(View.GONE);
                faceInfoText1.setText(getResources().getString(R.string.phone_error_one));
            } else if (isFaceRatioUnbalanced(distance1, distance2)) {
                faceInfoText1.setVisibility(View.GONE);
                faceInfoText2.setVisibility(View.VISIBLE);
                faceInfoText2.setText(getResources().getString(R.string.phone_error_two));
            } else {
                faceInfoText1.setVisibility(View.GONE);
                faceInfoText2.setVisibility(View.GONE);
            }

            // outline strings of the landmark groups drawn over the photo
            String faceStrings[] = {
                    PointUtil.getPointXYStr(points, 0, 32, true) + ";"
                            + PointUtil.getPointXYStr(points, 0, 32, false),
                    PointUtil.getPointXYStr(points, 33, 41, true) + ";"
                            + PointUtil.getOneXYStr(points, 33),
                    PointUtil.getPointXYStr(points, 42, 46, false) + ";"
                            + PointUtil.getPointXYStr(points, 46, 50, false),
                    PointUtil.getPointXYStr(points, 76, 84, true) + ";"
                            + PointUtil.getPointXYStr(points, 76, 84, false),
                    PointUtil.getPointXYStr(points, 71, 74, true) + ";"
                            + PointUtil.getPointXYStr(points, 71, 74, false),
                    PointUtil.getPointXYStr(points, 51, 58, true) + ";"
                            + PointUtil.getOneXYStr(points, 51),
                    PointUtil.getPointXYStr(points, 61, 65, false) + ";"
                            + PointUtil.getPointXYStr(points, 65, 68, false),
                    PointUtil.getPointXYStr(points, 86, 92, true) + ";"
                            + PointUtil.getPointXYStr(points, 98, 102, false),
                    PointUtil.getOneXYStr(points, 86) + ";"
                            + PointUtil.getPointXYStr(points, 92, 97, false) + ";"
                            + PointUtil.getPointXYStr(points, 102, 105, true) + ";"
                            + PointUtil.getOneXYStr(points, 98),
            };

            // Drawing also triggers the analysis request, so the report is fetched only when this
            // single-face branch runs.
            drawFacePaths(faceStrings);
        } else {
            // No single face: hides the loading image, restores the white button, shows the
            // scan-failed image and a toast, and requests no analysis.
            loadingApngImage.setVisibility(View.GONE);
            reIdentifyButton.setTextColor(getResources().getColor(R.color.white));
            iv_loading.setBackground(getResources().getDrawable(R.mipmap.img_scan_fail));
            PrintUtil.showTextToast(this, "人脸识别错误");
        }
    }

    /**
     * Created on the main thread, so processCapturedBitmap and the view changes it leads to run
     * there.
     */
    Handler delayHandler = new DelayHandler(this);
    Runnable delayTask = new DelayTask(this);

    /**
     * Runs processCapturedBitmap for message 1 and ignores other codes. It also ignores any
     * message that arrives after the activity has been collected.
     */
    private static class DelayHandler extends Handler {
        WeakReference<MMirrorRecPhotoActivity> activityRef;

        public DelayHandler(MMirrorRecPhotoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MMirrorRecPhotoActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.processCapturedBitmap(activity.currentBitmap);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Posted with a delay from onCreate. It sends message 1 to delayHandler rather than doing the
     * work itself.
     */
    private static class DelayTask implements Runnable {

        WeakReference<MMirrorRecPhotoActivity> activityRef;

        public DelayTask(MMirrorRecPhotoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            MMirrorRecPhotoActivity activity = activityRef.get();
            if (activity != null) {
                Message msg = new Message();
                msg.what = 1;
                activity.delayHandler.sendMessage(msg);
            }

        }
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
        // Recycles the photo unless it is already recycled. Then removes the pending callback and
        // any message 1, so delayed detection cannot run on a destroyed screen, and stops the ad
        // timer.
        if (currentBitmap != null) {
            if (currentBitmap != null
                    && currentBitmap.isRecycled() == false) {
                currentBitmap.recycle();
            }
            currentBitmap = null;
        }
        delayHandler.removeCallbacks(delayTask);
        delayHandler.removeMessages(1);
        stopAdTimer();
        super.onDestroy();
    }

    @OnClick({R.id.back_img_cancel, R.id.map_title, R.id.analysed_text,
            R.id.recommend_text})
    @Override
    public void onClick(View v) {
        // Each header click toggles its section between VISIBLE and GONE and swaps its arrow: down
        // when hidden, up when shown. Back finishes with a slide animation, and re-identify starts
        // the portrait upload.
        switch (v.getId()) {
            case R.id.back_img_cancel:
                finish();
                overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
                break;
            case R.id.btn_reIdentification:
                submitPortrait();
                break;
            case R.id.map_title:
                if (report_text.getVisibility() == View.VISIBLE) {
                    report_text.setVisibility(View.GONE);
                    map_arrow.setImageResource(R.mipmap.icon_down_arrow_mirror);
                } else {
                    report_text.setVisibility(View.VISIBLE);
                    map_arrow.setImageResource(R.mipmap.img_arrow_up);
                }
                break;
            case R.id.analysed_text:
                if (report_layout.getVisibility() == View.VISIBLE) {
                    report_layout.setVisibility(View.GONE);
                    report_arrow.setImageResource(R.mipmap.icon_down_arrow_mirror);
                } else {
                    report_layout.setVisibility(View.VISIBLE);
                    report_arrow.setImageResource(R.mipmap.img_arrow_up);
                }
                break;
            case R.id.recommend_text:
                if (recommend_fatherlayout.getVisibility() == View.VISIBLE) {
                    recommend_fatherlayout.setVisibility(View.GONE);
                    recommend_arrow.setImageResource(R.mipmap.icon_down_arrow_mirror);
                } else {
                    recommend_fatherlayout.setVisibility(View.VISIBLE);
                    recommend_arrow.setImageResource(R.mipmap.img_arrow_up);
                }
                break;
        }
    }

    /**
     * Needs a single-face result and a non-empty user id; otherwise nothing happens. It greys the
     * button, shows the dialog, and uploads the saved image with the eye flag and faceDataString.
     */
    private void submitPortrait() {
        if (portraitEntry != null) {
            String userId = ShareSaveUtil.doGetUserID(this);
            if (!TextUtils.isEmpty(userId)) {
                reIdentifyButton.setTextColor(getResources().getColor(R.color.lightGray));
                loadingDialog.show();
                File photoFile = new File(savedImagePath);
                PortraitUploadRequest request = new PortraitUploadRequest(isOpenEye, photoFile, faceDataString, userId);
                NetworkManager.getInstance(this).sendRequest(request,
                        new PortraitSaveCallback(this));
            }
        }
    }

    /**
     * Dismisses the dialog in both outcomes. On success, shows a points toast when integral is
     * set, otherwise a plain saved toast, then passes the entry to savePortraitToUser. On failure,
     * restores the white button and shows a retry toast.
     */
    private class PortraitSaveCallback implements ResponseListener {
        WeakReference<MMirrorRecPhotoActivity> activityRef;

        public PortraitSaveCallback(MMirrorRecPhotoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object data, NetError error) {
            Boolean successed = (Boolean) data;
            handleResponse(response, successed, error);
        }

        public void handleResponse(NetResponse response, Boolean successed, NetError error) {
            MMirrorRecPhotoActivity activity = activityRef.get();
            if (activity != null) {
                loadingDialog.dismiss();
                PortraitEntry entry = (PortraitEntry) response.getResult();
                if (successed == true) {
                    if (entry.integral != null) {
                        PrintUtil.doShowGoldToast(activity, entry.integral);
                    } else {
                        PrintUtil.showTextToast(activity, "保存成功");
                    }
                    activity.savePortraitToUser(entry);
                } else {
                    activity.reIdentifyButton.setTextColor(activity.getResources().getColor(R.color.white));
                    PrintUtil.showTextToast(activity, "保存失败，请重试");
                }
            }
        }
    }

    /**
     * 保存 eye 头像
     */
    private void savePortraitToUser(PortraitEntry portraitEntry) {
        // Writes the portrait and icon urls into the stored user record, into the open-eye or
        // closed-eye pair according to isOpenEye, and saves the record back. It then posts
        // PortraitUpdateEvent, sends the five broadcasts and finishes with RESULT_OK. If no user
        // record is stored or the entry is null, nothing happens and the screen stays open.
        UserInfoEntry userInfoEntry = KVDao.doGetUserInfoEntity("USERINFOENTITY",
                "KVDAOID");
        if (userInfoEntry != null && portraitEntry != null) {
            if (isOpenEye) {
                userInfoEntry.openEyePortrait = portraitEntry.url;
                userInfoEntry.openEyeIcon = portraitEntry.iconUrl;
            } else {
                userInfoEntry.closeEyePortrait = portraitEntry.url;
                userInfoEntry.closeEyeIcon = portraitEntry.iconUrl;
            }
            KVDao.doSetValue("USERINFOENTITY", userInfoEntry, "KVDAOID");
            EventBus.getDefault().post(new PortraitUpdateEvent());
            sendFinishCameraBroadcast();
            sendMakeupPhotoBroadcast();
            sendMakeupDetailBroadcast();
            sendExitPictureBroadcast();
            sendPersonalTailorBroadcast();
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.right_in_activity,
                    R.anim.left_out_activity);
        }
    }

    /**
     * First delay and repeat period of the banner timer, in milliseconds.
     */
    private static final int DELAY_MS = 5000;

}
