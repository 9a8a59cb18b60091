/*
 * Shows a makeup result next to the lesson's "before" portrait and lets the user share it.
 * initContent runs once, on the first onStart. It takes the bitmap left in the static
 * sharedBitmap, beautifies it, saves it to a temp JPEG and shows it as the "after" image. It loads
 * the lesson's first portrait URL, if there is one, as the "before" image, which a flip animation
 * hides or shows. The caption and that visibility flag are read from the "user" preferences on
 * create and written back only on retake. Sharing uploads the temp file with the caption.
 * shareLessonLink turns a course-share ID into a web page that is shared with a 150×150 thumbnail.
 */
package com.selderia.makeup.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.common.graphics.PathUtil;
import com.selderia.common.util.ListUtil;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.MeiyanFilter;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.lesson.CourseShareRequest;
import com.selderia.makeup.network.studyshow.StudyShowCreateRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PathView;
import com.selderia.makeup.anim.FlipAnimation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText, rotateText, repeatText;
    private ImageView closeImage, rotateImage, afterImage;
    ImageView beforeImage, defaultBeforeImage;
    private LinearLayout rotatePic, repeatTakePic;
    private RelativeLayout afterImageLayout;
    RelativeLayout makeupRotateLayout, pathViewLayout;
    private EditText pictureText;
    /**
     * Centre of makeupRotateLayout. It is recomputed on every toggleRotate, but only the first
     * call's values reach the animations, because they are built once.
     */
    int pivotX, pivotY;
    /**
     * Start offset and duration in milliseconds used by both flip animations.
     */
    int rotateStartOffset = 0, rotateDuration = 180;
    private FlipAnimation forwardAnimation, backAnimation;
    /**
     * imageTypeVisible true means the before image and eye outlines are shown. firstStart makes
     * initContent run only on the first onStart, not each time the activity comes back.
     */
    private boolean imageTypeVisible = true, firstStart = true;
    /**
     * historyText is the caption saved by the last retake; it is restored into the caption field.
     */
    private String words, portraitUrl,userId,historyText;
    /**
     * Set to 1 when the before image is shown and 0 otherwise, then sent with the course share
     * request.
     */
    private int shareImageType;
    private PathView pathView;
    Lesson lesson;
    WeakReference<PreviewActivity> selfRef = new WeakReference<>(this);
    // -----------------各种对话框of分享对象
    LoadingDialog shareLoadingDialog;
    /**
     * initContent writes the beautified bitmap here, and shareImage uploads this file only when it
     * is non-empty.
     */
    private String tempSharePath = BitmapUtil.mSDCardImagePath + "previewShareTemp.jpg";
    /**
     * One-shot handoff of the result bitmap. initContent reads it and nulls the static, so the
     * bitmap is not held after the handoff.
     */
    public static Bitmap sharedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        PushAgent.getInstance(this).onAppStart();
        FaceDetector.init(this);
        // Restores the caption and visibility flag saved by the retake branch of onClick. With
        // nothing saved, the caption is empty and the before image is shown.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        historyText = sharedPreferences.getString("historyStr", "");
        imageTypeVisible = sharedPreferences.getBoolean("imageType", true);
        initViews();
    }

    private void initViews() {
        closeImage = (ImageView) findViewById(R.id.back_img_cancel);
        closeImage.setOnClickListener(this);
        closeImage.setVisibility(View.VISIBLE);
        closeImage.setImageResource(R.mipmap.img_little_close);
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText("预览");
        titleText.setVisibility(View.VISIBLE);
        repeatText = (TextView) findViewById(R.id.tv_repeat_pic);
        words = getIntent().getStringExtra("words");
        // The "words" extra replaces the retake button's label only when it is non-empty;
        // otherwise the layout's text stays.
        if (words != null && !TextUtils.isEmpty(words)) {
            repeatText.setText(words);
        }
        beforeImage = (ImageView) findViewById(R.id.pic_before_makeup);
        afterImage = (ImageView) findViewById(R.id.pic_after_makeup);
        makeupRotateLayout = (RelativeLayout) findViewById(R.id.makeup_rotate_layout);
        defaultBeforeImage = (ImageView) findViewById(R.id.pic_before_makeup_default);
        rotatePic = (LinearLayout) findViewById(R.id.rotate_pic);
        afterImageLayout = (RelativeLayout) findViewById(R.id.pic_after_makeup_layout);
        pictureText = (EditText) findViewById(R.id.edit_picture_text);
        findViewById(R.id.share_to_friend_circle).setOnClickListener(this);
        findViewById(R.id.share_to_friend).setOnClickListener(this);
        findViewById(R.id.share_to_diary).setOnClickListener(this);
        rotateImage = (ImageView) findViewById(R.id.rotate_img);
        repeatTakePic = (LinearLayout) findViewById(R.id.repeat_take_pic);
        rotateText = (TextView) findViewById(R.id.rotate_text);
        pathViewLayout = (RelativeLayout) findViewById(R.id.path_view_layout);
        rotatePic.setOnClickListener(this);
        repeatTakePic.setOnClickListener(this);
        shareLoadingDialog = new LoadingDialog(this, R.mipmap.loadingw);
        // The dialog cannot be dismissed by the user. It closes only through dismissLoading, in a
        // share callback or in onResume.
        shareLoadingDialog.setCancelable(false);
        shareLoadingDialog.setCanceledOnTouchOutside(false);
        userId = ShareSaveUtil.doGetUserID(this);
        // historyText defaults to "" so it is never null here. A caption of only whitespace is not
        // restored.
        if (!TextUtils.isEmpty(historyText.trim())) {
            pictureText.setText(historyText);
            // Puts the cursor after the restored text so typing continues at the end.
            pictureText.setSelection(historyText.length());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The page-view statistic is logged on every start, while the content is built only once.
        DataUtil.getInstance().doStatistic(this, "Event_Makeup_Steps_End_Pageview_ID", null);
        if (firstStart) {
            initContent();
            firstStart = false;
        }
    }

    /**
     * Both preview squares use this size, and showOpenEyesRegions derives its scale from it.
     */
    private int getHalfScreenWidth() {
        return DeviceUtil.getScreenWidthInPx(this) / 2;
    }


    /**
     * Parses a point string with PathUtil, adds the offsets to each point, then multiplies by
     * fill. For example, (10,20) with zero offsets and fill 2 becomes (20,40). Returns null, not
     * an empty list, when parsing yields no points.
     */
    public List<PointF> getScaledPoints(String regionpoints, float offset_x, float offset_y, float fill) {

        List<PointF> segSrc = PathUtil.parsePoints(regionpoints);

        List<PointF> points = null;

        if (!ListUtil.isEmpty(segSrc)) {
            points = new ArrayList<>(segSrc.size());
            for (PointF p : segSrc) {

                points.add(new PointF((p.x - 0f + offset_x) * fill, (p.y - 0f + offset_y) * fill));
            }
        }

        return points;
    }

    @Override
    public void onClick(View v) {
        // The caption and the statistics map are built before the switch on every click, including
        // clicks that do not use them.
        String caption = String.valueOf(pictureText.getText());
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("makeUpItemID", ConstantUtil.makeUpItemID);
        switch (v.getId()) {
            case R.id.back_img_cancel:
                DataUtil.getInstance().doStatistic(this, "Event_Makeup_Steps_End_Close_Page_ID", map);
                // The camera broadcast goes out before finish, on the close button, the back key
                // and a successful share.
                sendCameraBroadcast();
                finish();
                overridePendingTransition(R.anim.allpicture_bottom_in, R.anim.allpicture_bottom_out);
                break;
            case R.id.rotate_pic:
                toggleRotate();
                break;
            case R.id.repeat_take_pic:
                DataUtil.getInstance().doStatistic(this, "Event_Makeup_Steps_End_Retakephoto_ID", map);
                SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Retake is the only path that saves the caption and visibility flag. commit
                // writes them synchronously, before finish.
                editor.putString("historyStr", pictureText.getText().toString().trim());
                editor.putBoolean("imageType", imageTypeVisible);
                editor.commit();
                // Hands result code 7 back to the starting activity.
                setResult(7);
                finish();
                overridePendingTransition(R.anim.right_out_activity, R.anim.left_in_activity);
                break;
            case R.id.share_to_friend_circle:
                DataUtil.getInstance().doStatistic(this, "Event_Makeup_Steps_End_Share_To_Moments_ID", map);
                // Share types 1, 0 and -1 are passed through shareImage to
                // PreviewSaveResponseListener.
                shareImage(caption, 1);
                break;
            case R.id.share_to_friend:
                DataUtil.getInstance().doStatistic(this, "Event_Makeup_Steps_End_Share_To_Friends_ID", map);
                shareImage(caption, 0);
                break;
            case R.id.share_to_diary:
                DataUtil.getInstance().doStatistic(this, "Event_Makeup_Steps_End_Release_To_Diary_ID", map);
                shareImage(caption, -1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("makeUpItemID", ConstantUtil.makeUpItemID);
        // Reacts only to the first back event, not key repeats. It logs the same statistic and
        // sends the same broadcast as the close button, without the custom transition.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            DataUtil.getInstance().doStatistic(PreviewActivity.this, "Event_Makeup_Steps_End_Close_Page_ID", map);
            sendCameraBroadcast();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initContent() {
        lesson = KVDao.getLessonEntity("LESSONENTITYDAO", "LESSONENTITYID");
        int imageSize = getHalfScreenWidth();
        LinearLayout.LayoutParams linearParams;
        // Makes both image containers squares of half the screen width. The casts require their
        // parents to be LinearLayouts.
        linearParams = (LinearLayout.LayoutParams) makeupRotateLayout.getLayoutParams();
        linearParams.width = imageSize;
        linearParams.height = imageSize;
        makeupRotateLayout.setLayoutParams(linearParams);
        linearParams = (LinearLayout.LayoutParams) afterImageLayout.getLayoutParams();
        linearParams.width = imageSize;
        linearParams.height = imageSize;
        afterImageLayout.setLayoutParams(linearParams);
        pictureText.setOnTouchListener(new CaptionTouchListener(this));
        // Takes the handed-over bitmap and clears the static at once, so it is used only on this
        // first start.
        Bitmap sbitem = sharedBitmap;
        sharedBitmap = null;

        if (sbitem != null) {
            // Beautify runs on the bitmap before it is saved and displayed, so the upload and the
            // preview use the same result.
            MeiyanFilter.beautify(sbitem,0,1,0.2f,1,false);
            BitmapUtil.doSaveBitmap(sbitem, tempSharePath);
            afterImage.setImageBitmap(sbitem);
        }
        // Sets the toggle label and icon to match the restored flag.
        updateToggleState(imageTypeVisible);
        // Only the first portrait URL is used.
        if (lesson != null && lesson.portrait != null && lesson.portrait.length > 0) {
            portraitUrl = lesson.portrait[0];
            ImageLoader.getInstance().displayImage(portraitUrl, beforeImage, new ImageLoadListener(this));
        } else {
            // With no portrait, the toggle is disabled and relabelled, the before image and
            // outlines are hidden, and the default placeholder is shown.
            rotatePic.setClickable(false);
            rotatePic.setBackgroundResource(R.drawable.bg_button_transparent);
            rotateImage.setVisibility(View.GONE);
            rotateText.setText("未上传");
            rotateText.setTextSize(16f);
            beforeImage.setVisibility(View.GONE);
            pathViewLayout.setVisibility(View.GONE);
            defaultBeforeImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * fill is the divisor that maps portrait coordinates to view pixels. Example: half width 540
     * px, 9 dp = 27 px at density 3, fill 513 gives scaleTo (540−27)/513 = 1.0. Each segment
     * string becomes its own PathView drawn as a 1 px white outline.
     */
    void showOpenEyesRegions(Lesson result, float fill) {
        int offet_y = DeviceUtil.Dp2Px(this, 9);
        final float scaleTo = (getHalfScreenWidth()- offet_y) / fill;
        String[] openeyes_segments = result.openEyesRegions;
        PrintUtil.i("================================= " + result.openEyesRegions);
        if (openeyes_segments != null) {
            for (String segstr : openeyes_segments) {
                List<PointF> segpoints = getScaledPoints(segstr, 0, 0, scaleTo);
                segpoints = ListUtil.sanitize(segpoints);
                // A path needs at least two points, so segments with zero or one point are
                // skipped.
                if (ListUtil.size(segpoints) <= 1)
                    continue;

                Path path = PathUtil.buildPath(segpoints);
                Rect bounds = PathUtil.getPathRect(path, 1);
                pathView = new PathView(this);
                pathView.setPath(path, bounds);

                Paint paint = pathView.getPaint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(Color.parseColor("#FFFFFFFF"));
                pathViewLayout.addView(pathView);
                pathView.bringToFront();
            }
        }
        // Applies the current visibility flag after the outlines are added, so hidden state also
        // hides the new paths.
        if (imageTypeVisible) {
            defaultBeforeImage.setVisibility(View.GONE);
            beforeImage.setVisibility(View.VISIBLE);
            pathViewLayout.setVisibility(View.VISIBLE);
        } else {
            defaultBeforeImage.setVisibility(View.VISIBLE);
            beforeImage.setVisibility(View.GONE);
            pathViewLayout.setVisibility(View.GONE);
        }
    }
    // ------------------分享事件-----------------------------------

    private void shareImage(String textput, final int shareType) {
        File imageFile = new File(tempSharePath);
        // File.length() is 0 when the file does not exist. So nothing happens, and no dialog
        // appears, if no bitmap was saved.
        if (imageFile.length() > 0) {
            shareLoadingDialog.show();
            StudyShowCreateRequest shareRequest = new StudyShowCreateRequest(userId, 1, ConstantUtil.makeUpItemID, imageFile, textput);
            NetworkManager.getInstance(this).sendRequest(shareRequest, new PreviewSaveResponseListener(this, shareType));
        }
    }

    /**
     * Static and holding a weak reference, so a pending request does not keep the activity alive.
     * If the activity is gone, the response is dropped.
     */
    private static class ShareResponseCallback implements ResponseListener {
        WeakReference<PreviewActivity> activityRef;
        int shareType;
        String imageUrl;

        public ShareResponseCallback(PreviewActivity activity, int shareType, String imageUrl) {
            this.activityRef = new WeakReference<>(activity);
            this.shareType = shareType;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onResponse(NetResponse response, Object object, NetError netErr) {
            handleResult(response, (Boolean) object, netErr);
        }

        public void handleResult(NetResponse response, Boolean result, NetError netErr) {
            PreviewActivity activity = activityRef.get();
            if (activity != null) {

                // On success, the returned string is a share ID that is appended to the share page
                // address as a query value.
                if (result) {
                    String mm = (String) response.getResult();
                    String url = "https://share.yueyan.example/makeup/makeup/course/share/view?makeupLessonShareId=" + mm;
                    activity.shareWebPage2(shareType, imageUrl, url);
                } else {
                    PrintUtil.showErrorToast(activity, netErr);
                }

                // The loading dialog is dismissed after both success and failure.
                activity.shareLoadingDialog.dismissLoading();
            }
        }
    }

    final void shareLessonLink(int shareType, String imgurl, String lessonId) {
        // Records whether the before photo is shown, so the server-side share matches the preview.
        shareImageType = imageTypeVisible ? 1 : 0;
        CourseShareRequest shareRequest = new CourseShareRequest(shareImageType, lessonId, ConstantUtil.makeUpItemID);
        NetworkManager.getInstance(this).sendRequest(shareRequest, new ShareResponseCallback(this, shareType, imgurl));
    }

    private class ShareImageLoadingListener extends SimpleImageLoadingListener {
        WeakReference<PreviewActivity> activityRef;
        int shareType;
        String link, title, description;
        Bitmap loadedBitmap = null;

        public ShareImageLoadingListener(PreviewActivity activity, int shareType, String link, String title, String description) {
            this.activityRef = new WeakReference<>(activity);
            this.shareType = shareType;
            this.link = link;
            this.title = title;
            this.description = description;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            PreviewActivity activity = activityRef.get();
            if (activity != null) {
                loadedBitmap = loadedImage;
                if (null != loadedBitmap) {
                    // The thumbnail must be made before the loaded bitmap is recycled on the next
                    // line.
                    final Bitmap thumbBmp = BitmapUtil.zoomBitmap(loadedBitmap, 150,
                            150);
                    loadedBitmap.recycle();
                    WeiXinUtil.getInstance().shareWebPage(activity, new ShareFinishListener(activity), link, title,
                            description, thumbBmp, shareType);
                }
            }
        }
    }




    private void shareWebPage2(int shareType, String url, String link) {
        // The title includes the current makeup item's name.
        String title = "我在「悦颜」刚刚化完" + ConstantUtil.makeUpItemName + "，大家一起来变美吧";
        ImageLoader.getInstance().loadImage(url, new ShareImageLoadingListener(this, shareType, link, title, "懂美的人，懂你的美"));
    }

    private class ShareFinishListener implements MFinishListener {

        WeakReference<PreviewActivity> activityRef;

        public ShareFinishListener(PreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFinished(boolean succeed, NetError error, Object result) {
            PreviewActivity activity = activityRef.get();
            if (activity != null) {
                // A successful share shows a toast, sends both broadcasts and closes the preview.
                if (succeed) {
                    PrintUtil.showTextToast(activity, "分享成功");
                    activity.sendCameraBroadcast();
                    activity.sendMakeupBroadcast();
                    activity.finish();
                } else if (error != null) {
                    // Error codes -4 and -2 each show their own toast. Other codes, or a null
                    // error, show nothing.
                    if (-4 == error.getCode()) {
                        PrintUtil.showTextToast(activity, "授权失败");
                    } else if (-2 == error.getCode()) {
                        PrintUtil.showTextToast(activity, "分享取消");
                    }
                }
            }
        }
    }

    // ----------------前后翻转分享图片----------------------------------
    private void toggleRotate() {
        // Pivot is the layout centre, read after layout so the width and height are real.
        pivotX = makeupRotateLayout.getWidth() / 2;
        pivotY = makeupRotateLayout.getHeight() / 2;
        if (forwardAnimation == null) {
            initForwardAnimation();
            initBackAnimation();
        }

        // Taps are ignored while either flip is running, so the two animations never overlap.
        if ((forwardAnimation.hasStarted() && !forwardAnimation.hasEnded())
                || (backAnimation.hasStarted() && !backAnimation.hasEnded()))
            return;
        // Visible flips 360→270 (back), hidden flips 0→90 (forward).
        if (imageTypeVisible) {
            makeupRotateLayout.startAnimation(backAnimation);
        } else {
            makeupRotateLayout.startAnimation(forwardAnimation);
        }
        // The flag flips at once, before the animation ends, so the label updates immediately.
        imageTypeVisible = imageTypeVisible ? false : true;
        updateToggleState(imageTypeVisible);
    }

    private void updateToggleState(boolean result) {
        // The hide-photo statistic is logged whenever the state becomes visible, including the
        // first call from initContent.
        if (result) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("makeUpItemID", ConstantUtil.makeUpItemID);
            DataUtil.getInstance().doStatistic(PreviewActivity.this, "Event_Makeup_Steps_End_Hide_Photo_ID", map);
        }
        // Labels describe the next action: "隐藏" while shown, "显示" while hidden.
        rotateText.setText(result ? "隐藏" : "显示");
        rotateImage.setBackgroundResource(result ? R.mipmap.icon_preview_close : R.mipmap.icon_preview_open);
    }

    private void initForwardAnimation() {
        // Rotates 0→90 degrees about the pivot. setFillAfter keeps the end pose once the animation
        // stops.
        forwardAnimation = new FlipAnimation(0, 90, pivotX, pivotY,
                rotateStartOffset, true);
        forwardAnimation.setDuration(rotateDuration);
        forwardAnimation.setFillAfter(true);
        forwardAnimation.setInterpolator(new AccelerateInterpolator());
        forwardAnimation.setAnimationListener(new PreviewFlipInListener(this));
    }

    private void initBackAnimation() {
        // Rotates 360→270 degrees, the mirror of the forward flip, with the same timing and pivot.
        backAnimation = new FlipAnimation(360, 270, pivotX, pivotY,
                rotateStartOffset, true);
        backAnimation.setDuration(rotateDuration);
        backAnimation.setFillAfter(true);
        backAnimation.setInterpolator(new AccelerateInterpolator());
        backAnimation.setAnimationListener(new PreviewFlipOutListener(this));
    }

    final void sendCameraBroadcast() {
        // An implicit broadcast with a custom action; receivers register for this action string.
        sendBroadcast(new Intent("com.android.intent.action.MAKEUP_SHARE_CAMERA_ACTION"));
    }
    final void sendMakeupBroadcast() {
        sendBroadcast(new Intent("com.android.intent.action.MAKEUP_SHARE_MAKEUP_ACTION"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A loading dialog still showing is dismissed whenever the activity returns to the
        // foreground.
        if (shareLoadingDialog != null && shareLoadingDialog.isShowing()) {
            shareLoadingDialog.dismissLoading();
        }
        DataUtil.getInstance().doOnResume(PreviewActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);

    }

    @Override
    protected void onDestroy() {
        // Replaces the content with an empty layout so the preview views are detached before
        // destruction, then requests a garbage collection.
        setContentView(R.layout.activity_null);
        System.gc();
        super.onDestroy();
    }

    /**
     * 点击edittext之外的其他地方，隐藏软件盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the keyboard is hidden when DeviceUtil decides the touch is outside the
        // focused input. The event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (DeviceUtil.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

}
