/*
 * Builds the hot home tab: a header with user name, entry tiles, and blocks of news, topics,
 * cosmetics, makeup courses, activity banners and a recommend list. onCreateView inflates the
 * layout, and initView looks up and sizes the views against the screen width and registers this
 * fragment as click listener and refresh delegate. loadData then starts a pull refresh that sends
 * the home-page request to HomeDataCallback, and load-more requests continue from the stored
 * lastDay. The field data is read by onClick, the load-more check and RecommendAdapter, each of
 * which checks it for null before indexing. EventBus registration lasts from onCreate to onDestroy
 * so user-info and customise events can update the header and the customise button.
 */
package com.selderia.makeup.fragment.V260Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.common.util.JsonUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MainActivity;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.activity.V250Activity.BagsCosmeticDetailActivity;
import com.selderia.makeup.activity.V250Activity.MakeUpHomeActivity;
import com.selderia.makeup.activity.V260Activity.CustomisePointPhotoActivity;
import com.selderia.makeup.activity.V260Activity.NewMakeupActivity;
import com.selderia.makeup.activity.mirror.MirrorActivity;
import com.selderia.makeup.fragment.BaseFragment;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.v260Beans.DataEntry;
import com.selderia.makeup.beans.v260Beans.RepositoryNewEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.CustomiseDoneEvent;
import com.selderia.makeup.event.UserInfoChangedEvent;
import com.selderia.makeup.imagePicker.CameraLauncher;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.service.HomeLoadMoreRequest;
import com.selderia.makeup.network.api.service.HomePageRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.StringUtils;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.SelfSignListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One switch in onClick serves every tappable view, and the BGARefreshLayout delegate methods turn
 * pull-down into a full home request and pull-up into a page request.
 */
public class NewHotFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * The view fields below are assigned in initView from rootView, so they stay null until
     * onCreateView has run.
     */
    TextView consultationDateThree;
    TextView consultationNameThree;
    ImageView consultationImageThree;
    ImageView conversationImage;
    ImageView conversationLeftImage;
    ImageView conversationRightImage;
    TextView conversationNumberOne;
    TextView conversationLeftName;
    TextView conversationRightName;
    private TextView conversationMoreButton;
    ImageView cosmeticsHeadImage;
    ImageView cosmeticsLeftImage;
    ImageView cosmeticsRightImage;
    TextView cosmeticsRightName;
    TextView cosmeticsLeftName;
    TextView cosmeticsName;
    private TextView activityMore;
    ImageView makeupHeadImage;
    ImageView makeupLeftImage;
    ImageView makeupRightImage;
    TextView makeupRightName;
    TextView makeupLeftName;
    TextView makeupName;
    TextView makeupEx;
    private TextView makeupMoreButton;
    ImageView activityImageOne;
    private View rootView;
    ImageView activityImageTwo;
    SelfSignListView recommendList;
    /**
     * Holds the home-page content that the click handlers, the load-more check and the recommend
     * adapter read; it is null until a response is stored, and every reader checks it (and its
     * inner data) before use.
     */
    DataEntry data;
    BGARefreshLayout refreshLayout;
    /**
     * Width in pixels read from the default display in initView; it drives every image size in
     * initView and the recommend row image size in RecommendAdapter.
     */
    private int screenWidth;
    private int screenHeight;
    RecommendAdapter adapter;
    View footerView;
    /**
     * Cached user entry from KVDao, null when none is stored; it is read again on each
     * UserInfoChangedEvent and used for the header name, the bags nickname extra and the customise
     * portrait.
     */
    private UserInfoEntry userInfo;
    private Button customiseButton;
    View blurLayout;
    /**
     * Shown at the start of every home-page request.
     */
    LoadingDialog loadingDialog;
    /**
     * Set to the hosting activity in onCreateView and used for statistics, intents, layout
     * inflation and network calls throughout the fragment and its adapter.
     */
    Context context;
    ImageView makeupEntryImage;
    private ImageView conversationEntryImage;
    private ImageView consultationEntryImage;
    ImageView activityEntryImage;
    private TextView consultationMoreButton;
    private TextView nameText;
    TextView subtitleText;
    ImageView consultationImage;
    TextView consultationEx;
    TextView consultationNumberOne;
    TextView consultationLabelOne;
    TextView consultationLabelTwo;
    TextView consultationDate;
    TextView consultationDateTwo;
    TextView consultationNameTwo;
    TextView consultationLabelOneTwo;
    TextView consultationLabelTwoTwo;
    TextView consultationNumberTwo;
    ImageView consultationImageTwo;
    private RelativeLayout consultationTwoLayout;
    private RelativeLayout consultationThreeLayout;
    TextView consultationNumberThree;
    TextView consultationThreeLabelOne;
    TextView consultationThreeLabelTwo;
    boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the two onEventMainThread methods are the receivers
        // this registration enables.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the statistic call and initView, which both use context.
        context = getActivity();
        // Counts a page view each time the view is created, not once per fragment instance.
        DataUtil.getInstance().doStatistic(context, "Event_Interest_Hot_Pageview_ID", null);
        // rootView has to exist before initView, because every lookup there goes through
        // rootView.findViewById.
        rootView = View.inflate(context, R.layout.fragment_new_hot_home, null);
        // initView must run before loadData, since loadData uses refreshLayout and relies on the
        // delegate that initView sets last.
        initView();
        loadData();
        return rootView;
    }

    /**
     * Looks up views, wires click listeners and sets explicit pixel sizes from the screen width so
     * image blocks keep fixed aspect ratios on any device.
     */
    private void initView() {
        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
        blurLayout = rootView.findViewById(R.id.blur_layout);
        nameText = (TextView) rootView.findViewById(R.id.tv_activity_main_name);
        subtitleText = (TextView) rootView.findViewById(R.id.tv_activity_main_ex);
        // Falls back to the fixed name "Beauty" when no user entry is stored; the same branch is
        // repeated in the UserInfoChangedEvent handler.
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        if (userInfo != null) {
            String name = StringUtils.subUserName(userInfo.nickname);
            nameText.setText(name);
        } else {
            nameText.setText("Beauty");
        }
        rootView.findViewById(R.id.rl_mirror_entry).setOnClickListener(this);
        rootView.findViewById(R.id.rl_bags_entry).setOnClickListener(this);
        customiseButton = (Button) rootView.findViewById(R.id.jump_to_customise_btn);
        customiseButton.setOnClickListener(this);
        // The customise button is hidden only when both the stored login flag and
        // ConstantUtil.isDoCustomise are true; otherwise it stays as laid out.
        if (ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false) && ConstantUtil.isDoCustomise) {
            customiseButton.setVisibility(View.GONE);
        }
        makeupEntryImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_cosmetic_makeup);
        makeupEntryImage.setOnClickListener(this);
        conversationEntryImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_cosmetic_conversation);
        conversationEntryImage.setOnClickListener(this);
        consultationEntryImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_cosmetic_consultation);
        consultationEntryImage.setOnClickListener(this);
        activityEntryImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_cosmetic_activity);
        activityEntryImage.setOnClickListener(this);
        consultationMoreButton = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_look_consultation_more);
        consultationMoreButton.setOnClickListener(this);
        consultationImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_consultation_image);
        consultationImage.setOnClickListener(this);
        // "window" is the value of Context.WINDOW_SERVICE, so this returns the WindowManager.
        WindowManager windowManager = (WindowManager) getContext().getSystemService("window");
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams consultationImageParams = (RelativeLayout.LayoutParams) consultationImage.getLayoutParams();
        // Gives the news image a 4:3 box; on a 1080 px wide screen that is 1080 x 810.
        consultationImageParams.height = screenWidth * 3 / 4;
        consultationImageParams.width = screenWidth;
        consultationImage.setLayoutParams(consultationImageParams);
        consultationEx = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_ex);
        consultationNumberOne = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_number_one);
        consultationLabelOne = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_label_one);
        consultationLabelTwo = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_label_two);
        consultationDate = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_label_date);
        consultationNameTwo = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_ex_two_name);
        consultationLabelOneTwo = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_two_label_one);
        consultationLabelTwoTwo = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation__twolabel_two);
        consultationNumberTwo = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_number_two);
        consultationDateTwo = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_label_date_two);
        consultationImageTwo = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_consultation_ex_two);
        consultationTwoLayout = (RelativeLayout) rootView.findViewById(R.id.rel_one);
        consultationTwoLayout.setOnClickListener(this);
        consultationNameThree = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_ex_three_name);
        consultationThreeLabelOne = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_three_label_one);
        consultationThreeLabelTwo = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation__twolabel_three);
        consultationNumberThree = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_number_three);
        consultationDateThree = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_consultation_label_date_three);
        consultationImageThree = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_consultation_ex_three);
        consultationThreeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_fragment_hot_home_consultation_ex_three);
        consultationThreeLayout.setOnClickListener(this);
        conversationImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_conversation_image);
        conversationLeftImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_conversation_image_left);
        conversationRightImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_conversation_image_right);
        conversationImage.setOnClickListener(this);
        conversationLeftImage.setOnClickListener(this);
        conversationRightImage.setOnClickListener(this);
        RelativeLayout.LayoutParams conversationImageParams = (RelativeLayout.LayoutParams) conversationImage.getLayoutParams();
        // A 2:1 box for the main topic image, for example 1080 x 540.
        conversationImageParams.height = screenWidth * 1 / 2;
        conversationImageParams.width = screenWidth;
        conversationImage.setLayoutParams(conversationImageParams);
        // Shared inset used by the side-by-side tiles below; the examples assume it comes back as
        // 45 px.
        int padding = DeviceUtil.Dp2Px(context, 15.0F);
        LinearLayout.LayoutParams conversationLeftParams = (LinearLayout.LayoutParams) conversationLeftImage.getLayoutParams();
        // Height is half the width minus two insets, e.g. 540 - 90 = 450 px.
        conversationLeftParams.height = screenWidth * 1 / 2 - padding * 2;
        // padding * 2 / 3 is evaluated left to right in integers, so 45 gives 90 / 3 = 30 and the
        // width is 540 - 30 = 510 px.
        conversationLeftParams.width = screenWidth * 1 / 2 - padding * 2 / 3;
        conversationLeftImage.setLayoutParams(conversationLeftParams);
        LinearLayout.LayoutParams conversationRightParams = (LinearLayout.LayoutParams) conversationRightImage.getLayoutParams();
        conversationRightParams.height = screenWidth * 1 / 2 - padding * 2;
        conversationRightParams.width = screenWidth * 1 / 2 - padding * 2 / 3;
        conversationRightImage.setLayoutParams(conversationRightParams);
        conversationNumberOne = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_conversation_number_one);
        conversationLeftName = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_conversation_image_left_name);
        conversationRightName = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_conversation_image_right_name);
        conversationMoreButton = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_look_conversation_more);
        conversationMoreButton.setOnClickListener(this);
        cosmeticsHeadImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_cosmetics_head_image);
        cosmeticsHeadImage.setOnClickListener(this);
        cosmeticsName = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_cosmetics_name);
        RelativeLayout.LayoutParams cosmeticsHeadParams = (RelativeLayout.LayoutParams) cosmeticsHeadImage.getLayoutParams();
        int cosmeticsMargin = DeviceUtil.Dp2Px(context, 30.0F);
        // The cosmetics head image spans the screen and is shorter by one margin, e.g. 1080 - 90 =
        // 990 px when the margin is 90 px.
        cosmeticsHeadParams.height = screenWidth - cosmeticsMargin;
        cosmeticsHeadParams.width = screenWidth;
        cosmeticsHeadImage.setLayoutParams(cosmeticsHeadParams);
        cosmeticsLeftName = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_cosmetics_left_name);
        cosmeticsLeftImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_cosmetics_left_image);
        LinearLayout.LayoutParams cosmeticsLeftParams = (LinearLayout.LayoutParams) cosmeticsLeftImage.getLayoutParams();
        // These tiles are half as tall as they are wide: with the 510 px width above, 255 px.
        cosmeticsLeftParams.height = (screenWidth * 1 / 2 - padding * 2 / 3) / 2;
        cosmeticsLeftParams.width = screenWidth * 1 / 2 - padding * 2 / 3;
        cosmeticsLeftImage.setLayoutParams(cosmeticsLeftParams);
        cosmeticsLeftImage.setOnClickListener(this);
        cosmeticsRightName = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_cosmetics_right_name);
        cosmeticsRightImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_cosmetics_right_image);
        LinearLayout.LayoutParams cosmeticsRightParams = (LinearLayout.LayoutParams) cosmeticsRightImage.getLayoutParams();
        cosmeticsRightParams.height = (screenWidth * 1 / 2 - padding * 2 / 3) / 2;
        cosmeticsRightParams.width = screenWidth * 1 / 2 - padding * 2 / 3;
        cosmeticsRightImage.setLayoutParams(cosmeticsRightParams);
        cosmeticsRightImage.setOnClickListener(this);
        makeupHeadImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_makeup_head_image);
        makeupHeadImage.setOnClickListener(this);
        makeupName = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_makeup_name);
        makeupEx = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_makeup_ex);
        RelativeLayout.LayoutParams makeupHeadParams = (RelativeLayout.LayoutParams) makeupHeadImage.getLayoutParams();
        int makeupMargin = DeviceUtil.Dp2Px(context, 20.0F);
        // Square head image reduced by the margin on both sides, e.g. 1020 x 1020 when the margin
        // is 60 px.
        makeupHeadParams.height = screenWidth - makeupMargin;
        makeupHeadParams.width = screenWidth - makeupMargin;
        makeupHeadImage.setLayoutParams(makeupHeadParams);
        makeupLeftName = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_makeup_left_name);
        makeupRightName = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_makeup_right_name);
        makeupMoreButton = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_look_makeup_more);
        makeupMoreButton.setOnClickListener(this);
        makeupLeftImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_makeup_left_image);
        RelativeLayout.LayoutParams makeupLeftParams = (RelativeLayout.LayoutParams) makeupLeftImage.getLayoutParams();
        // Left and right course tiles are squares of the same half-width, e.g. 510 x 510.
        makeupLeftParams.height = screenWidth * 1 / 2 - padding * 2 / 3;
        makeupLeftParams.width = screenWidth * 1 / 2 - padding * 2 / 3;
        makeupLeftImage.setLayoutParams(makeupLeftParams);
        makeupLeftImage.setOnClickListener(this);
        makeupRightImage = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_makeup_right_image);
        RelativeLayout.LayoutParams makeupRightParams = (RelativeLayout.LayoutParams) makeupRightImage.getLayoutParams();
        makeupRightParams.height = screenWidth * 1 / 2 - padding * 2 / 3;
        makeupRightParams.width = screenWidth * 1 / 2 - padding * 2 / 3;
        makeupRightImage.setLayoutParams(makeupRightParams);
        makeupRightImage.setOnClickListener(this);
        activityImageOne = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_activity_image_one);
        activityImageOne.setOnClickListener(this);
        activityImageTwo = (ImageView) rootView.findViewById(R.id.iv_fragment_hot_home_activity_image_two);
        activityImageTwo.setOnClickListener(this);
        activityMore = (TextView) rootView.findViewById(R.id.tv_fragment_hot_home_activity_more);
        activityMore.setOnClickListener(this);
        LinearLayout.LayoutParams activityOneParams = (LinearLayout.LayoutParams) activityImageOne.getLayoutParams();
        // Activity banners take their width from DeviceUtil.doGetScreenWidth rather than
        // screenWidth and are half as tall as wide.
        int activityImageWidth = DeviceUtil.doGetScreenWidth(context) - DeviceUtil.Dp2Px(context, 30.0F);
        activityOneParams.height = activityImageWidth / 2;
        activityOneParams.width = activityImageWidth;
        activityImageOne.setLayoutParams(activityOneParams);
        LinearLayout.LayoutParams activityTwoParams = (LinearLayout.LayoutParams) activityImageTwo.getLayoutParams();
        activityTwoParams.height = activityImageWidth / 2;
        activityTwoParams.width = activityImageWidth;
        activityImageTwo.setLayoutParams(activityTwoParams);
        recommendList = (SelfSignListView) rootView.findViewById(R.id.selflistview_fragment_new_hot_recommend);
        // The adapter holds no list of its own; it reads the fragment's data, so the list shows
        // nothing until data holds recommendNews.
        adapter = new RecommendAdapter(context);
        recommendList.setAdapter(adapter);
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_new_hot_home, null);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout_hot_question);
        refreshLayout.setVisibility(View.VISIBLE);
        // The delegate must be in place before loadData calls beginRefreshing, or the first
        // request would not be sent.
        refreshLayout.setDelegate(this);
        // The true argument turns on the library's load-more footer, which is what lets
        // onBGARefreshLayoutBeginLoadingMore be reached.
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
    }

    /**
     * The first load goes through the refresh layout so it shows the same header and takes the
     * same request path as a manual pull.
     */
    private void loadData() {
        refreshLayout.beginRefreshing();
    }

    private void requestHomeData() {
        // The dialog is shown before the request is sent.
        loadingDialog.show();
        HomePageRequest homePageRequest = new HomePageRequest();
        // The response goes to HomeDataCallback, which is given this fragment.
        NetworkManager.getInstance(context).sendRequest(homePageRequest, new HomeDataCallback(this));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestHomeData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // the next page continues from the last day already loaded
        if (data != null && data.data != null && data.data.lastDay != null) {
            // Returning true tells the layout a load is under way; returning false when no lastDay
            // is known leaves it without the loading-more state.
            loadMore(data.data.lastDay);
            return true;
        }
        return false;
    }

    /**
     * Sends the page request keyed by the given lastDay; its result goes to LoadMoreCallback with
     * this fragment.
     */
    private void loadMore(String lastDay) {
        HomeLoadMoreRequest loadMoreRequest = new HomeLoadMoreRequest(lastDay);
        NetworkManager.getInstance(context).sendRequest(loadMoreRequest, new LoadMoreCallback(this));
    }

    /**
     * Each case logs a statistic and opens a screen; the slot cases check that data holds the
     * needed index first, so taps before a response arrives do nothing for them.
     */
    @Override
    public void onClick(View view) {
        // A fresh map per click that carries the tapped item's "Title" into the statistic event;
        // cases without a title pass null instead.
        HashMap<String, String> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.rl_mirror_entry: {
                DataUtil.getInstance().doStatistic(context, "Event_Interest_Mirror_ID", null);
                Intent intent = new Intent();
                // Logged-out users are sent to LoginActivity instead, and break leaves the switch
                // so the mirror is not opened.
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    // Asks the login screen to return here afterwards, as in the other login-gated
                    // cases.
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                    break;
                }
                intent.setClass(getActivity(), MirrorActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_bags_entry: {
                DataUtil.getInstance().doStatistic(context, "Event_Interest_MakeupPackage_ID", null);
                Intent intent = new Intent();
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                    break;
                }
                intent.setClass(getActivity(), MakeUpHomeActivity.class);
                // The nickname extra is added only when a user entry was found, so
                // MakeUpHomeActivity may receive no name.
                if (userInfo != null) {
                    intent.putExtra(ConstantUtil.USER_NAME, userInfo.nickname);
                }
                startActivity(intent);
                break;
            }
            case R.id.iv_fragment_hot_cosmetic_makeup:
                DataUtil.getInstance().doStatistic(context, "Event_Interest_Makeup_ID", null);
                startActivity(new Intent(context, NewMakeupActivity.class));
                break;
            case R.id.iv_fragment_hot_cosmetic_consultation: {
                DataUtil.getInstance().doStatistic(context, "Event_Interest_Information_ID", null);
                Intent intent = new Intent(context, NativeActivity.class);
                // Same list page as the consultation "more" button, opened in NativeActivity.
                intent.putExtra("nativeUrl", "https://app.example/makeup/makeup/repository/toList");
                startActivity(intent);
                break;
            }
            case R.id.iv_fragment_hot_cosmetic_conversation: {
                DataUtil.getInstance().doStatistic(context, "Event_Interest_Tucao_ID", null);
                Intent intent = new Intent(context, NativeActivity.class);
                intent.putExtra("nativeUrl", "https://app.example/makeup/makeup/topic/toList");
                startActivity(intent);
                break;
            }
            case R.id.iv_fragment_hot_cosmetic_activity:
                // The size must exceed the index: with NEWHOTTOPICACTIVITYNEW equal to 2, at least
                // three banners are needed.
                if (data != null && data.data != null && data.data.bannerList != null
                        && data.data.bannerList.size() > ConstantUtil.NEWHOTTOPICACTIVITYNEW
                        && data.data.bannerList.get(ConstantUtil.NEWHOTTOPICACTIVITYNEW) != null) {
                    map.put("Title", data.data.bannerList.get(ConstantUtil.NEWHOTTOPICACTIVITYNEW).title);
                    DataUtil.getInstance().doStatistic(context, "Event_Ad_Position_7_ID", map);
                    // The banner fields are copied into a MainBannerEntity because openBanner
                    // takes that type; Id and shareType are left null.
                    MainBannerEntity entity = new MainBannerEntity();
                    entity.Id = null;
                    entity.image = data.data.bannerList.get(ConstantUtil.NEWHOTTOPICACTIVITYNEW).image;
                    entity.type = data.data.bannerList.get(ConstantUtil.NEWHOTTOPICACTIVITYNEW).type;
                    entity.extra = data.data.bannerList.get(ConstantUtil.NEWHOTTOPICACTIVITYNEW).extra;
                    entity.shareType = null;
                    entity.title = data.data.bannerList.get(ConstantUtil.NEWHOTTOPICACTIVITYNEW).title;
                    openBanner(entity);
                }
                break;
            case R.id.jump_to_customise_btn: {
                DataUtil.getInstance().doStatistic(context, "Event_Interest_Personal_Tailor_Login_ID", null);
                Intent intent = new Intent();
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                    break;
                }
                // When the user already has an open-eye portrait, that image is loaded instead of
                // opening the camera.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.openEyePortrait)) {
                    // Asks the image loader for a 640 x 640 target size; the result arrives in
                    // PortraitLoadListener.
                    ImageSize size = new ImageSize(640, 640);
                    ImageLoader.getInstance().loadImage(userInfo.openEyePortrait, size, new PortraitLoadListener(getActivity()));
                    break;
                }
                // No stored portrait, or no user entry: go straight to the camera.
                takePhoto();
                break;
            }
            case R.id.tv_fragment_hot_home_look_consultation_more: {
                DataUtil.getInstance().doStatistic(context, "Event_Interest_Information_More_ID", null);
                Intent intent = new Intent(context, NativeActivity.class);
                intent.putExtra("nativeUrl", "https://app.example/makeup/makeup/repository/toList");
                startActivity(intent);
                break;
            }
            case R.id.iv_fragment_hot_home_consultation_image:
                // The news slots also require a non-empty Id, so the detail URL is never built
                // with an empty repositoryId.
                if (data != null && data.data != null && data.data.newsList != null && data.data.newsList.size() > 0
                        && !TextUtils.isEmpty(data.data.newsList.get(0).Id)) {
                    map.put("Title", data.data.newsList.get(0).title);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Information_Position_1_ID", map);
                    Intent intent = new Intent(context, NativeActivity.class);
                    // For Id "r7" and user id "u1" the URL ends in
                    // toDetail?repositoryId=r7&userId=u1.
                    intent.putExtra("nativeUrl",
                            "https://app.example/makeup/makeup/repository/toDetail?repositoryId="
                            + data.data.newsList.get(0).Id + "&userId=" + ShareSaveUtil.doGetUserID(context));
                    context.startActivity(intent);
                }
                break;
            case R.id.rel_one:
                // Second news slot, which needs at least two news entries.
                if (data != null && data.data != null && data.data.newsList != null && data.data.newsList.size() > 1
                        && !TextUtils.isEmpty(data.data.newsList.get(1).Id)) {
                    map.put("Title", data.data.newsList.get(1).title);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Information_Position_2_ID", map);
                    Intent intent = new Intent(context, NativeActivity.class);
                    intent.putExtra("nativeUrl",
                            "https://app.example/makeup/makeup/repository/toDetail?repositoryId="
                            + data.data.newsList.get(1).Id + "&userId=" + ShareSaveUtil.doGetUserID(context));
                    context.startActivity(intent);
                }
                break;
            case R.id.rel_fragment_hot_home_consultation_ex_three:
                // Third news slot, which needs at least three news entries.
                if (data != null && data.data != null && data.data.newsList != null && data.data.newsList.size() > 2
                        && !TextUtils.isEmpty(data.data.newsList.get(2).Id)) {
                    map.put("Title", data.data.newsList.get(2).title);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Information_Position_3_ID", map);
                    Intent intent = new Intent(context, NativeActivity.class);
                    intent.putExtra("nativeUrl",
                            "https://app.example/makeup/makeup/repository/toDetail?repositoryId="
                            + data.data.newsList.get(2).Id + "&userId=" + ShareSaveUtil.doGetUserID(context));
                    context.startActivity(intent);
                }
                break;
            case R.id.tv_fragment_hot_home_look_conversation_more: {
                DataUtil.getInstance().doStatistic(context, "Event_Interest_Tucao_More_ID", null);
                Intent intent = new Intent(context, NativeActivity.class);
                intent.putExtra("nativeUrl", "https://app.example/makeup/makeup/topic/toList");
                startActivity(intent);
                break;
            }
            case R.id.iv_fragment_hot_home_conversation_image:
                // Topic slots check only the list size, not the Id, before building the vote URL.
                if (data != null && data.data != null && data.data.topicList != null && data.data.topicList.size() > 0) {
                    map.put("Title", data.data.topicList.get(0).title);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Tucao_Position_1_ID", map);
                    Intent intent = new Intent(context, NativeActivity.class);
                    // The Id is appended as the last path segment, e.g. Id 12 gives
                    // .../subject/view/12.
                    intent.putExtra("nativeUrl",
                            "https://app.example/makeup/vote/subject/view/" + data.data.topicList.get(0).Id);
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_fragment_hot_home_conversation_image_left:
                // Second topic slot, which needs at least two topics.
                if (data != null && data.data != null && data.data.topicList != null && data.data.topicList.size() > 1) {
                    map.put("Title", data.data.topicList.get(1).title);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Tucao_Position_2_ID", map);
                    Intent intent = new Intent(context, NativeActivity.class);
                    intent.putExtra("nativeUrl",
                            "https://app.example/makeup/vote/subject/view/" + data.data.topicList.get(1).Id);
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_fragment_hot_home_conversation_image_right:
                // Third topic slot, which needs at least three topics.
                if (data != null && data.data != null && data.data.topicList != null && data.data.topicList.size() > 2) {
                    map.put("Title", data.data.topicList.get(2).title);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Tucao_Position_3_ID", map);
                    Intent intent = new Intent(context, NativeActivity.class);
                    intent.putExtra("nativeUrl",
                            "https://app.example/makeup/vote/subject/view/" + data.data.topicList.get(2).Id);
                    context.startActivity(intent);
                }
                break;
            case R.id.tv_fragment_hot_home_activity_more: {
                DataUtil.getInstance().doStatistic(context, "Event_Interest_Activity_More_ID", null);
                Intent intent = new Intent(context, NativeActivity.class);
                intent.putExtra("nativeUrl", "https://app.example/makeup/makeup/activity/toList");
                startActivity(intent);
                break;
            }
            case R.id.iv_fragment_hot_home_activity_image_one:
                // Activity items go to openBanner unchanged, so their element type is
                // MainBannerEntity.
                if (data != null && data.data != null && data.data.activityList != null && data.data.activityList.size() > 0) {
                    map.put("Title", data.data.activityList.get(0).title);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Activity_Position_1_ID", map);
                    openBanner(data.data.activityList.get(0));
                }
                break;
            case R.id.iv_fragment_hot_home_activity_image_two:
                // Second activity banner, which needs at least two activity items.
                if (data != null && data.data != null && data.data.activityList != null && data.data.activityList.size() > 1) {
                    map.put("Title", data.data.activityList.get(1).title);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Activity_Position_2_ID", map);
                    openBanner(data.data.activityList.get(1));
                }
                break;
            case R.id.iv_fragment_hot_home_cosmetics_head_image: {
                // The intent is built before the check, so the detail screen opens even without a
                // loaded series, just without a seriesId extra.
                Intent intent = new Intent(context, BagsCosmeticDetailActivity.class);
                if (data != null && data.data != null && data.data.cosmeticsBlockEntity != null
                        && data.data.cosmeticsBlockEntity.seriesEntity != null) {
                    map.put("Title", data.data.cosmeticsBlockEntity.seriesEntity.name);
                    DataUtil.getInstance()
                            .doStatistic(context, "Event_Interest_MakeupPackage_Makeup_Position_1_ID", map);
                    intent.putExtra("seriesId", data.data.cosmeticsBlockEntity.seriesEntity.Id);
                }
                startActivity(intent);
                break;
            }
            case R.id.iv_fragment_hot_home_cosmetics_left_image:
                // The ad entry is copied field by field into a MainBannerEntity, as for the banner
                // case above.
                if (data != null && data.data != null && data.data.cosmeticsBlockEntity != null
                        && data.data.cosmeticsBlockEntity.adEntity1 != null) {
                    map.put("Title", data.data.cosmeticsBlockEntity.adEntity1.title);
                    DataUtil.getInstance().doStatistic(context, "Event_Ad_Position_8_ID", map);
                    MainBannerEntity entity = new MainBannerEntity();
                    entity.Id = null;
                    entity.image = data.data.cosmeticsBlockEntity.adEntity1.image;
                    entity.type = data.data.cosmeticsBlockEntity.adEntity1.type;
                    entity.extra = data.data.cosmeticsBlockEntity.adEntity1.extra;
                    entity.shareType = null;
                    entity.title = data.data.cosmeticsBlockEntity.adEntity1.title;
                    openBanner(entity);
                }
                break;
            case R.id.iv_fragment_hot_home_cosmetics_right_image:
                // Same copy for the right ad, logged under its own ad position event.
                if (data != null && data.data != null && data.data.cosmeticsBlockEntity != null
                        && data.data.cosmeticsBlockEntity.adEntity2 != null) {
                    map.put("Title", data.data.cosmeticsBlockEntity.adEntity2.title);
                    DataUtil.getInstance().doStatistic(context, "Event_Ad_Position_9_ID", map);
                    MainBannerEntity entity = new MainBannerEntity();
                    entity.Id = null;
                    entity.image = data.data.cosmeticsBlockEntity.adEntity2.image;
                    entity.type = data.data.cosmeticsBlockEntity.adEntity2.type;
                    entity.extra = data.data.cosmeticsBlockEntity.adEntity2.extra;
                    entity.shareType = null;
                    entity.title = data.data.cosmeticsBlockEntity.adEntity2.title;
                    openBanner(entity);
                }
                break;
            case R.id.tv_fragment_hot_home_look_makeup_more:
                DataUtil.getInstance().doStatistic(context, "Event_Interest_Makeup_More_ID", null);
                startActivity(new Intent(context, NewMakeupActivity.class));
                break;
            case R.id.iv_fragment_hot_home_makeup_head_image: {
                // mPosition is always 0; MakeupItemId is added only when the course list has the
                // tapped index, and the screen opens either way.
                Intent intent = new Intent(context, MakeUpDetailNewActivity.class);
                intent.putExtra("mPosition", 0);
                if (data != null && data.data != null && data.data.courseList != null && data.data.courseList.size() > 0) {
                    intent.putExtra("MakeupItemId", data.data.courseList.get(0).Id);
                    map.put("Title", data.data.courseList.get(0).name);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Makeup_Position_1_ID", map);
                }
                context.startActivity(intent);
                break;
            }
            case R.id.iv_fragment_hot_home_makeup_left_image: {
                Intent intent = new Intent(context, MakeUpDetailNewActivity.class);
                intent.putExtra("mPosition", 0);
                // Left tile uses the second course, so the list needs at least two entries.
                if (data != null && data.data != null && data.data.courseList != null && data.data.courseList.size() > 1) {
                    map.put("Title", data.data.courseList.get(1).name);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Makeup_Position_2_ID", map);
                    intent.putExtra("MakeupItemId", data.data.courseList.get(1).Id);
                }
                context.startActivity(intent);
                break;
            }
            case R.id.iv_fragment_hot_home_makeup_right_image: {
                Intent intent = new Intent(context, MakeUpDetailNewActivity.class);
                intent.putExtra("mPosition", 0);
                // Right tile uses the third course, so the list needs at least three entries.
                if (data != null && data.data != null && data.data.courseList != null && data.data.courseList.size() > 2) {
                    map.put("Title", data.data.courseList.get(2).name);
                    DataUtil.getInstance().doStatistic(context, "Event_Interest_Makeup_Position_3_ID", map);
                    intent.putExtra("MakeupItemId", data.data.courseList.get(2).Id);
                }
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts a camera capture for the customise flow, handled by CameraLauncher.
     */
    private void takePhoto() {
        new CameraLauncher().startCapture(getActivity(), true);
    }

    // hands the banner over to the push handler as if it were a push message
    private void openBanner(MainBannerEntity entity) {
        // User and soa ids are read per call, so a login change between taps is picked up.
        String userId = ShareSaveUtil.doGetUserID(context);
        String soaId = ShareSaveUtil.doGetSoaID(context);
        HashMap map = new HashMap<>();
        // Every key of the banner's JSON extra gets a "push_" prefix, e.g. {"url":"x"} becomes
        // push_url = x.
        for (Map.Entry entry : JsonUtil.toMap(entity.extra).entrySet()) {
            map.put("push_" + (String) entry.getKey(), entry.getValue());
        }
        // These puts come after the loop, so they replace any same-named keys from extra; an extra
        // key "title" would become push_title and then be overwritten by entity.title.
        map.put("push_title", entity.title);
        map.put("push_content", "");
        map.put("push_timestamp", "");
        // The type is passed as text, e.g. 3 becomes "3".
        map.put("push_type", String.valueOf(entity.type));
        MessageHelper.handlePush(context, map, userId, soaId, true, null);
    }

    /**
     * Receives UserInfoChangedEvent on the main thread via EventBus naming, so touching views here
     * is allowed.
     */
    public void onEventMainThread(UserInfoChangedEvent event) {
        if (event != null) {
            // The button is hidden for any non-null event, whatever the new login state.
            customiseButton.setVisibility(View.GONE);
            // Re-reads the entry with the same keys as initView so later taps use the updated
            // user.
            userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
            if (userInfo != null) {
                String name = StringUtils.subUserName(userInfo.nickname);
                nameText.setText(name);
            } else {
                nameText.setText("Beauty");
            }
        }
    }

    /**
     * After customisation finishes, hides the button and switches the host to its customise tab.
     */
    public void onEventMainThread(CustomiseDoneEvent event) {
        if (event != null) {
            // The next line casts the host to MainActivity, so this fragment must be hosted by
            // MainActivity when the event arrives or the cast throws ClassCastException.
            customiseButton.setVisibility(View.GONE);
            ((MainActivity) getActivity()).selectCustomiseTab();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery that began in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves data.data.recommendNews straight from the fragment, binding each item into a recycled
     * row.
     */
    class RecommendAdapter extends BaseAdapter {
        final NewHotFragment fragment = NewHotFragment.this;
        Context context;

        private RecommendAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 while data, its inner data or recommendNews is null, so the list draws no
            // rows before a response.
            return NewHotFragment.this.data != null && NewHotFragment.this.data.data != null
                    && NewHotFragment.this.data.data.recommendNews != null
                    ? NewHotFragment.this.data.data.recommendNews.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Dereferences data.data without a check, so it may only be called for positions below
            // getCount, which is positive only when both are non-null.
            return NewHotFragment.this.data.data.recommendNews != null ? NewHotFragment.this.data.data.recommendNews.get(position)
                    : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the list does not use stable ids.
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and their child views cached in a ViewHolder on the tag;
            // recycled rows reuse it.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_new_hot_recommend, parent, false);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_fragment_hot_recommend_name);
                viewHolder.lookNumText = (TextView) convertView.findViewById(R.id.tv_fragment_hot_home_recommend_number_one);
                viewHolder.labelOneText = (TextView) convertView.findViewById(R.id.tv_fragment_hot_home_recommend_label_one);
                viewHolder.labelTwoText = (TextView) convertView.findViewById(R.id.tv_fragment_hot_home_recommend_label_two);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_fragment_hot_recommend_image);
                viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_hot_recommend);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RepositoryNewEntry item = (RepositoryNewEntry) getItem(position);
            if (item != null) {
                // Sizes the row image to 4:3 of the screen width, e.g. 1080 x 810, before asking
                // the loader to show the banner.
                if (item != null && item.titleBanner != null) {
                    ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
                    layoutParams.height = NewHotFragment.this.screenWidth * 3 / 4;
                    layoutParams.width = NewHotFragment.this.screenWidth;
                    viewHolder.image.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage(item.titleBanner.image, viewHolder.image);
                } else {
                    // Cancels any pending load and clears the image so a recycled row does not
                    // keep the picture of the item it showed before.
                    ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
                    viewHolder.image.setImageDrawable(null);
                }
                viewHolder.nameText.setText(item.title);
                // Concatenation turns lookNum into text; an int passed to setText directly would
                // be read as a resource id.
                viewHolder.lookNumText.setText("" + item.lookNum);
                // Shows up to the first two tags with a "# " prefix and clears a label when its
                // tag is missing, so recycled rows drop old tags.
                if (item.tagList != null && item.tagList.size() > 0) {
                    viewHolder.labelOneText.setText("# " + item.tagList.get(0).name);
                } else {
                    viewHolder.labelOneText.setText("");
                }
                if (item.tagList != null && item.tagList.size() > 1) {
                    viewHolder.labelTwoText.setText("# " + item.tagList.get(1).name);
                } else {
                    viewHolder.labelTwoText.setText("");
                }
                // A new listener per bind captures this row's current position, since recycled
                // views are reused for other positions.
                viewHolder.itemLayout.setOnClickListener(new RecommendClickListener(this, position));
            }
            return convertView;
        }

        /**
         * The list argument is not read; callers must store the new data in the fragment first,
         * because the adapter only reads from there.
         */
        public void refresh(List<RepositoryNewEntry> list) {
            notifyDataSetChanged();
        }

        /**
         * Cached child views of one recommend row, stored as the row view's tag.
         */
        private class ViewHolder {
            TextView nameText;
            TextView lookNumText;
            TextView labelOneText;
            TextView labelTwoText;
            TextView exText;
            ImageView image;
            LinearLayout itemLayout;
        }
    }

    /**
     * Receives the portrait loaded for the customise button and, once it arrives, saves it and
     * opens the point-photo screen.
     */
    private class PortraitLoadListener extends SimpleImageLoadingListener {
        Bitmap bitmap = null;
        /**
         * A weak reference so the pending image load does not keep the activity alive; a cleared
         * reference skips the rest.
         */
        WeakReference<Activity> activityRef;

        public PortraitLoadListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Nothing happens if the activity has gone or the bitmap is null.
            if (activityRef.get() != null) {
                bitmap = loadedImage;
                if (bitmap != null) {
                    // The portrait is written to takeTemp.jpg under the SD card image path before
                    // the next screen starts.
                    BitmapUtil.doSaveBitmap(bitmap, BitmapUtil.mSDCardImagePath + "takeTemp.jpg");
                    // The extras mark the photo as an open-eye portrait of an existing user.
                    Intent intent = new Intent(NewHotFragment.this.getActivity(), CustomisePointPhotoActivity.class);
                    intent.putExtra("isOpenEye", true);
                    intent.putExtra(ConstantUtil.isOldUser, true);
                    NewHotFragment.this.startActivity(intent);
                }
            }
        }
    }
}
