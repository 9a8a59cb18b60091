/*
 * Shows one makeup lesson as a ListView: a header with the lesson's name, counts, rating, tags,
 * description, per-area product icons and color chips, and a footer with banner activities and
 * recommended lessons, followed by comments from CommentSectionAdapter. onCreate must call
 * initHeaderViews, initViews, bindClickListeners and loadDetail in that order, because each step
 * uses views or dialogs the step before it created. loadDetail sends LessonDetailRequest, and
 * showLessonDetail renders whatever is in the shared lesson field. Users can favorite the lesson,
 * open the study, try and comment screens, and post a comment with a picture taken by the camera
 * or picked from the gallery, which goes through a crop screen, MediaStore and pendingPhotoFile
 * before being uploaded. EventBus events and a refresh broadcast reload the lesson, and a comment
 * deletion event removes that comment from the local lists.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.FavoriteInformationActivity;
import com.selderia.makeup.activity.V260Activity.MakeUpTryActivity;
import com.selderia.makeup.adapter.CommentSectionAdapter;
import com.selderia.makeup.adapter.MakeupIconAdapter;
import com.selderia.makeup.adapter.PackBrandAdapter;
import com.selderia.makeup.beans.ColorEntry;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.MakeupIconBean;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.v260Beans.BannerActivityEntity;
import com.selderia.makeup.crop.CommentPictureActivity;
import com.selderia.makeup.event.CommentResultHolder;
import com.selderia.makeup.event.ReloadLessonDetailEvent;
import com.selderia.makeup.event.EyePortraitSavedEvent;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.comment.SaveCommentRequest;
import com.selderia.makeup.network.request.lesson.LessonDetailRequest;
import com.selderia.makeup.network.request.lesson.LessonFavoriteRequest;
import com.selderia.makeup.network.request.lesson.LessonUnfavoriteRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.DimenUtils;
import com.selderia.makeup.util.FileUtils;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.StringUtils;
import com.selderia.makeup.view.ColorSwatchView;
import com.selderia.makeup.view.FlowLayout;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MakeUpDetailNewActivity extends FragmentActivity implements
        View.OnClickListener {
    private static final int DEFAULT_COUNT = 20;
    public static final String EXTRA_FROM = "from";
    /**
     * Request code for the crop screen opened after a camera capture. onActivityResult also
     * compares the crop screen's result code against this same value, 3, before it reads the
     * cropped image.
     */
    private static final int REQUEST_COMMENT = 3;

    Context context;

    WeakReference<MakeUpDetailNewActivity> selfRef = new WeakReference<MakeUpDetailNewActivity>(
            this);
    private int mode;
    private View titleLayout;
    private TextView titleText;
    private Button backButton;
    private Button makeupPhotoButton;

    /**
     * Time of the last back press that onKeyDown swallowed. It starts at 0, so with a real clock
     * the first press is measured against 0, is far more than 2000 ms away, and goes to the
     * default handling.
     */
    private long lastBackPressTime = 0;

    private RecyclerView advertList;

    private TextView tagsText;
    private TextView textureText;
    private TextView sexiText;
    private TextView needText;
    private TextView difficultyText;
    private int selectedIndex = 0;
    private LinearLayout makeupLayout;
    private LinearLayout sexiLayout;
    private ImageView headImage;
    private CircleImageView logoImage;
    private View footerView;
    private View headView;
    // 注册广播接收者
    private RefreshReceiver refreshReceiver;
    /**
     * Shown by loadDetail together with loadingBg before each lesson request.
     */
    LoadingDialog loadingDialog;
    ImageView loadingBg;
    private ImageView baseMakeIcon;
    private FlowLayout tagFlowLayout;
    private LinearLayout colorLayout;
    private HorizontalListView placeList;
    MakeupIconAdapter placeAdapter;

    private TextView descText;
    private RelativeLayout noLoginLayout;

    boolean loaded;

    /**
     * Starts as an empty string and is sent as the lesson name to the comment adapter,
     * SaveCommentRequest, the study screen, the comment screens and the login statistic.
     */
    String makeupName = "";
    String makeupThumbnail;

    /**
     * Registers with EventBus here, and onDestroy unregisters. fromSource defaults to 0 when the
     * launching intent has no EXTRA_FROM, and it is later passed into every SaveCommentRequest.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeup_new_detail);
        PushAgent.getInstance(this).onAppStart();
        EventBus.getDefault().register(this);
        context = this;
        fromSource = getIntent().getIntExtra(EXTRA_FROM, 0);
        DataUtil.getInstance().doStatistic(this,
                "Event_Makeup_View_Starting_Pageview_ID", null);
        initHeaderViews();
        initViews();
        bindClickListeners();
        loadDetail();
    }

    /**
     * Inflates the list header and footer with no parent and caches their child views in fields.
     * initViews later adds these two views to the ListView and reads moreInfoText from the footer,
     * so this method must run first.
     */
    private void initHeaderViews() {
        imageLoader = ImageLoader.getInstance();
        // One option set, caching in memory and on disc, is used for the header image, the logo,
        // the icon, the recommended-course thumbnails and, through the inner BannerAdapter, the
        // banner images.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .build();
        headView = LayoutInflater.from(context).inflate(
                R.layout.head_makeup_new_detail, null);
        footerView = LayoutInflater.from(context).inflate(
                R.layout.footer_makeupdetail_list, null);
        // The footer's load-more button goes through onClick, which opens CommentActivity for this
        // lesson.
        footerView.findViewById(R.id.load_more).setOnClickListener(this);
        headLayout = (RelativeLayout) headView
                .findViewById(R.id.headview_fatherlayout);
        headImage = (ImageView) headView
                .findViewById(R.id.makeupdetail_head_img);

        ratingBar = (RatingBar) headView.findViewById(R.id.makeup_rating_bar);
        logoImage = (CircleImageView) headView
                .findViewById(R.id.makeup_head_logo);
        makeupLayout = (LinearLayout) headView
                .findViewById(R.id.zhuangpin_layout);
        makeupNameText = (TextView) headView.findViewById(R.id.makeup_name);
        lookNumText = (TextView) headView.findViewById(R.id.makeup_look_num);
        followCountText = (TextView) headView
                .findViewById(R.id.makeup_follow_count);
        msgCountText = (TextView) headView.findViewById(R.id.makeup_msg_count);
        tagsText = (TextView) headView.findViewById(R.id.makeup_head_tags);
        sexiLayout = (LinearLayout) headView.findViewById(R.id.sexi_layout);

        colorLayout = (LinearLayout) headView
                .findViewById(R.id.zhuangpinyanse_layout);

        baseMakeIcon = (ImageView) headView.findViewById(R.id.base_make_icon);
        hadMakeupList = (HorizontalListView) headView
                .findViewById(R.id.had_makeup_list);
        difficultyText = (TextView) headView
                .findViewById(R.id.difficult_level_tv);
        noLoginLayout = (RelativeLayout) headView
                .findViewById(R.id.no_login_layout);
        descText = (TextView) headView.findViewById(R.id.desc_tv);
        textureText = (TextView) headView.findViewById(R.id.zhidi_tv);
        sexiText = (TextView) headView.findViewById(R.id.sexi_tv);
        needText = (TextView) headView.findViewById(R.id.need_tv);

        advertList = (RecyclerView) footerView
                .findViewById(R.id.makeupdetail_advert);
        informationLayout = (LinearLayout) footerView
                .findViewById(R.id.makeupdetail_information);
        moreInfoText = (TextView) footerView.findViewById(R.id.more_information);

        // A horizontal manager makes the banner RecyclerView scroll sideways. Its adapter is only
        // attached in showLessonDetail, once banners exist.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false);
        advertList.setLayoutManager(linearLayoutManager);

        // Both adapters start empty. placeAdapter receives the lesson's icon list later through
        // showMakeupIcon and setItems.
        hadMakeupAdapter = new PackBrandAdapter(context,
                new ArrayList<>(), "测试");
        placeAdapter = new MakeupIconAdapter(
                new ArrayList<MakeupIconBean>(), context);

        hadMakeupList.setAdapter(hadMakeupAdapter);
        placeList = (HorizontalListView) headView.findViewById(R.id.makeup_place_list);


        tagFlowLayout = (FlowLayout) headView.findViewById(R.id.makeup_tag);
        placeList.setAdapter(placeAdapter);
        // A tap while logged out starts LoginActivity with request code 9. onActivityResult
        // reloads the lesson when that request returns RESULT_OK.
        noLoginLayout.setOnClickListener(this);


    }

    /**
     * Written by openCamera. The URI is what onActivityResult hands to the crop screen after a
     * capture.
     */
    private String tempPhotoPath;
    private Uri tempPhotoUri;

    /**
     * Shows or hides the dimming mask and the input bar together. A non-null comment makes the
     * next post a reply to it. A null comment clears the hint and sets replyToId to an empty
     * string.
     */
    public void toggleCommentInput(CommentEntity c, boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        maskLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        inputLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (isShow) {
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            // toggleSoftInput with no show flags and HIDE_NOT_ALWAYS switches the keyboard's
            // current state, so it opens the keyboard when the keyboard is hidden.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            commentInput.clearFocus();
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }

        // The hint shows "@" followed by the nickname as shortened by StringUtils.subUserName, and
        // replyToId keeps the target's id until the next call or the next send.
        if (c != null) {
            commentInput.setHint("@" + StringUtils.subUserName(c.getUserNickname()));
            replyToId = c.getId();
        } else {
            commentInput.setHint("");
            replyToId = "";
        }
    }

    // 执行拍照，获取拍照中的图片
    private void openCamera() {

        // Only proceeds when external storage is mounted, and otherwise shows a toast. Every
        // capture writes to the same temp.jpg in the app's pictures folder, so a new photo
        // replaces the last one. tempPhotoUri keeps the plain file URI, while the camera gets the
        // URI built by FileUtils.getCameraOutputUri.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath();
            File tempFile = new File(path, "/temp.jpg");
            tempPhotoPath = tempFile.getAbsolutePath();
            // 存进该URL
            tempPhotoUri = Uri.fromFile(tempFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCameraOutputUri(this, tempFile));
            // On RESULT_OK, onActivityResult reads tempPhotoUri instead of the camera's returned
            // intent, because EXTRA_OUTPUT makes the camera write straight to the file.
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, "内存卡不存在！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the activity's own views, builds the no-eyes dialog and the loading dialog, and
     * attaches headView, footerView and the comment adapter to the ListView. bindClickListeners
     * runs afterwards and needs the dialog buttons created here.
     */
    private void initViews() {
        // 评论布局的实现
        // 点击底层的蒙版
        mengcengView = findViewById(R.id.blur_layout);
        findViewById(R.id.select_picture_imgBtn).setOnClickListener(this);
        findViewById(R.id.take_picture_imgBtn).setOnClickListener(this);
        resultLine = (RelativeLayout) findViewById(R.id.result_line);
        resultImage = (ImageView) findViewById(R.id.result_picture_image);
        inputLayout = (LinearLayout) findViewById(R.id.input_layout);


        // 功能按钮
        loadingBg = (ImageView) findViewById(R.id.loading_bg);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleLayout = findViewById(R.id.layout_title);
        backButton = (Button) findViewById(R.id.btn_return);
        makeupPhotoButton = (Button) findViewById(R.id.btn_makeup_photo);
        likeIcon = (ImageView) findViewById(R.id.btn_like);
        likeTypeText = (TextView) findViewById(R.id.tv_like_type);
        startStudyButton = (Button) findViewById(R.id.btn_start_study);
        detailList = (ListView) findViewById(R.id.makeupdetail_list);

        // The lesson id from the launching intent, under the key MakeupItemId. Every lesson,
        // favorite and comment request uses it, and openLessonDetail launches new instances with
        // the same key.
        makeupItemId = getIntent().getStringExtra("MakeupItemId");
        dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_no_eyes_portrait, null);
        // The dialog is created once and reused. btn_cancel only dismisses it, and btn_to_setting
        // opens MakeUpPhotoActivity and then dismisses it.
        noEyesDialog = DialogUtil.doCreateDialog(this, dialogView,
                Gravity.CENTER, Gravity.BOTTOM, 0);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        settingButton = (Button) dialogView.findViewById(R.id.btn_to_setting);

        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);

        // The adapter receives makeupThumbnail and makeupName as they are at this moment, before
        // any lesson has loaded.
        commentAdapter = new CommentSectionAdapter(this, 0, makeupThumbnail, makeupItemId, makeupName);

        // The header and footer are added before setAdapter. Older Android releases throw if
        // addHeaderView is called after the ListView already has an adapter.
        detailList.addHeaderView(headView);
        detailList.addFooterView(footerView);
        detailList.setAdapter(commentAdapter);
        findViewById(R.id.btn_try_making).setOnClickListener(this);

        commentLayout = (LinearLayout) findViewById(R.id.btn_comment_layout);
        commentInput = (EditText) findViewById(R.id.comment_context_et);
        sendButton = (Button) findViewById(R.id.comment_send_btn);
        maskLayout = findViewById(R.id.mengban_layout);

        // The watcher keeps the send button's look and clickability in step with the text,
        // together with pendingPhotoFile.
        commentInput.addTextChangedListener(new CommentTextWatcher(this));

        moreInfoText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        maskLayout.setOnClickListener(this);
        resultLine.setOnClickListener(this);
        // The touch and scroll listeners receive the activity, so they can reach its views.
        detailList.setOnTouchListener(new MakeUpDetailTouchListener(this));
        detailList.setOnScrollListener(new MakeUpDetailScrollListener(this));



    }

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    private TextView msgCountText;
    private TextView lookNumText;
    private TextView makeupNameText;
    private TextView followCountText;
    private RatingBar ratingBar;
    private HorizontalListView hadMakeupList;
    private RelativeLayout headLayout;
    private PackBrandAdapter hadMakeupAdapter;

    private LinearLayout informationLayout;

    private TextView moreInfoText;

    View mengcengView;
    ImageView likeIcon;
    TextView likeTypeText;

    private Button startStudyButton;

    private int fromSource;

    /**
     * Holds the activity through a weak reference, so once the activity is collected,
     * afterTextChanged does nothing. onTextChanged records the trimmed text, and afterTextChanged
     * uses it to decide whether sending is allowed.
     */
    private static class CommentTextWatcher implements TextWatcher {
        private CharSequence lastText;

        WeakReference<MakeUpDetailNewActivity> activityRef;

        public CommentTextWatcher(MakeUpDetailNewActivity activity) {
            activityRef = new WeakReference<MakeUpDetailNewActivity>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming means text that is only spaces counts as empty, so "   " still leaves the
            // button disabled when no photo is attached.
            lastText = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            MakeUpDetailNewActivity activity = activityRef.get();

            if (activity != null) {
                // The button is disabled only when both the text and the photo are missing. Text
                // alone, or a photo alone, enables it, which matches the cases that onClick
                // accepts for sending.
                if (lastText.length() <= 0 && activity.pendingPhotoFile == null) {
                    activity.sendButton
                            .setBackgroundResource(R.drawable.message_date_bg);
                    activity.sendButton.setTextColor(activity.getResources()
                            .getColor(R.color.text_color_send_btn));
                    activity.sendButton.setClickable(false);
                } else {
                    activity.sendButton
                            .setBackgroundResource(R.drawable.feed_back_send_btn_bg);
                    activity.sendButton.setTextColor(activity.getResources()
                            .getColor(R.color.white));
                    activity.sendButton.setClickable(true);
                }
            }

        }
    }

    protected final static float horizontalMargin = 20;

    /**
     * Changes the margins only when the view's layout params support margins. Otherwise the call
     * does nothing. requestLayout makes the new margins take effect on the next layout pass.
     */
    public void setViewMargins(View v, int left, int top, int right,
                               int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v
                    .getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    /**
     * Builds a color string from "#FF" and the hex digits of color after
     * ConstantlyUtil.doGetUpper. For example, 0x3366cc gives Integer.toHexString "3366cc", so the
     * result is "#FF" followed by doGetUpper("3366cc").
     */
    private String toHexColor(int color) {
        return "#FF" + ConstantlyUtil.doGetUpper(Integer.toHexString(color));
    }

    /**
     * 根据接口返回的数据确定显示哪些内容
     */
    final void showLessonDetail() {
        // A null lesson leaves every view unchanged. Every later step reads fields of the lesson
        // that the detail request stored.
        if (lesson != null) {
            // liked copies the server's favorite flag, and the like button later uses it to choose
            // between the add request and the remove request.
            liked = lesson.isFavorite;
            likeIcon.setBackground(liked
                    ? context.getResources().getDrawable(R.mipmap.icon_like)
                    : context.getResources().getDrawable(R.mipmap.icon_unlike));
            likeTypeText.setText(liked ? "已收藏" : "收藏");
            makeupNameText.setText(lesson.name);
            lookNumText.setText("" + lesson.lookNum);
            followCountText.setText("" + lesson.favoriteNum);
            msgCountText.setText("" + lesson.commentNum);
            if (lesson.keyWords != null && lesson.keyWords.length > 0) {
                tagsText.setVisibility(View.VISIBLE);
                // At most two keywords are shown. ["matte", "daily", "red"] becomes "#matte
                // #daily", a single keyword gives "#matte", and an empty or null array hides the
                // tag text.
                String tags = lesson.keyWords.length >= 2
                        ? "#" + lesson.keyWords[0] + "  #" + lesson.keyWords[1]
                        : "#" + lesson.keyWords[0];
                tagsText.setText(tags);
            } else {
                tagsText.setVisibility(View.GONE);
            }
            difficultyText.setText(lesson.difficultyDesc);

            LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headLayout
                    .getLayoutParams();
            // The header image area is half the screen width tall: on a 1080 px wide screen its
            // height is 540 px.
            headParams.height = DeviceUtil.doGetScreenWidth(context) / 2;
            headLayout.setLayoutParams(headParams);

            if (lesson.thumbnail != null && !TextUtils.isEmpty(lesson.thumbnail.image)) {
                imageLoader.displayImage(lesson.thumbnail.image, headImage, displayOptions);
            }
            if (lesson.cooperateImage != null && !TextUtils.isEmpty(lesson.cooperateImage.image)) {
                imageLoader.displayImage(lesson.cooperateImage.image, logoImage, displayOptions);
            }

            // A level of exactly 0.0 hides the bar. Any fraction moves to the half star above the
            // whole part: 3.2 and 3.7 both show 3.5 stars, while 4.0 stays at 4.0.
            if (lesson.recommendLevel == 0.0) {
                ratingBar.setVisibility(View.GONE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                // 非整数的评分按半星显示
                double rating = lesson.recommendLevel % 1.0 == 0.0
                        ? lesson.recommendLevel
                        : Math.floor(lesson.recommendLevel) + 0.5;
                ratingBar.setRating((float) rating);
            }

            // The stored LoginStatus flag, false when absent, swaps the login prompt in the header
            // for the logged-in layout.
            boolean loginStatus = ShareSaveUtil.doGetBoolean(context, "LoginStatus", false);
            if (loginStatus) {
                noLoginLayout.setVisibility(View.GONE);
                findViewById(R.id.have_login_layout).setVisibility(View.VISIBLE);
            } else if (!loginStatus) {
                findViewById(R.id.have_login_layout).setVisibility(View.GONE);
                noLoginLayout.setVisibility(View.VISIBLE);
            }

            // The description is rendered from HTML, and it only replaces the old text when the
            // trimmed content is non-empty.
            String content = lesson.content.trim();
            if (!TextUtils.isEmpty(content)) {
                Spanned spanned = Html.fromHtml(content);
                descText.setText(spanned);
            }

            // Selection is reset to the first area before showMakeupIcon(0), so a reload always
            // starts on the first icon.
            placeAdapter.setSelectedPosition(0);
            if (lesson != null && lesson.makeupIcons != null && lesson.makeupIcons.size() > 0) {
                placeList.setOnItemClickListener(new MakeUpDetailItemClickListener(this));
                showMakeupIcon(0);
            }

            LinearLayout.LayoutParams advertParams = (LinearLayout.LayoutParams) advertList
                    .getLayoutParams();
            // The banner strip is one third of the screen width plus 90 dp tall: on a 1080 px
            // screen that is 360 px plus 90 dp converted to pixels, which leaves room below each
            // image for its title.
            advertParams.height = DeviceUtil.doGetScreenWidth(context) / 3
                    + DimenUtils.dp2px(context, 90.0f);
            advertList.setLayoutParams(advertParams);

            // A new BannerAdapter is created on every load, so banners from an earlier load are
            // replaced rather than merged.
            if (lesson.activityList != null && lesson.activityList.size() > 0) {
                advertList.setVisibility(View.VISIBLE);
                advertList.setAdapter(new BannerAdapter(context, lesson.activityList));
            } else {
                advertList.setVisibility(View.GONE);
            }

            if (lesson.recommendCourseList != null && lesson.recommendCourseList.size() > 0) {
                informationLayout.setVisibility(View.VISIBLE);
                // The container is emptied before rebuilding, so calling loadDetail again does not
                // stack duplicate course rows.
                informationLayout.removeAllViews();
                for (int i = 0; i < lesson.recommendCourseList.size(); i++) {
                    Lesson course = lesson.recommendCourseList.get(i);
                    View itemView = LayoutInflater.from(context).inflate(
                            R.layout.item_information, null);
                    ImageView itemImage = (ImageView) itemView.findViewById(R.id.item_makeup_img);
                    TextView nameText = (TextView) itemView.findViewById(R.id.information_name);
                    TextView itemTagsText = (TextView) itemView.findViewById(R.id.information_tags);
                    TextView itemLookNumText = (TextView) itemView.findViewById(R.id.look_num);
                    TextView dateText = (TextView) itemView.findViewById(R.id.information_date);
                    RelativeLayout itemLayout = (RelativeLayout) itemView
                            .findViewById(R.id.item_information_layout);
                    itemView.findViewById(R.id.view_line);
                    // A null course still adds a row with the layout's default contents. Within a
                    // course, only the fields that are present replace those defaults.
                    if (course != null) {
                        if (course.showThumbnail != null
                                && !TextUtils.isEmpty(course.showThumbnail.image)) {
                            imageLoader.displayImage(course.showThumbnail.image, itemImage,
                                    displayOptions);
                        }
                        if (!TextUtils.isEmpty(course.name)) {
                            nameText.setText(course.name);
                        }
                        if (course.lookNum > 0) {
                            itemLookNumText.setText("" + course.lookNum);
                        }
                        if (course.createTime > 0L) {
                            // The date is only written when createTime is positive, and it is
                            // formatted by DateUtils.formatCommonTime with 0 as the first
                            // argument.
                            dateText.setText(DateUtils.formatCommonTime(0L, course.createTime));
                        }
                        if (course.keyWords != null && course.keyWords.length > 0) {
                            itemTagsText.setVisibility(View.VISIBLE);
                            itemTagsText.setText(course.keyWords.length >= 2
                                    ? "#" + course.keyWords[0] + "  #" + course.keyWords[1]
                                    : "#" + course.keyWords[0]);
                        } else {
                            itemTagsText.setVisibility(View.GONE);
                        }
                        // The row click goes through LessonClickListener, which gets the activity
                        // and the course.
                        itemLayout.setOnClickListener(new LessonClickListener(this, course));
                    }
                    informationLayout.addView(itemView);
                }
            } else {
                informationLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Displays the area at index in lesson.makeupIcons, so lesson must be loaded and index must be
     * a valid position. showLessonDetail only calls it with 0, after checking that the list is
     * non-empty. The icon image loads through IconLoadingListener, and the color chips are rebuilt
     * from scratch.
     */
    public void showMakeupIcon(int index) {
        imageLoader.displayImage(lesson.makeupIcons.get(index).showIcon.image, baseMakeIcon,
                displayOptions, new IconLoadingListener(this));
        tagFlowLayout.requestLayout();
        // Old chips are removed first, so switching areas shows only the colors of the new area.
        tagFlowLayout.removeAllViews();
        List<MakeupIconBean> makeupIcons = lesson.makeupIcons;
        List<ColorEntry> colorList = makeupIcons.get(index).colorList;
        if (colorList != null && colorList.size() > 0) {
            colorLayout.setVisibility(View.VISIBLE);
            for (ColorEntry entry : colorList) {
                // All sizes here are raw pixels, not dp: a 5 px left margin per chip, a 40×40 px
                // swatch and 10 px of padding before the name, so chips look smaller on denser
                // screens.
                FlowLayout.LayoutParams itemParams = new FlowLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.setMargins(5, 0, 0, 0);
                RelativeLayout.LayoutParams swatchParams = new RelativeLayout.LayoutParams(40, 40);
                LinearLayout itemLayout = new LinearLayout(context);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setGravity(Gravity.CENTER_VERTICAL);
                ColorSwatchView swatchView = new ColorSwatchView(context);
                swatchView.setColor(entry.color);
                swatchView.setLayoutParams(swatchParams);
                TextView nameText = new TextView(context);
                nameText.setText(entry.name);
                nameText.setPadding(10, 0, 0, 0);
                nameText.setTextColor(context.getResources().getColor(R.color.color_5b5b5b));
                nameText.setTextSize(13.0f);
                nameText.setGravity(Gravity.CENTER);
                itemLayout.addView(swatchView);
                itemLayout.addView(nameText);
                tagFlowLayout.addView(itemLayout, itemParams);
            }
        } else {
            colorLayout.setVisibility(View.GONE);
        }

        // The texture text is set for every area, whether or not the area has colors.
        textureText.setText(makeupIcons.get(index).texture);

        // The color-range row is only updated when the area has colors. If the area has none,
        // sexiLayout keeps whatever visibility and text the previous area left.
        if (makeupIcons.get(index) != null && makeupIcons.get(index).colorList != null
                && makeupIcons.get(index).colorList.size() > 0) {
            if (makeupIcons.get(index).rangeColorList != null
                    && makeupIcons.get(index).rangeColorList.size() > 0) {
                sexiLayout.setVisibility(View.VISIBLE);
                String rangeColors = "";
                for (int i = 0; i < makeupIcons.get(index).rangeColorList.size(); i++) {
                    String rangeColor = makeupIcons.get(index).rangeColorList.get(i);
                    // Joins the range colors with "、", leaving no separator after the last:
                    // ["red", "pink", "coral"] gives "red、pink、coral", and a single entry gives
                    // just that entry.
                    rangeColors = i != makeupIcons.get(index).rangeColorList.size() - 1
                            ? rangeColors + rangeColor + "、"
                            : rangeColors + rangeColor;
                }
                sexiText.setText(rangeColors);
            } else {
                sexiLayout.setVisibility(View.GONE);
            }
        }

        // Only the first recommendation's name is shown. When the list is empty, needText keeps
        // the previous area's value.
        if (makeupIcons.get(index).recommendList != null
                && makeupIcons.get(index).recommendList.size() > 0) {
            needText.setText(makeupIcons.get(index).recommendList.get(0).name);
        }

        // Hands the full icon list to the area adapter on every call, after its selected position
        // has been set.
        placeAdapter.setItems(lesson.makeupIcons);
    }

    Lesson lesson;

    boolean liked;
    String makeupItemId;


    private Dialog noEyesDialog;
    private Button cancelButton;
    private Button settingButton;
    private View dialogView;

    /**
     * Must run after initViews, because the dialog buttons and the title-bar views it wires up are
     * created there. Each click goes to onClick.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        makeupPhotoButton.setOnClickListener(this);
        findViewById(R.id.btn_like_layout).setOnClickListener(this);
        startStudyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    private int maskColor = Color.parseColor("#44FFFFFF");

    /**
     * Shows the loading overlay and dialog, then requests the lesson. Besides onCreate, this also
     * runs after the header login, on ReloadLessonDetailEvent and EyePortraitSavedEvent events, and when a refresh broadcast is
     * received.
     */
    public void loadDetail() {
        loadingBg.setVisibility(View.VISIBLE);
        loadingDialog.show();
        // The request carries makeupItemId, and the callback receives both the activity and the
        // request it answers.
        LessonDetailRequest request = new LessonDetailRequest(makeupItemId);
        NetworkManager.getInstance(this).sendRequest(request,
                new LessonDetailCallback(this, request));
    }

    // 添加收藏
    private void requestAddFavorite() {
        // LikeResponseHandler receives the activity and handles the answer to this request.
        LessonFavoriteRequest request = new LessonFavoriteRequest(
                makeupItemId);
        NetworkManager.getInstance(context).sendRequest(request,
                new LikeResponseHandler(this));

    }

    // 取消收藏
    private void requestRemoveFavorite() {
        // UnlikeResponseHandler receives the activity and handles the answer to this request.
        LessonUnfavoriteRequest request = new LessonUnfavoriteRequest(
                makeupItemId);
        NetworkManager.getInstance(context).sendRequest(request,
                new UnlikeResponseHandler(this));
    }

    /**
     * Computes the shown count from the loaded favoriteNum and isFavorite without changing lesson,
     * so repeated toggles cannot drift. With favoriteNum 10: a favorite that is removed shows 9, a
     * new favorite shows 11, and a state equal to the loaded one shows 10.
     */
    void updateFavoriteCount(boolean like) {
        int favoriteCount = lesson.favoriteNum;

        if (lesson.isFavorite) {
            if (!like) {
                favoriteCount--;
            }
        } else {
            if (like) {
                favoriteCount++;
            }
        }

        followCountText.setText("" + favoriteCount);
    }

    private final static int REQUEST_CAMERA = 0; // 打开相机
    private final static int REQUEST_PICK = 1; // 从相册里选取
    private final static int REQUEST_CROP = 2; // 裁剪从相册选取的图片
    private int selectedIconIndex = 0;

    private GestureDetector gestureDetector;

    /**
     * Passes every touch to gestureDetector when one is set, and always reports the event as
     * handled, so the view under it receives none of its own touch handling.
     */
    public class GestureTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            return true;
        }
    }

    /**
     * The image file to upload with the next comment, or null when nothing is attached.
     * processCapturedImage sets it, the send button and the text watcher read it, and tapping the
     * preview clears it.
     */
    File pendingPhotoFile;

    /**
     * Handles three flows: the header login returning with code 9 reloads the lesson, camera and
     * gallery results open the crop screen, and crop results load the cropped image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Request code 9 belongs only to the header's login button, so a successful login
            // there reloads the lesson so that login-dependent parts refresh.
            if (requestCode == 9) {
                loadDetail();
            }

            if (requestCode == REQUEST_CAMERA) {
                // A camera capture is cropped using the file URI saved by openCamera, under
                // request code REQUEST_COMMENT. A gallery pick uses the URI from the returned
                // intent, under REQUEST_CROP. The channel extra tells the crop screen which source
                // the image came from.
                Intent toCrop = new Intent(this, CommentPictureActivity.class);
                toCrop.putExtra("mPictureUri", tempPhotoUri);
                toCrop.putExtra("useChannel", "camera");
                startActivityForResult(toCrop, REQUEST_COMMENT);

            } else if (requestCode == REQUEST_PICK) {

                Uri mUri = data.getData();
                Intent toCrop = new Intent(this, CommentPictureActivity.class);
                toCrop.putExtra("mPictureUri", mUri);
                toCrop.putExtra("useChannel", "pick");
                startActivityForResult(toCrop, REQUEST_CROP);
            }
        }

        // The crop screen's result code is compared against 3 rather than RESULT_OK, which is -1,
        // so this block never overlaps the one above. Both crop request codes end up in
        // handleCropResult.
        if (resultCode == REQUEST_COMMENT) {
            if (requestCode == REQUEST_COMMENT) {
                handleCropResult(data);
            } else if (requestCode == REQUEST_CROP) {
                handleCropResult(data);
            }
        }
    }

    /**
     * Reads the cropped image URI from the extra mUri. A null intent is ignored and nothing
     * changes.
     */
    private void handleCropResult(Intent data) {
        if (data != null) {
            Uri mUri = data.getParcelableExtra("mUri");
            processCapturedImage(mUri);
        }
    }

    /**
     * Decodes the cropped file, compresses a copy of the original, not the scaled bitmap, and
     * inserts it into MediaStore. The resulting content URI is resolved to a path, and that file
     * is what gets uploaded as pendingPhotoFile. Only then is a scaled copy shown as the preview;
     * if any step fails, the preview and the earlier pendingPhotoFile stay as they were.
     */
    private void processCapturedImage(Uri mUri) {
        if (mUri != null) {
            try {
                // The original bitmap is decoded from the file path behind the URI. The scaled
                // copy is only used for the preview, and the compressed copy of the original is
                // what gets stored.
                Bitmap originBitmap = BitmapUtil.decodeBitmap(context, FileUtils
                        .getRealFilePath(context, mUri));
                Bitmap scaleBitmap = BitmapUtil.scaleSingleBitmap(context,
                        originBitmap);
                // 再压缩一次
                Bitmap compressedBmp = BitmapUtil.compressImage(originBitmap);

                // insertImage returns the new entry's URI as a string, which is parsed and
                // resolved back to a file path for the upload.
                Uri newUri = Uri.parse(MediaStore.Images.Media.insertImage(
                        getContentResolver(), compressedBmp, null, null));
                String path = FileUtils.getRealFilePath(context, newUri);
                pendingPhotoFile = new File(path);

                // These lines run only after pendingPhotoFile is set, and they enable sending even
                // when the text is empty.
                resultImage.setImageBitmap(scaleBitmap);
                resultLine.setVisibility(View.VISIBLE);
                sendButton
                        .setBackgroundResource(R.drawable.feed_back_send_btn_bg);
                sendButton.setTextColor(getResources().getColor(R.color.white));
                sendButton.setClickable(true);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private LinearLayout commentLayout;
    EditText commentInput;
    private ImageView moreIcon;
    private View maskLayout;
    RelativeLayout resultLine;
    ImageView resultImage;
    LinearLayout inputLayout;
    Button sendButton;

    CommentSectionAdapter commentAdapter;
    ListView detailList;

    /**
     * Every click builds a statistic map holding the user id and the lesson id. Only some branches
     * send it, and the login branch adds the lesson name to it.
     */
    @Override
    public void onClick(View v) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", ShareSaveUtil.doGetUserID(this));
        map.put("makeUpItemID", makeupItemId);

        switch (v.getId()) {
            // Tapping the mask closes the input and clears any reply target.
            case R.id.mengban_layout:
                toggleCommentInput(null, false);
                break;

            // The keyboard is hidden before the gallery opens. The result comes back with
            // REQUEST_PICK.
            case R.id.select_picture_imgBtn:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                DataUtil.getInstance().doStatistic(context,
                        "Event_Comment_Album_ID", map);
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, REQUEST_PICK);
                break;

            // The keyboard is hidden before the camera opens. The result comes back with
            // REQUEST_CAMERA.
            case R.id.take_picture_imgBtn:
                DataUtil.getInstance().doStatistic(context,
                        "Event_Comment_Camera_ID", map);
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                openCamera();
                break;
            // When logged out, the login screen is started with code 1101. When logged in, a post
            // needs trimmed text, a picture, or both. A picture alone is sent with an empty text,
            // and with neither, a toast asks for content.
            case R.id.comment_send_btn:
                // 如果没有登陆，那么跳转到登陆界面
                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {

                    Intent intent = new Intent(context, LoginActivity.class);

                    intent.putExtra("isNeedReturn", true);
                    ((Activity) context).startActivityForResult(intent, 1101);

                } else {
                    // replyToId is sent as the target in every case, so a reply stays a reply
                    // until toggleCommentInput resets it.
                    String content = commentInput.getText().toString().trim();

                    if (!TextUtils.isEmpty(content)) {
                        if (pendingPhotoFile != null) {
                            sendComment(replyToId, content, pendingPhotoFile);
                        } else {
                            sendComment(replyToId, content, null);
                        }
                    } else {
                        if (pendingPhotoFile != null) {
                            sendComment(replyToId, "", pendingPhotoFile);
                        } else {
                            PrintUtil.showTextToast(context, "请输入内容再发送");
                        }
                    }
                }

                break;
            // Removes the attached picture preview and clears pendingPhotoFile. If the trimmed
            // text is also empty, the send button is disabled, matching the rule in
            // CommentTextWatcher.
            case R.id.result_line:
                // 去除上传效果
                resultLine.setVisibility(View.GONE);
                pendingPhotoFile = null;

                // 没有文字时禁用发送按钮
                if (commentInput.getText().toString().trim().length() == 0) {
                    sendButton
                            .setBackgroundResource(R.drawable.message_date_bg);
                    sendButton.setTextColor(getResources().getColor(
                            R.color.text_color_send_btn));
                    sendButton.setClickable(false);
                }
                break;
            case R.id.btn_cancel:
                noEyesDialog.dismiss();
                break;
            case R.id.btn_return:
                finish();
                break;
            // Does nothing without a lesson id. Offline it shows the load-error toast. When logged
            // out it opens the login screen without waiting for a result. Otherwise liked chooses
            // between removing and adding the favorite.
            case R.id.btn_like_layout:
                if (!TextUtils.isEmpty(makeupItemId)) {
                    if (HttpUtil.isNetWorking(this)) {
                        boolean loginStatus = ShareSaveUtil.doGetBoolean(context, "LoginStatus", false);
                        if (loginStatus) {
                            if (liked) {
                                requestRemoveFavorite();
                            } else {
                                requestAddFavorite();
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isNeedReturn", true);
                            startActivity(intent);
                        }
                    } else {
                        PrintUtil.showTextToast(this, getString(R.string.text_load_error_title));
                    }
                }
                break;
            // Opens the input like toggleCommentInput(…, true), but keeps the current hint and
            // replyToId, and asks for the keyboard with SHOW_FORCED.
            case R.id.btn_comment_layout:
                inputLayout.setVisibility(View.VISIBLE);
                commentInput.setFocusable(true);
                commentInput.setFocusableInTouchMode(true);
                commentInput.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm2.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
                maskLayout.setVisibility(View.VISIBLE);
                break;
            // When logged out, the login screen starts with code 1101. When online, the study
            // screen starts at step 0 with the lesson id and makeupName.
            case R.id.btn_start_study:
                DataUtil.getInstance().doStatistic(this,
                        "Event_Makeup_View_Starting_Study_ID", map);

                if (!ShareSaveUtil.doGetBoolean(this, "LoginStatus", false)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivityForResult(intent, 1101);
                } else {
                    if (HttpUtil.isNetWorking(this)) {
                        Intent intentg = new Intent(this,
                                StartStudyActivityNew.class);
                        intentg.putExtra("mPosition", 0);
                        intentg.putExtra("makeupItemId", makeupItemId);
                        intentg.putExtra("MakeupStepName", makeupName);
                        startActivity(intentg);
                    } else {
                        PrintUtil.showTextToast(this,
                                getString(R.string.text_load_error_title));
                    }
                }
                break;
            // Passes the loaded lesson object itself to MakeUpTryActivity, along with its id,
            // after the same login and network checks as the study button.
            case R.id.btn_try_making:
                DataUtil.getInstance().doStatistic(this,
                        "Event_Makeup_View_Starting_Try_Makeup_ID", null);
                if (!ShareSaveUtil.doGetBoolean(this, "LoginStatus", false)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivityForResult(intent, 1101);
                } else {
                    if (HttpUtil.isNetWorking(this)) {
                        Intent tryIntent = new Intent(this,
                                MakeUpTryActivity.class);
                        tryIntent.putExtra("lesson", lesson);
                        tryIntent.putExtra("MakeupItemId", makeupItemId);
                        startActivity(tryIntent);
                    } else {
                        PrintUtil.showTextToast(this,
                                getString(R.string.text_load_error_title));
                    }
                }

                break;
            // When online, records the comment statistic and opens the full comment list for this
            // lesson with from set to 0. Offline it shows the load-error toast.
            case R.id.btn_video_comment:
                if (HttpUtil.isNetWorking(this)) {
                    DataUtil.getInstance().doStatistic(this,
                            "Event_Makeup_View_Comment_ID", map);
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("make_or_setup_id", makeupItemId);
                    intent.putExtra("make_or_setup_name", makeupName);
                    intent.putExtra("make_show_thumbnail", makeupThumbnail);
                    intent.putExtra("from", 0);
                    startActivity(intent);
                } else {
                    PrintUtil.showTextToast(this,
                            getString(R.string.text_load_error_title));
                }

                break;
            // When online, opens MakeUpPhotoActivity and then dismisses the no-eyes dialog.
            // Offline the dialog stays open and the error toast is shown.
            case R.id.btn_to_setting:
                if (HttpUtil.isNetWorking(this)) {
                    Intent intent = new Intent(this, MakeUpPhotoActivity.class);

                    startActivity(intent);
                    noEyesDialog.dismiss();
                } else {
                    PrintUtil.showTextToast(this,
                            getString(R.string.text_load_error_title));
                }

                break;
            // Opens the same CommentActivity as the comment button, with the same extras, but
            // sends no statistic.
            case R.id.load_more:

                if (HttpUtil.isNetWorking(context)) {
                    Intent intentc = new Intent(context, CommentActivity.class);
                    intentc.putExtra("make_or_setup_id", makeupItemId);
                    intentc.putExtra("make_or_setup_name", makeupName);
                    intentc.putExtra("make_show_thumbnail", makeupThumbnail);
                    intentc.putExtra("from", 0);
                    startActivity(intentc);
                } else {
                    PrintUtil.showTextToast(context,
                            getString(R.string.text_load_error_title));
                }

                break;
            case R.id.more_information:
                startActivity(new Intent(context, FavoriteInformationActivity.class));
                break;
            // Adds the lesson name to the statistic map, then starts the login screen with request
            // code 9, whose successful result reloads the lesson.
            case R.id.no_login_layout:
                // 未登录状态之下点击登陆按钮
                map.put("makeUpItemName", makeupName);
                DataUtil.getInstance().doStatistic(this,
                        "Event_Makeup_View_Personal_ID", map);
                Intent intent = new Intent();
                intent.setClass(context, com.selderia.makeup.activity.LoginActivity.class);
                intent.putExtra("isNeedReturn", true);
                startActivityForResult(intent, 9);

                break;
            default:
                break;
        }


    }

    /**
     * removeDeletedComment searches commentList and secondaryCommentList, then gives commentList
     * back to the adapter.
     */
    List<CommentEntity> commentList = new ArrayList<CommentEntity>();
    List<CommentEntity> secondaryCommentList = new ArrayList<CommentEntity>();
    List<CommentEntity> pendingComments = new ArrayList<CommentEntity>();

    /**
     * The id of the comment being replied to, or an empty string when no comment is targeted.
     * toggleCommentInput sets it, and sendComment sends it.
     */
    private String replyToId = "";

    /**
     * Posts the comment with fromSource, the lesson name and id, the reply target, the text and an
     * optional picture. CommentPostCallback receives the activity and the request.
     */
    private void sendComment(
            String toId, String txt, File pictureFile) {
        // Clicks on the send button are blocked from here on until something makes it clickable
        // again, so a second tap cannot send the same post twice while this one is in flight.
        sendButton.setClickable(false);

        SaveCommentRequest request = new SaveCommentRequest(fromSource, makeupName, makeupItemId, toId,
                txt, pictureFile);
        NetworkManager.getInstance(this).sendRequest(request,
                new CommentPostCallback(this, request));
    }

    /**
     * Pairs with doOnPause in onPause, so the statistics helper sees this screen's visible period.
     */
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

    /**
     * 注册广播接收者
     */
    private void registerRefreshReceiver() {
        // Listens for the MAKEUP_DETAIL_ACTION broadcast. Each broadcast it receives makes
        // RefreshReceiver call loadDetail.
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.intent.action.MAKEUP_DETAIL_ACTION");
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * An inner class, so it can call the activity's loadDetail directly when a broadcast arrives.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 在这里就实现妆品的请求
            loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscription made in onCreate, so the three onEventMainThread handlers
        // stop receiving events after the activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A back key-down within 2000 ms of lastBackPressTime is consumed, and the stored time moves
     * forward. Any other key, or a later back press, goes to the default handling, which for back
     * finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;

        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime < 2000) {
                lastBackPressTime = currentTime;
                isKeyDown = true;
            } else {
                isKeyDown = super.onKeyDown(keyCode, event);
            }
        } else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }

        return isKeyDown;
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so loadDetail can touch views
     * here.
     */
    public void onEventMainThread(ReloadLessonDetailEvent event) {

        if (event != null) {
            loadDetail();
        }

    }

    /**
     * A saved eye portrait reloads the lesson, so the details depending on it refresh.
     */
    public void onEventMainThread(EyePortraitSavedEvent event) {
        if (event != null) {
            loadDetail();
        }

    }

    /**
     * Passes a deletion result posted through EventBus to removeDeletedComment.
     */
    public void onEventMainThread(CommentResultHolder holder) {
        if (holder != null) {
            removeDeletedComment(holder);
        }
    }

    /**
     * Matches comments by id string. Every commentList element whose id equals the deleted id is
     * removed, with a success toast. The same id is removed from secondaryCommentList without a
     * toast, and then the adapter gets commentList again. A holder with a null comment changes
     * nothing.
     */
    private void removeDeletedComment(CommentResultHolder holder) {
        if (holder != null && holder.comment != null) {
            String commentid = holder.comment.getId();
            if (commentList != null && commentList.size() > 0 && !TextUtils.isEmpty(commentid)) {
                for (int i = 0; i < commentList.size(); i++) {
                    String ids = commentList.get(i).getId();
                    if (!TextUtils.isEmpty(ids)) {
                        if (!TextUtils.isEmpty(ids)) {
                            if (ids.equals(commentid)) {
                                commentList.remove(i);
                                PrintUtil.showTextToast(context, "删除成功");
                            }
                        } else {
                            PrintUtil.showTextToast(context, getResources().getString(R.string.error_comment_isdeleted));
                        }
                    }
                }
            }
            if (secondaryCommentList != null && secondaryCommentList.size() > 0 && !TextUtils.isEmpty(commentid)) {
                for (int i = 0; i < secondaryCommentList.size(); i++) {
                    String ids = secondaryCommentList.get(i).getId();
                    if (!TextUtils.isEmpty(ids)) {
                        if (!TextUtils.isEmpty(ids)) {
                            if (ids.equals(commentid)) {
                                secondaryCommentList.remove(i);
                            }
                        }
                    }
                }
            }
            // The adapter is refreshed whenever the holder has a comment, even if no id matched.
            commentAdapter.setComments(commentList);
        }
    }

    /**
     * 开启按钮闪烁
     */
    private void startBlinkAnimation(View view) {
        // Fades the view from opaque to transparent in 600 ms, then back, and repeats without end,
        // so one full blink takes 1.2 s until the animation is cleared.
        if (view != null) {
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(600);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            view.startAnimation(anim);
        }
    }

    /**
     * Opens another instance of this activity for the given lesson, which reads the id from
     * MakeupItemId in its initViews. A lesson with a null Id opens nothing. No EXTRA_FROM is set,
     * so the new screen's fromSource is 0.
     */
    void openLessonDetail(Lesson lesson) {
        if (lesson != null && lesson.Id != null) {
            Intent intent = new Intent(context, MakeUpDetailNewActivity.class);
            intent.putExtra("mPosition", 0);
            intent.putExtra("MakeupItemId", lesson.Id);
            context.startActivity(intent);
        }
    }


    /**
     * 活动banner的ViewHolder
     */
    class AdvertViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        TextView nameText;

        TextView introText;
        LinearLayout clothingLayout;


        /**
         * Looks up the image, title, introduction and clickable container inside one
         * item_makeupdetail_advert row.
         */
        public AdvertViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_makeup_detail_img);
            nameText = (TextView) itemView.findViewById(R.id.makeup_detail_name);
            introText = (TextView) itemView.findViewById(R.id.makeup_detail_introduce);
            clothingLayout = (LinearLayout) itemView.findViewById(R.id.clothing_style_layout);

        }
    }


    /**
     * 活动banner
     */
    class BannerAdapter extends RecyclerView.Adapter implements
            View.OnClickListener {
        /**
         * Banners from the loaded lesson. The position stored in each row's tag indexes this list
         * when the row is clicked.
         */
        private List<BannerActivityEntity> banners;
        ImageLoader imageLoader;
        private Context context;

        /**
         * The list is kept as given. A null list is allowed and shows zero rows.
         */
        public BannerAdapter(Context context, List<BannerActivityEntity> list) {
            super();
            this.context = context;
            imageLoader = ImageLoader.getInstance();
            this.banners = list;
        }

        /**
         * Row creation and binding go through createHolder and bindHolder, which work with the
         * concrete AdvertViewHolder type.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((AdvertViewHolder) viewHolder, i);
        }

        public AdvertViewHolder createHolder(ViewGroup viewGroup, int i) {
            return new AdvertViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_makeupdetail_advert, viewGroup, false));
        }

        /**
         * Sizes the image and loads it with the activity's displayOptions, which this inner class
         * reads from the enclosing instance. It then sets the title and stores the position as the
         * click tag on the container.
         */
        public void bindHolder(AdvertViewHolder holder, int i) {
            BannerActivityEntity banner = banners.get(i);

            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams)
                    holder.image.getLayoutParams();

            // The image is two thirds of the screen wide and one third high, a 2:1 shape: 720×360
            // px on a 1080 px screen.
            imageLayoutParams.width = DeviceUtil
                    .doGetScreenWidth(context) * 2 / 3;

            imageLayoutParams.height = DeviceUtil
                    .doGetScreenWidth(context) / 3;

            holder.image.setLayoutParams(imageLayoutParams);

            if (banner.image != null && !TextUtils.isEmpty(banner.image.image)) {
                imageLoader.displayImage(banner.image.image,
                        holder.image, displayOptions);
            }

            holder.nameText.setText(banner.title);

            // The tag holds the row's position, which onClick reads back as an Integer to find the
            // banner.
            holder.clothingLayout.setTag(i);

            holder.clothingLayout.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            // A null banner list gives a count of zero instead of failing.
            return  (banners == null) ? 0 : banners.size();
        }

        /**
         * The listener is shared by every row. The clicked container's tag gives the banner index,
         * and a null entry at that index is skipped.
         */
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            BannerActivityEntity entity = banners.get(index);
            if (entity != null) {
                handleBannerPush(entity);
            }
        }
    }

    /**
     * Turns a banner into the key/value form of a push message and hands it to
     * MessageHelper.handlePush with the current user id and soa id, true, and no extra argument.
     */
    private void handleBannerPush(BannerActivityEntity entity) {
        String userId = ShareSaveUtil.doGetUserID(context);
        String user_soaId = ShareSaveUtil.doGetSoaID(context);

        HashMap<String, String> values = new HashMap<String, String>();
        // Each extra entry is copied with "push_" in front of its key, so an extra named url
        // arrives as push_url.
        Map<String, String> entityMap = ListUtil.toMap(entity.extra);
        Set<Entry<String, String>> entrySet = entityMap.entrySet();
        for (Entry<String, String> entry : entrySet) {
            values.put("push_" + entry.getKey(), entry.getValue());
        }

        // The title and type are put after the extras, so they replace any extras that map to
        // push_title or push_type.
        values.put("push_title", entity.title);
        values.put("push_type", String.valueOf(entity.type));

        MessageHelper.handlePush(context,
                values, userId, user_soaId, true, null);
    }
}
