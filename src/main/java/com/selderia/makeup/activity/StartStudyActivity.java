/*
 * Shows a lesson as a swipeable sequence of sections under a scrolling row of chapter buttons,
 * with each section's title, colour thumbnail, description and audio, plus share, comment and
 * consult actions. onCreate registers with EventBus, builds the views and dialogs, wires the
 * listeners and then sends the lesson-detail and lesson-sections requests. addChapterButtons and
 * loadLessonSections take a Lesson and build the chapter row and the flattened section list behind
 * the pager. Every page change, whether from a swipe, an arrow or a chapter button, passes through
 * onPageSelected, which sets currentPosition and refreshes the title, info, arrows and chapter
 * highlight. currentPosition is saved under the "mPosition" preference before the screen is left,
 * so onResume can restart audio for that section.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.common.util.StringUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.Chapter;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.Section;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.EyePortraitSavedEvent;
import com.selderia.makeup.fragment.BaseFragmentAdapter;
import com.selderia.makeup.fragment.StartStudyFragment;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.lesson.LessonSectionsRequest;
import com.selderia.makeup.network.request.lesson.LessonDetailRequest;
import com.selderia.makeup.network.request.lesson.CourseShareRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.MHelp;
import com.selderia.makeup.util.MediaPlayerUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.WrapContentViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own page-change and click listener, so every tap and pager event is dispatched
 * through onClick and the ViewPager callbacks below by view id or scroll state.
 */
public class StartStudyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final int MODE_FIRST = 0;
    private static final int MODE_SECOND = 1;

    HorizontalScrollView scrollView;
    private ViewGroup chapterContainer;
    private ImageView shareButton;
    private WrapContentViewPager sectionPager;
    private BaseFragmentAdapter pagerAdapter;
    private ImageView previousPageButton;
    private TextView sectionNameView;
    private ImageView nextPageButton;
    private ImageView colorView;
    private TextView descView;
    private ImageView voiceButton;
    private ImageView consultButton;
    private LinearLayout videoCommentLayout;
    TextView commentCountView;
    private int startSectionIndex = 0;// 单步详情跳入的第几小节
    private int currentPosition = 0;// 实际的第几小节
    private int selectedChapterIndex = 0;// 选中的第几个标题
    private LoadingDialog loadingDialog;
    private LinearLayout shareToFriendLayout;
    private LinearLayout shareToCircleLayout;
    private ProgressBar progressBar;
    private RelativeLayout progressBarLayout;
    /**
     * True until the first-run guide overlay has been dismissed; it is read from preferences in
     * initViews and cleared by a tap on blurLayout or in onDestroy.
     */
    private boolean firstShow;
    /**
     * Holds only the clickable chapter buttons, so index i here is chapter i; the two placeholder
     * buttons at each end of the row are never added.
     */
    private List<Button> chapterButtons;
    private List<Chapter> chapters;
    /**
     * Flattened sections of every chapter in chapter order; pager page n, sectionTitles entry n
     * and the "mPosition" value all index into this list.
     */
    List<Section> sections;
    private List<String> sectionTitles;
    String makeupThumbnail;
    Lesson lesson;
    private String userId;
    private boolean loggedIn;
    private String makeupStepName;
    private String makeupItemId;
    private View shareView;
    Dialog shareDialog;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private View featureIconDialogView;
    private Dialog featureIconDialog;
    private ImageView featureIconView;
    /**
     * False while a drag is in progress and true once the pager settles or goes idle;
     * onPageScrollStateChanged uses it to tell a drag that ended with no settling phase.
     */
    private boolean pageScrollFlag = false;
    private SectionResetReceiver sectionResetReceiver;
    WeakReference<StartStudyActivity> activityRef = new WeakReference<StartStudyActivity>(this);
    private RelativeLayout blurLayout;
    String shareLessonId;
    private RelativeLayout titleLayout;

    /**
     * initViews must run before bindListeners and loadData, because it creates the views they wire
     * and the loadingDialog that requestLessonDetail shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_study);
        // Paired with the unregister in onDestroy; it lets onEventMainThread receive
        // EyePortraitSavedEvent.
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
        loadData();
    }

    private void initViews() {
        findViewById(R.id.img_finish).setOnClickListener(this);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView_start_study);
        chapterContainer = (ViewGroup) findViewById(R.id.layout_stage);
        shareButton = (ImageView) findViewById(R.id.img_share);
        sectionPager = (WrapContentViewPager) findViewById(R.id.viewPager_start_study);
        previousPageButton = (ImageView) findViewById(R.id.img_previous_page);
        sectionNameView = (TextView) findViewById(R.id.text_section_name);
        nextPageButton = (ImageView) findViewById(R.id.img_next_page);
        colorView = (ImageView) findViewById(R.id.img_color_view);
        descView = (TextView) findViewById(R.id.text_desc_view);
        voiceButton = (ImageView) findViewById(R.id.btn_voice);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarLayout = (RelativeLayout) findViewById(R.id.progressBar_layout);
        // The bar starts at 20 of its range; progressBarLayout stays hidden until a share is
        // started with a loaded image.
        progressBar.setProgress(20);
        updateVoiceIcon();
        consultButton = (ImageView) findViewById(R.id.btn_consult);
        videoCommentLayout = (LinearLayout) findViewById(R.id.btn_video_comment);

        // The lesson comes from KVDao under fixed keys and may be null, which requestLessonDetail
        // and recordLessonShare both check.
        lesson = KVDao.getLessonEntity("LESSONENTITYDAO", "LESSONENTITYID");
        userId = ShareSaveUtil.doGetUserID(this);
        // Read once here into loggedIn; the share handler in onClick reads "LoginStatus" again, so
        // a login made during this screen is seen.
        loggedIn = ShareSaveUtil.doGetBoolean(this, "LoginStatus", false);
        makeupStepName = getIntent().getStringExtra("MakeupStepName");
        makeupItemId = getIntent().getStringExtra("makeupItemId");
        chapters = new ArrayList<Chapter>();
        sections = new ArrayList<Section>();
        sectionTitles = new ArrayList<String>();
        imageLoader = ImageLoader.getInstance();
        // Shared by the section thumbnails: the default feature icon is shown while loading, for
        // an empty URI and on failure, and results are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_feature_icon_default)
            .showImageForEmptyUri(R.mipmap.img_feature_icon_default)
            .showImageOnFail(R.mipmap.img_feature_icon_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();
        featureIconDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_feature_icon_show, null);
        // Built once and reused; showFeatureIcon only shows it and loads a new image into
        // featureIconView.
        featureIconDialog = DialogUtil.doCreateDialog(this, featureIconDialogView, Gravity.CENTER, 200, 0);
        featureIconView = (ImageView) featureIconDialogView.findViewById(R.id.img_makeup_feature_icon);
        chapterButtons = new ArrayList<Button>();
        shareView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        shareToFriendLayout = (LinearLayout) shareView.findViewById(R.id.share_to_friend);
        shareToCircleLayout = (LinearLayout) shareView.findViewById(R.id.share_to_circle);
        // The share dialog slides from the bottom and closes on an outside tap; shareToPlatform
        // dismisses it before starting a share.
        shareDialog = DialogUtil.doCreateDialog(this, shareView, Gravity.BOTTOM, 0, 0);
        shareDialog.setCanceledOnTouchOutside(true);
        blurLayout = (RelativeLayout) findViewById(R.id.layout_start_study_blur);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        findViewById(R.id.img_top);
        findViewById(R.id.img_bottom);
        // Defaults to true, so the guide overlay appears until a tap on it or onDestroy stores
        // false.
        firstShow = ShareSaveUtil.doGetBoolean(this, "isFirstStartStudyShow", true);
        if (firstShow) {
            // The 500 ms delay gives the first layout pass time to run, so the runnable can read a
            // real title height and screen position instead of zeros.
            new Handler().postDelayed(new DecorationLayoutRunnable(this), 500);
        }

        loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);
        // Registered here and unregistered in onDestroy.
        registerSectionReceiver();
    }

    /**
     * Applies the margins only when the view's layout params are MarginLayoutParams; any other
     * params leave the view unchanged with no error.
     */
    public void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    private void bindListeners() {
        shareButton.setOnClickListener(this);
        colorView.setOnClickListener(this);
        sectionPager.addOnPageChangeListener(this);
        previousPageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        videoCommentLayout.setOnClickListener(this);
        shareToFriendLayout.setOnClickListener(this);
        shareToCircleLayout.setOnClickListener(this);
        blurLayout.setOnClickListener(this);
    }

    /**
     * Both requests are sent at once with no ordering between them.
     */
    private void loadData() {
        requestLessonDetail();
        requestLessonSections();
    }

    /**
     * The loading dialog is shown even when no request is sent; loadLessonSections is where
     * dismissLoading is called. The request is keyed by makeupItemId, and lesson.Id only gates
     * whether it is sent.
     */
    private void requestLessonDetail() {
        loadingDialog.show();
        // A main-looper Handler is passed to the callback along with the request.
        Handler handler = new Handler(Looper.getMainLooper());
        if (lesson != null && lesson.Id != null) {
            LessonDetailRequest request = new LessonDetailRequest(makeupItemId);
            NetworkManager.getInstance(this).sendRequest(request, new StudyLessonDetailCallback(this,request,handler));
        }
    }

    private void requestLessonSections() {
        // Sent unconditionally, and sent again on each EyePortraitSavedEvent.
        LessonSectionsRequest request = new LessonSectionsRequest(0,makeupItemId);
        NetworkManager.getInstance(this).sendRequest(request, new LessonSectionsCallback(this,request));
    }

    /**
     * For n chapters this adds n + 2 views: a non-clickable placeholder tagged -1, one real button
     * per chapter, and a placeholder tagged n. With 3 chapters the row holds 5 buttons and
     * chapterButtons gains 3. An empty or null chapter list leaves the container empty.
     */
    void addChapterButtons(Lesson lesson) {
        // Removes the buttons of any earlier call from the row before the new ones are added.
        chapterContainer.removeAllViews();
        if (lesson.chapters != null && lesson.chapters.size() > 0) {
            addChapterButton(false, lesson, -1);
            int chapterSum = lesson.chapters.size();
            for (int i = 0; i < chapterSum; i++) {
                addChapterButton(true, lesson, i);
            }
            addChapterButton(false, lesson, lesson.chapters.size());
        }
    }

    /**
     * Rebuilds chapters, sections and sectionTitles from the lesson, stamping each section with
     * its chapter name and titling it "chapter — section". It then creates a new adapter with one
     * StartStudyFragment per section and opens at the first section whose chapter name equals
     * makeupStepName. Chapters with null or empty section lists add no pages.
     */
    void loadLessonSections(Lesson lesson) {
        chapters.clear();
        sections.clear();
        sectionTitles.clear();

        if (lesson.chapters != null && lesson.chapters.size() > 0) {
            for (Chapter chapter : lesson.chapters) {
                chapters.add(chapter);
                if (chapter.sections != null && chapter.sections.size() > 0) {
                    for (Section section : chapter.sections) {
                        section.chapterName = chapter.name;
                        sections.add(section);
                        sectionTitles.add(chapter.name + " — " + section.name);
                    }
                }
            }
        }

        SectionPairProvider provider = new SectionPairProvider(this,lesson);
        for (Section section : sections) {
            // The first match wins. With no match startSectionIndex keeps its previous value, 0 on
            // the first load, so the pager opens on the first section.
            if (section.chapterName.equals(makeupStepName)) {
                startSectionIndex = sections.indexOf(section);
                break;
            }
        }
        pagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), this, provider);
        pagerAdapter.addFragments(StartStudyFragment.class, sections.size());
        sectionPager.setAdapter(pagerAdapter);
        // The title, info and arrows are refreshed explicitly after this call, because the change
        // to the start page on a new adapter does not by itself run these updates here.
        sectionPager.setCurrentItem(startSectionIndex);
        updateSectionTitle(startSectionIndex);
        updateSectionInfo(startSectionIndex);
        updateNavigationArrows(startSectionIndex);
        loadingDialog.dismissLoading();
    }

    /**
     * Placeholders use chapter 0's name in transparent text, so they take up the width of a real
     * button and let the first and last real buttons scroll further in. Real buttons start dark at
     * 16 for chapter 0 and grey at 12 for the rest, which updateChapterButtonStates overwrites on
     * each page change.
     */
    private void addChapterButton(boolean withContent, Lesson lesson, int chapterIndex) {
        Button button = new Button(this);
        button.setText(withContent ? lesson.chapters.get(chapterIndex).name : lesson.chapters.get(0).name);
        button.setTextColor(withContent ? chapterIndex == 0 ? 0xff372b24 : 0xffb7b7b7 : Color.TRANSPARENT);
        button.setTextSize(withContent ? chapterIndex == 0 ? 16 : 12 : 12);
        button.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(params);
        button.setPadding(40, 10, 40, 10);
        // The tag holds the chapter index, -1 or n for the placeholders.
        button.setTag(Integer.valueOf(chapterIndex));

        if (chapterIndex != -1 && chapterIndex != lesson.chapters.size()) {
            // 此视图按钮可点击
            button.setClickable(true);
            chapterButtons.add(button);
            button.setOnClickListener(new ChapterButtonClickListener(lesson, chapterIndex));
        } else {
            // 此视图按钮不可点击
            button.setClickable(false);
        }
        chapterContainer.addView(button);
    }

    /**
     * The span from 0 to the first space is enlarged 1.2 times, and the text after the last space
     * is kept at normal size. For "Base — Primer" the spans cover "Base" and "Primer". The " — "
     * separator added in loadLessonSections makes sure both spaces exist.
     */
    private void updateSectionTitle(int position) {
        if (sectionTitles != null && sectionTitles.size() > 0) {
            String sectionTitle = sectionTitles.get(position);
            if (sectionTitle != null) {
                SpannableString sectionTitleSpan = new SpannableString(sectionTitle);
                sectionTitleSpan.setSpan(new RelativeSizeSpan(1.2f), 0, sectionTitle.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sectionTitleSpan.setSpan(new RelativeSizeSpan(1.0f), sectionTitle.lastIndexOf(" ") + 1, sectionTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sectionNameView.setText(sectionTitleSpan);
            }
        }

    }

    /**
     * Loads the section's cosmetic thumbnail into colorView with the shared placeholder options
     * and shows its description lines joined by "\n".
     */
    private void updateSectionInfo(int position) {
        if (sections != null && sections.size() > 0) {
            Section section = sections.get(position);
            if (section != null) {
                if (imageLoader != null) {
                    imageLoader.displayImage(section.cosmetic.thumb.image, colorView, imageOptions);
                }
                descView.setText(StringUtil.join("\n", section.desc));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Analytics attributes are built for every click; MakeupItemId is added only when present,
        // while userId is always put and may be null.
        Map<String, String> mapPlace = new HashMap<String, String>();
        if (!TextUtils.isEmpty(makeupItemId)) {
            mapPlace.put("MakeupItemId", makeupItemId);
        }
        mapPlace.put("userId", userId);
        Intent intent;
        switch (v.getId()) {
            case R.id.img_finish:
                finish();
                break;
            case R.id.img_share:
                MobclickAgent.onEvent(this, "Event_Makeup_Steps_Details_Shared_ID", mapPlace);
                if (!ShareSaveUtil.doGetBoolean(this, "LoginStatus", false)) {
                    intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    // Request code 1101 is matched in onActivityResult, which records the share
                    // once the login returns result code 1100.
                    startActivityForResult(intent, 1101);
                } else {
                    // isCount is true for a share by an already logged-in user and false for the
                    // one recorded after a login.
                    recordLessonShare(true);
                }
                break;

            case R.id.btn_voice:
                toggleVoice();
                break;
            case R.id.btn_consult:
                MobclickAgent.onEvent(this, "Event_Makeup_Steps_Details_Consultation_ID", mapPlace);
                MHelp.getInstance().showAsk(this);
                stopAudio();
                // Saving the position here lets onResume restart the sound of this section on
                // return.
                ShareSaveUtil.doEditInt(this, "mPosition", currentPosition);
                break;

            case R.id.img_previous_page:
                MobclickAgent.onEvent(this, "Event_Makeup_Steps_Details_Switch_Section_ID", mapPlace);
                // onPageSelected updates the UI at once; setCurrentItem then moves the pager, and
                // the pager calls onPageSelected again through the listener when the page actually
                // changes.
                onPageSelected(currentPosition - 1);
                sectionPager.setCurrentItem(currentPosition);
                break;
            case R.id.img_next_page:
                // Before the last page this advances one section. On the last page it opens
                // ShareMakeUpActivity and makes the arrow unclickable until onResume turns it back
                // on, so a second tap cannot start the activity twice.
                if (currentPosition < sections.size() - 1) {
                    MobclickAgent.onEvent(this, "Event_Makeup_Steps_Details_Switch_Section_ID", mapPlace);
                    onPageSelected(currentPosition + 1);
                    sectionPager.setCurrentItem(currentPosition);
                } else if (currentPosition == sections.size() - 1) {
                    ShareSaveUtil.doEditInt(this, "mPosition", currentPosition);
                    startActivity(new Intent(this, ShareMakeUpActivity.class));
                    nextPageButton.setClickable(false);
                    stopAudio();
                }
                break;

            case R.id.btn_video_comment:
                HashMap<String, String> map = new HashMap<>();
                // This event uses ConstantUtil.makeUpItemID under a different key instead of the
                // mapPlace attributes the other clicks send.
                map.put("makeUpItemID", ConstantUtil.makeUpItemID);
                MobclickAgent.onEvent(this, "Event_Makeup_Steps_Details_Comment_ID", map);

                intent = new Intent(this, CommentActivity.class);
                intent.putExtra("make_or_setup_id", makeupItemId);
                intent.putExtra("make_or_setup_name", makeupStepName);
                intent.putExtra("make_show_thumbnail", makeupThumbnail);
                intent.putExtra("from", 0);
                startActivity(intent);
                stopAudio();
                ShareSaveUtil.doEditInt(this, "mPosition", currentPosition);
                break;

            case R.id.img_color_view:
                MobclickAgent.onEvent(this, "Event_Makeup_Steps_Details_ColorBlocks_ID", mapPlace);
                showFeatureIcon();
                break;

            case R.id.share_to_friend:
                // 0 here and 1 for the circle option are passed through as the final argument to
                // WeiXinUtil.shareWebPage.
                shareToPlatform(0);
                stopAudio();
                ShareSaveUtil.doEditInt(this, "mPosition", currentPosition);
                break;

            case R.id.share_to_circle:
                shareToPlatform(1);
                stopAudio();
                ShareSaveUtil.doEditInt(this, "mPosition", currentPosition);
                break;
            // Tapping the guide overlay hides it and stores the flag so it does not appear on
            // later visits.
            case R.id.layout_start_study_blur:
                blurLayout.setVisibility(View.GONE);
                ShareSaveUtil.doEditBoolean(this, "isFirstStartStudyShow", false);
                firstShow = false;
                break;
            default:
                break;
        }

    }

    /**
     * Builds the share URL from shareLessonId and a title containing ConstantUtil.makeUpItemName,
     * then shares with a 150×150 thumbnail. If an item image URL is set, it is loaded
     * asynchronously and the share happens in ShareImageLoadingListener. Otherwise the bundled
     * share_logo is scaled and shared at once.
     */
    private void shareToPlatform(int resultCode) {
        shareDialog.dismiss();
        String shareUrl = "https://share.example/makeup/makeup/course/share/view?" + "makeupLessonShareId=" + shareLessonId;
        String shareTitle = "「悦颜」推出了" + ConstantUtil.makeUpItemName + "，和我一起变美吧！";
        if (!TextUtils.isEmpty(ConstantUtil.makeUpItemImage)) {
            ImageLoader.getInstance()
                .loadImage(ConstantUtil.makeUpItemImage,
                    new ShareImageLoadingListener(this, resultCode, shareUrl, shareTitle));
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
            Bitmap thumbBitmap = BitmapUtil.zoomBitmap(bitmap, 150, 150);
            WeiXinUtil.getInstance().shareWebPage(this,new ShareFinishListener(this), shareUrl, shareTitle, "懂美的人，懂你的美", thumbBitmap, resultCode);
        }
    }

    private void showFeatureIcon() {
        featureIconDialog.show();
        // These options are local to the feature icon and have no default placeholder images.
        // Thumbnails loaded in updateSectionInfo keep using the shared imageOptions field.
        DisplayImageOptions iconOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        // Reads the section at currentPosition, so the icon shown matches the page last passed to
        // onPageSelected.
        Section section = sections.get(currentPosition);
        imageLoader.displayImage(section.cosmetic.image.image, featureIconView, iconOptions, new FeatureIconLoadingListener(this));
    }

    /**
     * Fades from 0 to 1 alpha while scaling from 0 to full size about the view's centre over 500
     * ms; fillAfter keeps the icon at its final, fully visible state.
     */
    final void playFeatureIconAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation =
            new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(500);
        animationSet.setFillAfter(true);
        featureIconView.startAnimation(animationSet);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is the single place currentPosition changes; swipes, the arrows and the chapter
        // buttons all route through it.
        currentPosition = position;
        updateSectionTitle(position);
        updateSectionInfo(position);
        updateNavigationArrows(position);
        updateChapterButtonStates(position);
    }

    /**
     * Finds the chapter whose button text is contained in the page's title; when several match,
     * the last one wins. With no match the previous selectedChapterIndex is kept. For the title
     * "Base — Primer", the button "Base" is selected, set dark at 16, and every other button is
     * set grey at 12. The selected button is handed to ChapterButtonScrollTask 200 ms later.
     */
    private void updateChapterButtonStates(int position) {
        Handler handler = new Handler();
        if (sectionTitles != null && sectionTitles.size() > 0) {
            String sectionTitle = sectionTitles.get(position);
            if (sectionTitle != null && sectionTitle.length() > 0) {
                int chapterButtonSum = chapterButtons.size();
                for (int i = 0; i < chapterButtonSum; i++) {
                    if (sectionTitle.contains(chapterButtons.get(i).getText().toString())) {
                        selectedChapterIndex = i;
                    }
                }
                Button selectedButton = chapterButtons.get(selectedChapterIndex);
                handler.postDelayed(new ChapterButtonScrollTask(this, selectedButton), 200);
                for (int i = 0; i < chapterButtonSum; i++) {
                    if (i == selectedChapterIndex) {
                        chapterButtons.get(i).setTextColor(0xff372b24);
                        chapterButtons.get(i).setTextSize(16);
                    } else {
                        chapterButtons.get(i).setTextColor(0xff919494);
                        chapterButtons.get(i).setTextSize(12);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The cases are ViewPager's scroll states: 0 idle, 1 dragging, 2 settling. A drag sets the
        // flag false and settling sets it true. Idle with the flag still false means the drag
        // ended with no page change, which on the last page opens the share screen.
        switch (state) {
            case 0:
                // 停在最后一页且不是刚刚滑动到的，进入分享页
                if (sectionPager.getCurrentItem() == sectionPager.getAdapter().getCount() - 1 && !pageScrollFlag) {
                    ShareSaveUtil.doEditInt(this, "mPosition", currentPosition);
                    startActivity(new Intent(this, ShareMakeUpActivity.class));
                    stopAudio();
                }
                pageScrollFlag = true;
                break;

            case 1:
                pageScrollFlag = false;
                break;
            case 2:
                pageScrollFlag = true;
                break;
            default:
                break;
        }
    }

    /**
     * Hides the previous arrow on the first section and otherwise shows both arrows; the last
     * section keeps the next arrow visible because its tap opens the share screen.
     */
    private void updateNavigationArrows(int position) {
        if (sections != null && sections.size() > 0) {
            if (position == 0) {
                previousPageButton.setVisibility(View.GONE);
            } else if (position == sections.size() - 1) {
                previousPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
            } else {
                previousPageButton.setVisibility(View.VISIBLE);
                nextPageButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Logs "1" when audio is currently paused and "0" otherwise, then passes the inverted pause
     * flag to doPause. The icon is refreshed from the state after that call.
     */
    public void toggleVoice() {
        boolean isPause = MediaPlayerUtil.getInstance().getIsPausing();
        HashMap<String, String> map = new HashMap<String, String>();
        if (isPause) {
            map.put("switchAudio", "1");
        } else {
            map.put("switchAudio", "0");
        }
        MobclickAgent.onEvent(this, "Event_Makeup_Steps_Details_Switch_Audio_ID", map);
        MediaPlayerUtil.getInstance().doPause(!isPause);
        updateVoiceIcon();
    }

    /**
     * Shows the mute icon while MediaPlayerUtil reports pausing and the play icon otherwise.
     */
    private void updateVoiceIcon() {
        if (MediaPlayerUtil.getInstance().getIsPausing()) {
            voiceButton.setImageResource(R.mipmap.img_voice_mute_pressed);
        } else {
            voiceButton.setImageResource(R.mipmap.img_voice_play_pressed);
        }
    }

    public void stopAudio() {
        MediaPlayerUtil.getInstance().doStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        // Clears the first-run flag even if the overlay was never tapped, so the guide is offered
        // on one visit at most.
        if (firstShow) {
            ShareSaveUtil.doEditBoolean(this, "isFirstStartStudyShow", false);
        }
        stopAudio();
        // Pairs with registerSectionReceiver and the EventBus register in onCreate. Any callback
        // that reaches the lists after this point finds them null.
        unregisterReceiver(sectionResetReceiver);
        EventBus.getDefault().unregister(StartStudyActivity.this);
        chapters = null;
        sections = null;
        sectionTitles = null;
        chapterButtons = null;
        super.onDestroy();
        System.gc();
    }

    /**
     * 保存课程分享
     */
    private void recordLessonShare(boolean isCount) {
        // The lesson is read from KVDao in initViews; without one nothing is recorded.
        if (lesson == null) {
            return;
        }
        // The request carries the literal 1 and an empty string along with the lesson id, and
        // LessonShareCallback receives isCount.
        CourseShareRequest request = new CourseShareRequest(1,"",lesson.Id);
        NetworkManager.getInstance(this).sendRequest(request, new LessonShareCallback(this,request,isCount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the branch for request code 1101 with result code 1100 acts here: it reloads the
        // user id after login and records the share uncounted.
        if (requestCode != 0 || resultCode != Activity.RESULT_OK) {
            if (requestCode == 1101 && resultCode == 1100) {
                userId = ShareSaveUtil.doGetUserID(this);
                recordLessonShare(false);
            } else if (resultCode == Activity.RESULT_OK && requestCode == 0) {
                Uri uri = data.getData();
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    String videoPath = uri.getPath();
                    if (!TextUtils.isEmpty(videoPath)) {
                        Intent intent = new Intent(this, PreviewActivity.class);
                        intent.putExtra("resUrl", videoPath);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Holds the activity weakly, so a load that finishes after the activity is gone does nothing.
     * Only onLoadingComplete is overridden, so a failed or cancelled load sends no share.
     */
    private class ShareImageLoadingListener extends SimpleImageLoadingListener {
        Bitmap bitmap = null;
        WeakReference<StartStudyActivity> activityRef;
        int resultCode;
        String shareUrl;
        String shareTitle;

        public ShareImageLoadingListener(StartStudyActivity activity, int resultCode, String shareUrl, String shareTitle) {
            activityRef = new WeakReference<StartStudyActivity>(activity);
            this.resultCode = resultCode;
            this.shareUrl = shareUrl;
            this.shareTitle = shareTitle;
        }
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            final StartStudyActivity activity = activityRef.get();
            if (activity != null) {
                bitmap = loadedImage;
                if (bitmap != null) {
                    Bitmap thumbBitmap = BitmapUtil.zoomBitmap(bitmap, 150, 150);
                    // The original bitmap is recycled right after the 150×150 copy is made, so
                    // only the thumbnail is passed on.
                    bitmap.recycle();
                    // The progress layout stays visible until ShareFinishListener or onResume
                    // hides it.
                    progressBarLayout.setVisibility(View.VISIBLE);
                    WeiXinUtil.getInstance().shareWebPage(activity,new ShareFinishListener(activity), shareUrl, shareTitle, "懂美的人，懂你的美", thumbBitmap, resultCode);
                }
            }
        }
    }

    /**
     * Maps a chapter to the index of its first section by summing the section counts of every
     * earlier chapter. This follows the same flattening as loadLessonSections, where chapters with
     * null sections add none.
     */
    private class ChapterButtonClickListener implements View.OnClickListener {
        private Lesson lesson;
        private int chapterIndex;

        public ChapterButtonClickListener(Lesson lesson, int chapterIndex) {
            this.lesson = lesson;
            this.chapterIndex = chapterIndex;
        }

        @Override
        public void onClick(View v) {
            // Worked example: with chapters of 3, 2 and 4 sections, clicking chapter 2 gives Sum =
            // 3 + 2 = 5, the first section of the third chapter.
            int Sum = 0;
            for (int i = 0; i < chapterIndex; i++) {
                Chapter chapter = lesson.chapters.get(i);
                if (chapter.sections != null) {
                    Sum += chapter.sections.size();
                }
            }
            HashMap<String, String> map = new HashMap<String, String>();
            if (!TextUtils.isEmpty(makeupItemId)) {
                map.put("MakeupItemId", makeupItemId);
            }
            map.put("userId", userId);
            MobclickAgent.onEvent(StartStudyActivity.this, "Event_Makeup_Steps_Details_Switch_Step_ID", map);
            onPageSelected(Sum);
            // Passing false jumps straight to the page without the smooth scroll the arrows use.
            sectionPager.setCurrentItem(currentPosition, false);
        }
    }

    private class ShareFinishListener implements MFinishListener {

        WeakReference<StartStudyActivity> activityRef;

        public ShareFinishListener(StartStudyActivity activity) {
            activityRef = new WeakReference<StartStudyActivity>(activity);
        }

        @Override
        public void onFinished(boolean success, NetError error, Object data) {
            StartStudyActivity activity = activityRef.get();
            if (activity != null) {
                progressBarLayout.setVisibility(View.GONE);
                if (success) {
                    PrintUtil.showTextToast(activity, "分享成功");
                } else if (error != null) {
                    if (-4 == error.getCode()) {
                        PrintUtil.showTextToast(activity, "授权失败");
                    } else if (-2 == error.getCode()) {
                        PrintUtil.showTextToast(activity, "分享取消");
                    }
                }
            }
        }
    }

    /**
     * Static with a weak reference, so the delayed post keeps no strong hold on the activity.
     */
    static class DecorationLayoutRunnable implements Runnable {

        private WeakReference<StartStudyActivity> activityRef;

        public DecorationLayoutRunnable(StartStudyActivity activity) {
            activityRef = new WeakReference<StartStudyActivity>(activity);
        }

        /**
         * Places img_top and img_bottom with their left edges at half the screen width. The top
         * view's top margin is the title's screen y, minus 15 dp, plus half the title height. The
         * bottom view's bottom margin equals the title height. With the title at y = 72, a height
         * of 96 and 15 dp as 45 px, the top margin is 72 − 45 + 48 = 75. The overlay is made
         * visible only after the margins are set.
         */
        @Override
        public void run() {
            final StartStudyActivity activity = activityRef.get();

            if (activity != null) {
                View topView = activity.findViewById(R.id.img_top);
                View bottomView = activity.findViewById(R.id.img_bottom);
                int[] location = new int[2];
                activity.titleLayout.getLocationOnScreen(location);
                DeviceUtil.getScreenHeightInPx(activity);
                int screenWidth = DeviceUtil.getScreenWidthInPx(activity);
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                activity.titleLayout.measure(w, h);
                int titleHeight = activity.titleLayout.getHeight();
                int topViewHeight = DeviceUtil.convertDpToPixel(activity, 15);
                activity.setViewMargins(topView, screenWidth / 2, location[1] - topViewHeight + titleHeight / 2, 0, 0);
                activity.setViewMargins(bottomView, screenWidth / 2, 0, 0, titleHeight);
                activity.blurLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Non-static so it can reach sectionPager; any broadcast matching the filter returns the pager
     * to the first section.
     */
    private class SectionResetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            sectionPager.setCurrentItem(0);
        }
    }

    private void registerSectionReceiver() {
        sectionResetReceiver = new SectionResetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.intent.action.START_STUDY_ACTION");
        registerReceiver(sectionResetReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Turns the next arrow back on after the last-page tap disabled it, and hides any share
     * progress left showing. The sound restarts for the section stored under "mPosition", which
     * onPause and the leaving actions write. The size check skips playback while no sections have
     * loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (nextPageButton != null) {
            nextPageButton.setClickable(true);
        }
        progressBarLayout.setVisibility(View.GONE);
        Log.e("TAG", "onResume()++++" + ShareSaveUtil.doGetInt(this, "mPosition", 0));
        if (sections.size() > 0)
            MediaPlayerUtil.getInstance()
                .doStartSoundPlaying(sections.get(ShareSaveUtil.doGetInt(this, "mPosition", 0)).sound.src);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("TAG", "onPause()++++");
        // The position is saved before the audio stops, so the matching onResume can resume the
        // same section.
        ShareSaveUtil.doEditInt(this, "mPosition", currentPosition);
        stopAudio();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("TAG", "onStop()++++");
    }

    /**
     * The onEventMainThread name makes EventBus deliver the event on the main thread, where the
     * sections are requested again.
     */
    public void onEventMainThread(EyePortraitSavedEvent event) {
        requestLessonSections();
    }

}
