/*
 * Shows one user's profile page. onCreate reads the edit flag and the target user id from the
 * launching Intent, initViews looks up and styles the views, and loadData sends one profile
 * request. LoadCallback passes the parsed HomePageEntry to bindHomePage, which fills the user
 * header, the consultant card through bindArtificer, the cosmetics-bag ring chart with eight
 * category counters, followed brands, a course card, a news card, a question card, a banner and a
 * mirror score, and hides each section whose data is absent. The entry and artificerInfo stay in
 * fields so onClick can send taps to detail screens, and an ArtificerInfoHolder event from
 * EventBus can replace the consultant. Coming back from the edit or avatar screen with RESULT_OK
 * on request code 0 reloads the page.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.V250Activity.MakeUpHomeActivity;
import com.selderia.makeup.adapter.social.BrandListAdapter;
import com.selderia.makeup.beans.HomePageEntry;
import com.selderia.makeup.beans.mainFragment.LessonTag;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.beans.v245Beans.NewEntry;
import com.selderia.makeup.consult.AnswersMoreActivity;
import com.selderia.makeup.consult.QuestionDetailsActivity;
import com.selderia.makeup.consult.TechnicianDetailActivity;
import com.selderia.makeup.event.ArtificerInfoHolder;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.UserShowRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PieChartView;
import com.selderia.makeup.view.fitchart.FitChart;
import com.selderia.makeup.view.fitchart.FitChartValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
* 美妆集合--个人主页--首页
* */
public class HomePageActivity extends Activity implements View.OnClickListener {

    /**
     * Score block. It is shown only when a mirror record exists and at least one of course, news,
     * consult or sameConsult is present.
     */
    private RelativeLayout mirrorScoreLayout;
    private TextView mirrorScoreView;
    private TextView mirrorUploadTimeView;

    /**
     * Followed-brand area. It is hidden when brandList is null or empty, and a tap on it only
     * records a statistics event.
     */
    private LinearLayout followMakeupLayout;

    /**
     * Ring chart. Its maximum is the total item count and its values are the eight category
     * counts, in the same fixed order as the counters below.
     */
    private FitChart fitChart;   //饼状图
    
    /**
     * Category counter labels. When the bag section is shown, each is reset to "0" before values
     * from the map overwrite it.
     */
    private TextView contourCountText; //修容
    private TextView lashCountText; //睫毛
    private TextView foundationCountText; //底妆
    private TextView lipCountText;   //唇妆
    private TextView eyeShadowCountText;     //眼影
    private TextView browCountText;         //眉妆
    private TextView eyelinerCountText;   //眼线
    private TextView blushCountText;   //腮红

    /**
     * Counts from the last bind. They are kept as fields so the total and the chart values can
     * read them after the key loop, and a bind with a non-empty map sets all eight back to 0
     * first.
     */
    private Integer contourCount = 0;   //化妆品 修容出现的次数
    private Integer lashCount = 0;      //化妆品 睫毛出现的次数
    private Integer foundationCount = 0;  //化妆品 底妆出现的次数
    private Integer lipCount = 0;          //化妆品 唇妆出现的次数
    private Integer eyeShadowCount = 0;        //化妆品 眼影出现的次数
    private  Integer browCount = 0;      //化妆品 眉妆出现的次数
    private Integer eyelinerCount = 0;          //化妆品 眼线出现的次数
    private Integer blushCount = 0;              //化妆品 腮红出现的次数

    /**
     * Show the bag's total price with a 元 suffix and the summed item count.
     */
    private TextView chartPriceView;
    private TextView chartNumberView;

    /**
     * Horizontal brand list. Its adapter starts with an empty list and gets entry.brandList on
     * bind.
     */
    private HorizontalListView brandListView;
    private BrandListAdapter brandAdapter;

    /**
     * Course section. makeupLayout inside it is resized so its height equals the screen width.
     */
    private LinearLayout makeupContainer;

    private RelativeLayout makeupLayout;
    private ImageView makeupIcon;
    private TextView makeupNameView;
    private TextView makeupEnglishNameView;
    /**
     * Up to two course tags. Tags after the second are ignored.
     */
    private TextView lessonTagOne;
    private TextView lessonTagTwo;

    /**
     * News section, hidden when entry.news is null.
     */
    private LinearLayout newsLayout;
    private TextView newsDescView;
    private TextView newsReadCountView;
    private TextView newsTimeView;
    private ImageView newsImageView;
    private TextView newsTagOne;
    private TextView newsTagTwo;

    /**
     * Question card shared by consult and sameConsult. When both exist, the sameConsult text wins
     * because it is written last.
     */
    private LinearLayout askLayout;
    /**
     * Cover that only bindHomePage hides, so it stays up until a successful load returns a
     * non-null entry.
     */
    private View blurLayout; //模糊处理
    private TextView askContentView;

    private ImageView bannerView;

    /**
     * Tapping the avatar opens the avatar screen, but only when the loaded user has an avatar URL.
     */
    private CircleImageView avatarView;
    private CircleImageView consultantAvatarView;  //个人主页 顾问头像
    private TextView userNameView;   //个人主页 用户名
    private TextView levelView;  //个人主页  等级
    private TextView birthdayView;
    private TextView constellationView;
    private TextView sexView;
    private TextView userDescView;
    private ImageView consultantLevelIcon;  //个人主页 顾问等级
    private TextView consultantNameView;
    private TextView consultantCityView;
    private TextView consultantTimeView;
    /**
     * Shows the raw consultant score followed by 分, unrounded.
     */
    private TextView ratingResultView;
    private TextView consultantDescView;

    /**
     * Made visible only by bindArtificer.
     */
    private RatingBar ratingBar;

    private TextView answerListView;    //跳转到更多回答
    /**
     * Visible only when editType > 0. It is labelled as the edit button and opens
     * IndividualDataActivity for a result.
     */
    private TextView noticeView;          //编辑或关注

    private TextView consultTitleView;

    /**
     * Placeholder-backed options cached in memory and on disk. They are used for the course, news
     * and banner images.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Author-icon placeholders with no caching flags set. They are used for the user and
     * consultant avatars.
     */
    private DisplayImageOptions avatarOptions;

    /**
     * Bag section. It is visible only when entry.cosmeticsPackUsed is true, and tapping it opens
     * the full bag screen.
     */
    private RelativeLayout bagsDetailedLayout;  //化妆品包明细

    /**
     * Dialog that cannot be cancelled. loadData shows it, and it is dismissed by bindHomePage, or
     * by the callback on a null entry or a failure.
     */
    private LoadingDialog loadingDialog;    //加载中动画

    /**
     * User whose page is shown, read from the otherUserId extra. When it is null or empty,
     * loadData closes the activity.
     */
    private String targetUserId;

    /**
     * Read from TO_EDIT_TYPE_EXTRA with default 0. A positive value shows the edit button, is
     * forwarded to the avatar screen, and leaves out the target user id when the bag screen is
     * opened.
     */
    private int editType;
    /**
     * Intent extra key for editType. It is read in onCreate and also passed on to
     * UpdataAvatarActivity.
     */
    public static final String TO_EDIT_TYPE_EXTRA = "to_edit_type";
    /**
     * Set to this in onCreate before any view setup, because the dialog, the pie views and the
     * statistics calls use it.
     */
    Context context;
    /**
     * Last successful response. LoadCallback writes it before binding, and onClick null-checks it
     * because a tap can come before loading ends or after a failed load.
     */
    private HomePageEntry entry;

    /**
     * Consultant shown on the card. It comes from entry.artificer on each bind or from an
     * ArtificerInfoHolder event, and when it is null both consultant taps show a toast.
     */
    private ArtificerInfoEntry artificerInfo;

    /**
     * Order matters here. editType must be read before initViews uses it for noticeView, and the
     * dialog must exist before loadData shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // Reports the app start to the push SDK for this screen.
        PushAgent.getInstance(this).onAppStart();

        editType = getIntent().getIntExtra(TO_EDIT_TYPE_EXTRA, 0);

        context = this;
        // Pairs with unregister in onDestroy, and lets onEventMainThread receive consultant
        // updates.
        EventBus.getDefault().register(this);

        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        // Neither the back key nor an outside touch closes the dialog, so it stays until the
        // response handling closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Records one page-view statistic each time the activity is created.
        DataUtil.getInstance().doStatistic(context, "Event_User_User_Pageview_ID", null);

        initViews();
        loadData();
    }

    /**
     * Finds every view, builds the image options and attaches the click listeners. It also reads
     * targetUserId, so it must run before loadData.
     */
    private void initViews() {
        blurLayout = findViewById(R.id.blur_layout);

        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_place_holder)
                .showImageForEmptyUri(R.drawable.bg_place_holder)
                .showImageOnFail(R.drawable.bg_place_holder)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();

        // 用户信息
        avatarView = (CircleImageView) findViewById(R.id.home_page_avatar);
        userNameView = (TextView) findViewById(R.id.home_page_user_name);
        sexView = (TextView) findViewById(R.id.home_page_sex);
        levelView = (TextView) findViewById(R.id.home_page_level);
        birthdayView = (TextView) findViewById(R.id.home_page_birthday);
        constellationView = (TextView) findViewById(R.id.home_page_constellation);
        userDescView = (TextView) findViewById(R.id.home_page_user_desc);

        //顾问
        consultantAvatarView = (CircleImageView) findViewById(R.id.home_page_guwen_avatar);
        consultantLevelIcon = (ImageView) findViewById(R.id.home_page_guwen_level_type);
        consultantNameView = (TextView) findViewById(R.id.home_page_guwen_name);
        consultantCityView = (TextView) findViewById(R.id.home_page_guwen_city);
        consultantTimeView = (TextView) findViewById(R.id.home_page_guwen_time);
        ratingResultView = (TextView) findViewById(R.id.rat_result);
        consultantDescView = (TextView) findViewById(R.id.home_page_guwen_desc);
        answerListView = (TextView) findViewById(R.id.he_answerlist);

        //顾问评分
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);

        //化妆品明细
        bagsDetailedLayout = (RelativeLayout) findViewById(R.id.rel_makeup_home_bags_detailed);

        // 关注的品牌
        followMakeupLayout = (LinearLayout) findViewById(R.id.follow_makeup_parentlayout);
        // Taps here go through onClick, where they only log a statistics event.
        followMakeupLayout.setOnClickListener(this);

        // 饼图
        fitChart = (FitChart) findViewById(R.id.fitChart);
        fitChart.setOnClickListener(this);

        //修容
        contourCountText = (TextView) findViewById(R.id.tv__view_makeup_home_text_one);
        //睫毛
        lashCountText = (TextView) findViewById(R.id.tv__view_makeup_home_text_two);
        //底妆
        foundationCountText = (TextView) findViewById(R.id.tv__view_makeup_home_text_three);
        //唇妆
        lipCountText = (TextView) findViewById(R.id.tv__view_makeup_home_text_four);
        //眼影
        eyeShadowCountText = (TextView) findViewById(R.id.tv__view_makeup_home_text_five);
        //眉妆
        browCountText = (TextView) findViewById(R.id.tv__view_makeup_home_text_six);
        //眼线
        eyelinerCountText = (TextView) findViewById(R.id.tv__view_makeup_home_text_seven);
        //腮红
        blushCountText = (TextView) findViewById(R.id.tv__view_makeup_home_text_eight);

        //包内价格
        chartPriceView = (TextView) findViewById(R.id.tv_makeup_home_chart_price);
        //包内支数
        chartNumberView = (TextView) findViewById(R.id.tv_makeup_home_chart_number);
        //饼图背景
        PieChartView pie_one = (PieChartView) findViewById(R.id.pie_view_makeup_home_one);
        PieChartView pie_two = (PieChartView) findViewById(R.id.pie_view_makeup_home_two);
        PieChartView pie_three = (PieChartView) findViewById(R.id.pie_view_makeup_home_three);
        PieChartView pie_four = (PieChartView) findViewById(R.id.pie_view_makeup_home_four);
        PieChartView pie_five = (PieChartView) findViewById(R.id.pie_view_makeup_home_five);
        PieChartView pie_six = (PieChartView) findViewById(R.id.pie_view_makeup_home_six);
        PieChartView pie_seven = (PieChartView) findViewById(R.id.pie_view_makeup_home_seven);
        PieChartView pie_eight = (PieChartView) findViewById(R.id.pie_view_makeup_home_eight);

        // Every legend pie gets the same two init values, 15 and 15, and then one fixed colour per
        // category, in the same order as the eight counters.
        pie_one.init(context, 15, 15);
        pie_two.init(context, 15, 15);
        pie_three.init(context, 15, 15);
        pie_four.init(context, 15, 15);
        pie_five.init(context, 15, 15);
        pie_six.init(context, 15, 15);
        pie_seven.init(context, 15, 15);
        pie_eight.init(context, 15, 15);
        //修容
        pie_one.setColors(new int[]{Color.parseColor("#8a000f")});
        //睫毛
        pie_two.setColors(new int[]{Color.parseColor("#fbc79f")});
        //底妆
        pie_three.setColors(new int[]{Color.parseColor("#523a3d")});
        //唇妆
        pie_four.setColors(new int[]{Color.parseColor("#984d4c")});
        //眼影
        pie_five.setColors(new int[]{Color.parseColor("#48413d")});
        //眉妆
        pie_six.setColors(new int[]{Color.parseColor("#e56c5b")});
        //眼线
        pie_seven.setColors(new int[]{Color.parseColor("#7b5548")});
        //腮红
        pie_eight.setColors(new int[]{Color.parseColor("#deac9d")});

        brandListView = (HorizontalListView) findViewById(R.id.home_page_list);
        // Starts empty so the list has an adapter before data arrives. bindHomePage fills it
        // through setData.
        brandAdapter = new BrandListAdapter(context, new ArrayList<>());
        brandListView.setAdapter(brandAdapter);

        //随妆部分
        makeupContainer = (LinearLayout) findViewById(R.id.home_page_makeupfatherlayout);
        makeupLayout = (RelativeLayout) findViewById(R.id.makeup_layout);
        makeupIcon = (ImageView) findViewById(R.id.img_makeup_icon);
        makeupNameView = (TextView) findViewById(R.id.text_makeup_name);
        makeupEnglishNameView = (TextView) findViewById(R.id.text_makeup_english_name);

        //卸妆率
        mirrorScoreLayout = (RelativeLayout) findViewById(R.id.home_page_mirror_score_layout);
        mirrorScoreView = (TextView) findViewById(R.id.home_page_mirror_score);
        mirrorUploadTimeView = (TextView) findViewById(R.id.home_page_upload_time);

        lessonTagOne = (TextView) findViewById(R.id.lesson_tag_one);
        lessonTagTwo = (TextView) findViewById(R.id.lesson_tag_two);

        //附近值播
        newsLayout = (LinearLayout) findViewById(R.id.near_see_news);
        newsDescView = (TextView) findViewById(R.id.home_page_desc);
        newsReadCountView = (TextView) findViewById(R.id.home_page_zx_readcount);
        newsTimeView = (TextView) findViewById(R.id.home_page_zx_time);
        newsImageView = (ImageView) findViewById(R.id.home_page_zx_avatar);
        newsTagOne = (TextView) findViewById(R.id.home_page_news_tag_one);
        newsTagTwo = (TextView) findViewById(R.id.home_page_news_tag_two);

        //附近提问
        askLayout = (LinearLayout) findViewById(R.id.near_question_or_ask);
        askContentView = (TextView) findViewById(R.id.home_page_ask_content);

        //运营广告位
        bannerView = (ImageView) findViewById(R.id.home_page_iv_action);
        consultTitleView = (TextView) findViewById(R.id.consultsentry_title);

        //返回
        findViewById(R.id.iv_back).setOnClickListener(this);
        //顾问卡片
        findViewById(R.id.artificer_laout).setOnClickListener(this);
        //饼图层
        findViewById(R.id.rel_makeup_home_bags_detailed).setOnClickListener(this);
        //随妆部分
        findViewById(R.id.makeup_layout).setOnClickListener(this);
        //附近值播
        findViewById(R.id.near_see_news).setOnClickListener(this);
        // 附近提问
        findViewById(R.id.near_question_or_ask).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        answerListView.setOnClickListener(this); //跳转到更多回答
        noticeView = (TextView) findViewById(R.id.home_page_notice);
        // Depends on editType, which onCreate reads before calling initViews.
        noticeView.setVisibility(editType > 0 ? View.VISIBLE : View.GONE);
        noticeView.setText(getString(R.string.home_page_edit));
        noticeView.setOnClickListener(this);//关注

        // Read here rather than in loadData. An empty value makes loadData close the screen.
        targetUserId = getIntent().getStringExtra("otherUserId");
        avatarOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_author)
                .showImageForEmptyUri(R.mipmap.icon_author)
                .showImageOnFail(R.mipmap.icon_author)
                .build();
    }

    /**
     * Sends one profile request for targetUserId together with the logged-in viewer's id, and
     * LoadCallback binds the result. onActivityResult calls it again to refresh after an edit.
     */
    private void loadData() {
        // With no target there is nothing to load, so the screen closes before the dialog is
        // shown.
        if (TextUtils.isEmpty(targetUserId)) {
            finish();
            return;
        }

        // Viewer id from saved preferences, sent alongside the target id.
        String userId = ShareSaveUtil.doGetUserID(this);

        loadingDialog.show();
        UserShowRequest request = new UserShowRequest(targetUserId, userId);

        // The callback holds the activity through a weak reference, so a response that arrives
        // after the activity is collected is dropped.
        NetworkManager.getInstance(this).sendRequest(request, new LoadCallback(this));
    }

    /**
     * Fills the consultant card from artificerInfo. Both callers check artificerInfo for null
     * first, because every line here reads its fields.
     */
    private void bindArtificer() {
        // An empty portrait leaves the image the view already has, including one from an earlier
        // bind.
        if (!TextUtils.isEmpty(artificerInfo.portrait)) {
            ImageLoader.getInstance().displayImage(artificerInfo.portrait, consultantAvatarView, avatarOptions);
        }

        // The level icon is hidden when there is no icon key, and drawn by ImageUtil when there is
        // one.
        consultantLevelIcon.setVisibility(!TextUtils.isEmpty(artificerInfo.icon) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(artificerInfo.icon)) {
            ImageUtil.displayLevel(consultantLevelIcon, artificerInfo.icon);
        }

        consultantNameView.setText(artificerInfo.stageName);
        consultantCityView.setText(artificerInfo.city);
        // The fans count fills the placeholder in the service-time string resource.
        consultantTimeView.setText(getString(R.string.home_page_service_time, artificerInfo.fans + ""));

        ratingBar.setVisibility(View.VISIBLE);
        // A whole score stays as it is, and any fractional score becomes its floor plus 0.5. For
        // example, 4.0 stays 4.0, and 4.2 and 4.8 both become 4.5.
        double score = (artificerInfo.score % 1 == 0) ? artificerInfo.score : Math.floor(artificerInfo.score) + 0.5;
        ratingBar.setRating((float) score);
        ratingResultView.setText(artificerInfo.score + "分");

        consultantDescView.setText(artificerInfo.intr);
        // Answer count label. Tapping it opens AnswersMoreActivity for this consultant.
        answerListView.setText(artificerInfo.answerConsultNum + "条回答");
    }

    /**
     * Renders every section from one response, and shows or hides each section according to its
     * own field. It is the only place that hides blurLayout, which it does at the end together
     * with dismissing the dialog.
     */
    private void bindHomePage(HomePageEntry entry) {
        // Screen width from DeviceUtil, used later as the course card height so the card is
        // square.
        int screenWortWidth = DeviceUtil.doGetScreenWidth(context);

        // With no user object, the header keeps whatever it showed before.
        if (entry.user != null) {
            if (!TextUtils.isEmpty(entry.user.avatar)) {
                ImageLoader.getInstance().displayImage(entry.user.avatar, avatarView, avatarOptions);
            }
            if (!TextUtils.isEmpty(entry.user.nickname)) {
                userNameView.setText(entry.user.nickname); //显示用户名
            }

            // The level is shown as Lv. followed by the raw number, so level 3 becomes Lv.3.
            levelView.setText("Lv." + entry.user.level);
            birthdayView.setText(DateUtils.formatBirthday(this, entry.user.birthday));
            constellationView.setText(entry.user.constellation);
            // Gender 1 maps to 男, and any other value, including 0, maps to 女.
            sexView.setText(entry.user.gender == 1 ? "男" : "女");
            userDescView.setText(entry.user.intro); //用户描述
        }

        // Replaces any consultant set earlier by an event. When this is null, the card keeps its
        // previous contents.
        artificerInfo = entry.artificer;
        //顾问卡信息头像
        if (artificerInfo != null) {
            bindArtificer();
        }

        //饼图层数据显示
        if (entry.cosmeticsPackUsed) {

            bagsDetailedLayout.setVisibility(View.VISIBLE);
            // All eight counters start at zero; a category in the map sets its own below.
            contourCountText.setText("0");
            lashCountText.setText("0");
            foundationCountText.setText("0");
            lipCountText.setText("0");
            eyeShadowCountText.setText("0");
            browCountText.setText("0");
            eyelinerCountText.setText("0");
            blushCountText.setText("0");
            // The map is read only when it has entries. A null or empty map takes the zero-ring
            // branch below.
            if (entry.cosmeticNumDetail != null && entry.cosmeticNumDetail.size() > 0) {
                // Raw collection types are used here, so each key is cast to String inside the
                // loop.
                Set set = entry.cosmeticNumDetail.keySet();
                ArrayList cosmeticNumDetail = new ArrayList(set);
                Resources resources = getResources();
                Iterator iterator = cosmeticNumDetail.iterator();
                Collection<FitChartValue> chartValues = new ArrayList<FitChartValue>();

                // Keys are matched against the exact Chinese category names, and any other key is
                // ignored. A category missing from the map counts as 0.
                contourCount = lashCount = foundationCount = lipCount = eyeShadowCount = browCount = eyelinerCount = blushCount = 0;
                // Example: a map with 唇妆 mapped to 3 and 眼影 mapped to 2 leaves the other six at 0.
                // The total is then 5, and the ring gets 0,0,0,3,2,0,0,0.
                while (iterator.hasNext()) {
                    String cosmeticsName = (String) iterator.next();
                    if (cosmeticsName.equals("修容")) {
                        contourCount = entry.cosmeticNumDetail.get(cosmeticsName);
                        contourCountText.setText(contourCount + "");
                    } else if (cosmeticsName.equals("睫毛")) {
                        lashCount = entry.cosmeticNumDetail.get(cosmeticsName);
                        lashCountText.setText(lashCount + "");
                    } else if (cosmeticsName.equals("底妆")) {
                        foundationCount = entry.cosmeticNumDetail.get(cosmeticsName);
                        foundationCountText.setText(foundationCount + "");
                    } else if (cosmeticsName.equals("唇妆")) {
                        lipCount = entry.cosmeticNumDetail.get(cosmeticsName);
                        lipCountText.setText(lipCount + "");
                    } else if (cosmeticsName.equals("眼影")) {
                        eyeShadowCount = entry.cosmeticNumDetail.get(cosmeticsName);
                        eyeShadowCountText.setText(eyeShadowCount + "");
                    } else if (cosmeticsName.equals("眉妆")) {
                        browCount = entry.cosmeticNumDetail.get(cosmeticsName);
                        browCountText.setText(browCount + "");
                    } else if (cosmeticsName.equals("眼线")) {
                        eyelinerCount = entry.cosmeticNumDetail.get(cosmeticsName);
                        eyelinerCountText.setText(eyelinerCount + "");
                    } else if (cosmeticsName.equals("腮红")) {
                        blushCount = entry.cosmeticNumDetail.get(cosmeticsName);
                        blushCountText.setText(blushCount + "");
                    }
                }
                //总支数
                Integer cout = contourCount + lashCount + foundationCount + lipCount + eyeShadowCount + browCount + eyelinerCount + blushCount;

                //饼图显示
                chartNumberView.setText(cout + "");
                //化妆包内的总价格
                chartPriceView.setText(entry.cosmeticTotalFee + "元");

                //饼图总支数
                this.fitChart.setMinValue(0f);
                // The ring runs from 0 to the total count, so each category fills its share. When
                // every mapped count is 0, the maximum is 0 too.
                this.fitChart.setMaxValue(cout.floatValue());

                // Values are added in the same fixed order as the counters and the legend pies,
                // each with its own colour resource.
                chartValues.add(new FitChartValue((float) contourCount, resources.getColor(R.color.makeup_home_one)));
                chartValues.add(new FitChartValue((float) lashCount, resources.getColor(R.color.makeup_home_two)));
                chartValues.add(new FitChartValue((float) foundationCount, resources.getColor(R.color.makeup_home_three)));
                chartValues.add(new FitChartValue((float) lipCount, resources.getColor(R.color.makeup_home_four)));
                chartValues.add(new FitChartValue((float) eyeShadowCount, resources.getColor(R.color.makeup_home_five)));
                chartValues.add(new FitChartValue((float) browCount, resources.getColor(R.color.makeup_home_six)));
                chartValues.add(new FitChartValue((float) eyelinerCount, resources.getColor(R.color.makeup_home_seven)));
                chartValues.add(new FitChartValue((float) blushCount, resources.getColor(R.color.makeup_home_eight)));
                this.fitChart.setValues(chartValues);


            } else {

                // When there is no category data, the ring shows zero.
                this.fitChart.setMinValue(0f);
                // No category data: minimum, maximum and value are all 0, the total reads 0, and
                // the eight counters keep the "0" set above.
                this.fitChart.setMaxValue(0f);
                this.fitChart.setValue(0f);

                chartNumberView.setText("0");
            }
        } else {
            // Bag not used, so the whole section, including the chart and the counters, is hidden.
            bagsDetailedLayout.setVisibility(View.GONE);
        }

        // Brands are shown only when the list has at least one entry.
        if (entry.brandList != null && entry.brandList.size() > 0) {
            followMakeupLayout.setVisibility(View.VISIBLE);
            brandAdapter.setData(entry.brandList);
        } else {
            followMakeupLayout.setVisibility(View.GONE);
        }

        if (entry.course != null) {
            makeupContainer.setVisibility(View.VISIBLE);
            // The cast assumes the parent gives makeupLayout margin layout params.
            ViewGroup.MarginLayoutParams makeupParams = (android.view.ViewGroup.MarginLayoutParams) makeupLayout.getLayoutParams();
            // Height equals the screen width, so a screen 1080 wide gives a course card 1080 tall.
            makeupParams.height = screenWortWidth;
            makeupLayout.setLayoutParams(makeupParams);

            //设置随妆图片
            if (entry.course.preview != null && !TextUtils.isEmpty(entry.course.preview.image)) {
                ImageLoader.getInstance().displayImage(entry.course.preview.image, makeupIcon, imageOptions);
            } else {
                // Without a preview image, the placeholder is set as the background, and any
                // earlier foreground image stays in place.
                makeupIcon.setBackgroundResource(R.drawable.bg_place_holder);
            }
            // A null name or subtitle leaves the previous text in place.
            if (entry.course.name != null) {
                //随妆名字
                makeupNameView.setText(entry.course.name);
            }
            if (entry.course.subheading != null) {
                //随妆英文副标题
                makeupEnglishNameView.setText(entry.course.subheading);
            }

            List<LessonTag> makeupTagList = entry.course.labelList;
            if (makeupTagList != null && makeupTagList.size() > 0) {
                // Only indexes 0 and 1 are used. A null or blank tag at either index is skipped,
                // so its view keeps its last state.
                for (int i = 0; i < makeupTagList.size(); i++) {
                    LessonTag tag = makeupTagList.get(i);
                    if (tag != null && !TextUtils.isEmpty(tag.name)) {
                        if (i == 0) {
                            lessonTagOne.setVisibility(View.VISIBLE);
                            lessonTagOne.setText(tag.name);
                            // With exactly one tag the second view is hidden. With two or more,
                            // the second view is shown only when index 1 holds a usable name.
                            if (1 == makeupTagList.size()) {
                                lessonTagTwo.setVisibility(View.GONE);
                            }
                        } else if (i == 1) {
                            lessonTagTwo.setVisibility(View.VISIBLE);
                            lessonTagTwo.setText(tag.name);
                        }
                    }
                }

            } else {
                lessonTagOne.setVisibility(View.GONE);
                lessonTagTwo.setVisibility(View.GONE);
            }
        } else {
            makeupContainer.setVisibility(View.GONE);
        }

        if (entry.news != null) {
            NewEntry newEntry = entry.news;
            newsLayout.setVisibility(View.VISIBLE);
            if (newEntry.recommendImage != null && !TextUtils.isEmpty(newEntry.recommendImage.image)) {
                ImageLoader.getInstance().displayImage(newEntry.recommendImage.image, newsImageView, imageOptions);
            } else {
                newsImageView.setBackgroundResource(R.drawable.bg_place_holder);
            }

            newsDescView.setText(newEntry.desc); //附近资讯描述
            // The read count is shown as a plain number string.
            newsReadCountView.setText(newEntry.lookNum + "");//附近资讯阅读数
            // Passes 0 as the reference time, while the mirror time below passes entry.systemTime.
            newsTimeView.setText(DateUtils.formatCommonTime(0, newEntry.publishTime)); //最新推荐
            List<LessonTag> newsTagsList = entry.news.tagList;  //获取最新资讯tag
            if (newsTagsList != null && newsTagsList.size() > 0) {

                // Same two-slot tag rule as the course, but each name gets a "# " prefix, so a tag
                // named Lip shows as "# Lip".
                for (int i = 0; i < newsTagsList.size(); i++) {
                    LessonTag newsTag = newsTagsList.get(i);
                    if (newsTag != null && !TextUtils.isEmpty(newsTag.name)) {
                        if (i == 0) {
                            newsTagOne.setVisibility(View.VISIBLE);
                            newsTagOne.setText("# " + newsTag.name);
                            if (1 == newsTagsList.size()) {
                                newsTagTwo.setVisibility(View.GONE);
                            }

                        } else if (i == 1) {
                            newsTagTwo.setVisibility(View.VISIBLE);
                            newsTagTwo.setText("# " + newsTag.name);
                        }
                    }
                }

            } else {
                newsTagOne.setVisibility(View.GONE);
                newsTagTwo.setVisibility(View.GONE);
            }

        } else {
            //最新资讯为空则不显示
            newsLayout.setVisibility(View.GONE);
        }


        // The card is shown when either question exists.
        if (entry.consult != null || entry.sameConsult != null) {
            askLayout.setVisibility(View.VISIBLE);

            if (entry.consult != null) {
                //用户附近大家都在看
                consultTitleView.setText(getString(R.string.home_page_near_question_a));
                askContentView.setText(entry.consult.content); //附近值播问题内容
            }

            // Checked after consult, so when both exist this title and content replace the consult
            // ones. onClick also prefers sameConsult, so the tap matches the text shown.
            if (entry.sameConsult != null) {
                //附近有旧问题
                consultTitleView.setText(getString(R.string.home_page_near_question_b));
                askContentView.setText(entry.sameConsult.content); //最新问题内容

            }
        } else {
            //附近提问为空则不显示
            askLayout.setVisibility(View.GONE);
        }

        //运营广告位Banner
        if (entry.banner != null) {
            // The banner stays visible even when the image URL is empty, and the click listener is
            // attached in both cases.
            bannerView.setVisibility(View.VISIBLE);
            if (entry.banner.image != null && !TextUtils.isEmpty(entry.banner.image.image)) {
                //广告banner显示
                ImageLoader.getInstance().displayImage(entry.banner.image.image, bannerView, imageOptions);
            }
            // HomePageAdClickListener receives this activity and the whole entry.
            bannerView.setOnClickListener(new HomePageAdClickListener(this, entry));
        } else {
            //Banner广告位为空不显示
            bannerView.setVisibility(View.GONE);
        }

        //卸妆率
        if (entry.course == null && entry.news == null && entry.consult == null && entry.sameConsult == null) {
            // When none of the four content sections is present, the mirror score and the
            // bianmei_tv label are hidden even if mirror data exists.
            mirrorScoreLayout.setVisibility(View.GONE);
            findViewById(R.id.bianmei_tv).setVisibility(View.GONE);
        } else {

            if (entry.mirror != null) {
                mirrorScoreLayout.setVisibility(View.VISIBLE);
                // One decimal place, so 8 shows as 8.0 and 7.46 as 7.5.
                DecimalFormat df = new DecimalFormat("0.0");
                mirrorScoreView.setText(df.format(entry.mirror.score));
                // The upload time is formatted relative to entry.systemTime.
                String time = DateUtils.formatCommonTime(entry.systemTime, entry.mirror.uploadTime);
                mirrorUploadTimeView.setText(getString(R.string.home_page_upload_time, time));
            } else {
                mirrorScoreLayout.setVisibility(View.GONE);
            }

            //卸妆率
            findViewById(R.id.bianmei_tv).setVisibility(View.VISIBLE);
        }

        // The cover is hidden and the dialog dismissed only after every section has been bound.
        blurLayout.setVisibility(View.GONE);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * Routes taps by view id. Targets that depend on loaded data null-check entry or
     * artificerInfo, because a tap can come before loading ends or after a failed load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.home_page_notice:
                // The edit path and the avatar path both use request code 0, and onActivityResult
                // answers a RESULT_OK on that code with a reload.
                if(editType > 0)
                {
                    Intent intent = new Intent();
                    intent.setClass(this ,IndividualDataActivity.class);
                    startActivityForResult(intent , 0);
                }
                else {
                    PrintUtil.showTextToast(this ,"关注即将上线 !");
                }
                break;
            // The avatar screen opens only when the user has an avatar URL. Otherwise the tap does
            // nothing.
            case R.id.home_page_avatar: {
                Intent intent = new Intent(this, UpdataAvatarActivity.class);
                if (entry != null && entry.user != null && entry.user.avatar != null) {
                    intent.putExtra(TO_EDIT_TYPE_EXTRA, editType);
                    intent.putExtra("imgUrl", entry.user.avatar);
                    startActivityForResult(intent, 0);
                }
            }
            break;
            // The statistic is logged before checking whether a consultant exists.
            case R.id.artificer_laout:
                DataUtil.getInstance().doStatistic(context, "Event_User_User_Consultant_ID", null);
                //我的顾问
                if (artificerInfo != null && !TextUtils.isEmpty(artificerInfo.soaArtificerId)) {
                    Intent intent = new Intent(this, TechnicianDetailActivity.class);
                    intent.putExtra("soaArtificerId", artificerInfo.soaArtificerId);
                    startActivity(intent);
                } else {
                    PrintUtil.showTextToast(context, "顾问不存在");
                }
                break;
            case R.id.he_answerlist:
                if (artificerInfo != null && !TextUtils.isEmpty(artificerInfo.soaArtificerId)) {
                    Intent intent = new Intent(context, AnswersMoreActivity.class).putExtra("soaArtificerId", artificerInfo.soaArtificerId);
                    startActivity(intent);
                } else {
                    PrintUtil.showTextToast(context, "顾问不存在");
                }
                break;
            case R.id.rel_makeup_home_bags_detailed:     //化妆包详情
                // Checks connectivity first, and shows the load error text when there is no
                // network.
                if (HttpUtil.isNetWorking(context)) {
                    String userName = "";
                    if (entry != null && entry.user != null) {
                        userName = entry.user.nickname;
                    }

                    Intent intent = new Intent(context, MakeUpHomeActivity.class);
                    // For a page that is not editable the target user id is passed. An editable
                    // page leaves it out.
                    if (editType <= 0) {
                        intent.putExtra(ConstantUtil.OTHER_USERID, targetUserId);
                    }
                    // The nickname stays empty when entry or user is missing.
                    intent.putExtra(ConstantUtil.USER_NAME, userName);
                    startActivity(intent);
                } else {
                    PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
                }
                break;
            case R.id.follow_makeup_parentlayout:
                DataUtil.getInstance().doStatistic(context, "Event_User_User_Follow_Brand_ID", null);
                break;

            case R.id.makeup_layout:    //随妆
                // Needs a non-empty course Id. mPosition is sent as 0.
                if (entry != null && entry.course != null && !TextUtils.isEmpty(entry.course.Id)) {
                    Intent intent = new Intent(context, MakeUpDetailNewActivity.class);
                    intent.putExtra("mPosition", 0);
                    intent.putExtra("MakeupItemId", entry.course.Id);
                    context.startActivity(intent);
                } else {
                    PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
                }
                break;
            case R.id.near_see_news:     //附近资讯
                // Builds the detail page address from the news Id and the viewer's user id, opens
                // it, and then logs the news title as a statistic.
                if (entry != null && entry.news != null && !TextUtils.isEmpty(entry.news.Id)) {
                    Intent intent = new Intent(context, NativeActivity.class);
                    intent.putExtra("nativeUrl", "https://h5.makeup.example/makeup/makeup/repository/toDetail?repositoryId="
                            + entry.news.Id
                            + "&userId="
                            + ShareSaveUtil.doGetUserID(context));
                    context.startActivity(intent);
                    Map<String, String> map = new HashMap();
                    map.put("makeupTitle", entry.news.title);
                    DataUtil.getInstance().doStatistic(context, "Event_Home_Information_ID", map);
                } else {
                    PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
                }
                break;
            // sameConsult takes priority over consult, matching the text the card shows. When
            // neither is usable a load error toast appears, and a null entry does nothing.
            case R.id.near_question_or_ask:
                //附近有问题,且附近有旧问问题，显示最新问题
                if (entry != null) {
                    if (entry.sameConsult != null && !TextUtils.isEmpty(entry.sameConsult.Id)) {
                        Intent intent = new Intent(context, QuestionDetailsActivity.class);
                        intent.putExtra("own", entry.sameConsult.own);
                        intent.putExtra("consultId", entry.sameConsult.Id);
                        intent.putExtra("cardType", entry.sameConsult.consultType);
                        startActivity(intent);
                    } else
                        //附近只有问题
                        if (entry.consult != null && !TextUtils.isEmpty(entry.consult.Id)) {
                            Intent intent = new Intent(context, QuestionDetailsActivity.class);
                            intent.putExtra("own", entry.consult.own);
                            intent.putExtra("consultId", entry.consult.Id);
                            intent.putExtra("cardType", entry.consult.consultType);
                            startActivity(intent);
                        }
                        //附近无提问
                        else {
                            PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
                        }
                }
                break;
        }
    }

    /**
     * 广告点击推送相关处理
     */
    void handleBannerPush(MainBannerEntity entry) {
        // Turns a banner into the map form used for push messages. Each extra becomes a key with a
        // push_ prefix, then the title, empty content and timestamp, type and share type are
        // added, and MessageHelper handles the map as a push.
        String userId = ShareSaveUtil.doGetUserID(context);
        String soaId = ShareSaveUtil.doGetSoaID(context);

        Map<String, String> map = new HashMap<String, String>();
        Map<String, String> eMap = ListUtil.toMap(entry.extra);
        // Extras are copied first, so a fixed key set afterwards, such as push_title, replaces an
        // extra with the same name, for example one named title.
        for (Map.Entry<String, String> mentry : eMap.entrySet()) {
            map.put("push_" + mentry.getKey(), mentry.getValue());
        }
        map.put("push_title", entry.title);
        map.put("push_content", "");
        map.put("push_timestamp", "");
        map.put("push_type", String.valueOf(entry.type));
        map.put("push_share_type", String.valueOf(entry.shareType));

        MessageHelper.handlePush(context, map, userId, soaId, true, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is shared by the edit and avatar screens. A cancelled result leaves the
        // page as it is.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    /**
     * EventBus delivers ArtificerInfoHolder posts here on the main thread, which bindArtificer
     * needs because it changes views. A null holder or a null artificerInfo leaves the card as it
     * is.
     */
    public void onEventMainThread(ArtificerInfoHolder entry) {
        if (entry != null) {
            artificerInfo = entry.artificerInfo;
            if (artificerInfo != null) {
                bindArtificer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session statistics start and stop with the screen's resume and pause.
        DataUtil.getInstance().doOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the event bus no longer refers to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static nested class holding a weak reference, so a pending request does not keep the
     * activity reachable.
     */
    private static class LoadCallback implements ResponseListener {
        WeakReference<HomePageActivity> activityRef;

        public LoadCallback(HomePageActivity activity) {
            activityRef = new WeakReference<HomePageActivity>(activity);
        }

        @Override
        public void onResponse(NetResponse response, Object result, NetError error) {
            // The result object is cast to Boolean and used as the success flag. The parsed data
            // itself comes from response.getResult().
            handleResponse(response, (Boolean) result, error);
        }

        public void handleResponse(NetResponse response, Boolean isSuccess,
                               NetError error) {
            HomePageActivity homePageActivity = activityRef.get();
            // If the activity has been collected, the response is ignored.
            if (homePageActivity != null) {
                if (isSuccess) {
                    // Stored before binding so onClick sees the same entry the page shows.
                    homePageActivity.entry = (HomePageEntry) response.getResult();
                    // A successful response with no entry only closes the dialog, and the cover
                    // stays up.
                    if (homePageActivity.entry != null) {
                        homePageActivity.bindHomePage(homePageActivity.entry);
                    } else if (homePageActivity.loadingDialog.isShowing()) {
                        homePageActivity.loadingDialog.dismissLoading();
                    }
                } else {
                    // On failure, an error toast built from the NetError is shown and then the
                    // dialog is closed. Any exception thrown while closing is caught and ignored.
                    PrintUtil.showErrorToast(homePageActivity, error);
                    try {
                        if (homePageActivity.loadingDialog != null && homePageActivity.loadingDialog.isShowing()) {
                            homePageActivity.loadingDialog.dismissLoading();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
