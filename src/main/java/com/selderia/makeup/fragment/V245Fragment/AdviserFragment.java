/*
 * Builds the service home screen: it fetches an index from the server and fills the page from the
 * returned ServiceIndexBean, then routes taps to other screens. onCreateView injects the views,
 * measures the screen, prepares image options and pull-to-refresh, and calls loadData, which sends
 * a ServerIndexRequest with a callback built on this fragment. bindData reads serviceIndex to
 * size, fill, show or hide each section: banner carousel, three recommended looks, one featured
 * artificer, consult list, middle and footer banners. onClick and BannerPagerAdapter turn taps
 * into activity starts, push-message handling or a reload, and a Timer for the carousel is stopped
 * whenever the view or fragment is destroyed.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.activity.V270Activity.HotQuestionActivity;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.mainFragment.MakeupEntity;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.beans.v260Beans.ServiceIndexBean;
import com.selderia.makeup.consult.TechnicianDetailActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.service.ServerIndexRequest;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.selderia.makeup.view.pageindicator.IndicatorIconProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdviserFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Each annotated field is filled by AdviserFragment$$ViewInjector.inject when Views.inject
     * runs in onCreateView; the ids here must match the lookups there, and every field is null
     * before that call and after reset.
     */
    @InjectView(R.id.layout_load_error)
    RelativeLayout loadErrorLayout;
    @InjectView(R.id.error_page_reload)
    Button error_page_reload;
    @InjectView(R.id.service_layout_foot)
    BGARefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.service_mainlayout)
    RelativeLayout serviceMainlayout;
    @InjectView(R.id.service_pager)
    ViewPager servicePager;
    @InjectView(R.id.service_indicator)
    IconPageIndicator serviceIndicator;
    @InjectView(R.id.tv_msg_count)
    TextView tvMsgCount;

    @InjectView(R.id.adviser_iv_one)
    ImageView adviser_iv_one;
    @InjectView(R.id.adviser_iv_two)
    ImageView adviser_iv_two;

    @InjectView(R.id.has_recommend_makeup_layout)
    LinearLayout has_recommend_makeup_layout;

    @InjectView(R.id.service_recommend_one_layout)
    RelativeLayout service_recommend_one_layout;//推荐妆容第一个父布局
    @InjectView(R.id.service_recommend_one_iv)
    ImageView serviceRecommendOneIv;//推荐妆容第一个Iv
    @InjectView(R.id.service_recommend_one_name)
    TextView service_recommend_one_name;//推荐妆容第一个名字
    @InjectView(R.id.service_recommend_one_des)
    TextView service_recommend_one_des;//推荐妆容第一个简介
    @InjectView(R.id.service_recommend_one_price)
    TextView service_recommend_one_price;//推荐妆容第一个价格
    @InjectView(R.id.service_recommend_one_goodcomment)
    TextView service_recommend_one_goodcomment;//推荐妆容第一个好评率
    @InjectView(R.id.service_recommend_one_order_num)
    TextView service_recommend_one_order_num;//推荐妆容第一个订单量

    @InjectView(R.id.service_recommend_two_iv)
    ImageView serviceRecommendTwoIv;//推荐妆容第二个Iv
    @InjectView(R.id.service_recommend_two_name)
    TextView service_recommend_two_name;//推荐妆容第二个名字
    @InjectView(R.id.service_recommend_two_des)
    TextView service_recommend_two_des;//推荐妆容第二个简介
    @InjectView(R.id.service_recommend_two_price)
    TextView service_recommend_two_price;//推荐妆容第二个价格
    @InjectView(R.id.service_recommend_two_goodcomment)
    TextView service_recommend_two_goodcomment;//推荐妆容第二个好评率
    @InjectView(R.id.service_recommend_two_order_num)
    TextView service_recommend_two_order_num;//推荐妆容第二个订单量

    @InjectView(R.id.service_recommend_three_iv)
    ImageView serviceRecommendThreeIv;//推荐妆容第三个Iv
    @InjectView(R.id.service_recommend_three_name)
    TextView service_recommend_three_name;//推荐妆容第三个名字
    @InjectView(R.id.service_recommend_three_des)
    TextView service_recommend_three_des;//推荐妆容第三个简介
    @InjectView(R.id.service_recommend_three_price)
    TextView service_recommend_three_price;//推荐妆容第三个价格
    @InjectView(R.id.service_recommend_three_goodcomment)
    TextView service_recommend_three_goodcomment;//推荐妆容第三个好评率
    @InjectView(R.id.service_recommend_three_order_num)
    TextView service_recommend_three_order_num;//推荐妆容第三个订单量

    @InjectView(R.id.artificer_layout)
    LinearLayout artificer_layout;
    @InjectView(R.id.service_artificer_avatar)
    CircleImageView service_artificer_avatar; //能工巧匠头像
    @InjectView(R.id.service_artificer_level)
    ImageView service_artificer_level; //能工巧匠头像角标
    @InjectView(R.id.service_artificer_name)
    TextView service_artificer_name; //能工巧匠姓名
    @InjectView(R.id.service_artificer_location)
    TextView service_artificer_location; //能工巧匠地址
    @InjectView(R.id.service_artificer_rating_bar)
    RatingBar service_artificer_rating_bar;//能工巧匠评价星级
    @InjectView(R.id.service_artificer_rat_result)
    TextView service_artificer_rat_result;//能工巧匠总分
    @InjectView(R.id.service_artificer_des)
    TextView service_artificer_des;//能工巧匠简介

    @InjectView(R.id.service_consults_fatherlayout)
    LinearLayout service_consults_fatherlayout;//咨询的父布局

    @InjectView(R.id.middle_consults_layout)
    LinearLayout middle_consults_layout;//中间banner的父布局

    @InjectView(R.id.service_consults_one_iv)
    ImageView service_consults_one_iv;//中间第一个Banner
    @InjectView(R.id.service_consults_two_iv)
    ImageView service_consults_two_iv;//中间第二个Banner

    @InjectView(R.id.service_consults_asklist)
    LinearLayout service_consults_asklist;//咨询列表的父布局

    @InjectView(R.id.foot_banner_fatherlayout)
    LinearLayout foot_banner_fatherlayout;//底部Banner的父布局

    @InjectView(R.id.service_foot_banner_one)
    ImageView service_foot_banner_one;//底部第一个Banner
    @InjectView(R.id.service_foot_banner_two)
    ImageView service_foot_banner_two;//底部第二个Banner


    /**
     * Delay before the first carousel tick and also the period between ticks, in milliseconds, as
     * passed to Timer.schedule.
     */
    private static final int BANNER_INTERVAL_MS = 5000;
    Context context;
    /**
     * Starts empty so the adapter's getCount returns 0 until bindData replaces this reference with
     * the server's banner list.
     */
    List<MainBannerEntity> banners = new ArrayList<>();//轮播图的集合
    private View rootView;//根布局
    View blurLayout;
    LoadingDialog loadingView;//正在加载控件
    ServiceIndexBean serviceIndex;
    Handler autoScrollHandler = new AutoScrollHandler(this);

    private UserInfoEntry userInfo;
    private MainBannerEntity middle1Banner;//中间第1个Banner
    private MainBannerEntity middle2Banner;//中间第2个Banner
    /**
     * These hold the server's bottom2 and bottom3 entries, shown in the first and second footer
     * slots respectively.
     */
    private MainBannerEntity bottom2Banner;//底部第1个Banner
    private MainBannerEntity bottom3Banner;//底部第2个Banner

    private ConfirmDialog askDialog;
    private int screenWidth;//获取手机的屏幕宽度
    private TimerTask bannerTask;
    private Timer bannerTimer;
    private BannerPagerAdapter bannerAdapter;
    private ImageLoader imageLoader;
    private int pageSize = 10;
    private int halfScreenWidth;//半个屏幕宽度
    private int threeQuarterScreenWidth;
    private int counter;
    private DisplayImageOptions imageOptions;
    private String serviceSoaId;
    /**
     * Current city name, re-read from preferences on every tap in onClick and then read by
     * showAskDialog to fill the dialog text.
     */
    private String city;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The timer is stopped here as well as in onDestroyView; stopBannerTimer does nothing once
     * both references are null, so the second call has no effect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopBannerTimer();
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before super.onDestroyView so no further tick is scheduled against
        // a view hierarchy that is being torn down.
        stopBannerTimer();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // resolved against any container.
        rootView = inflater.inflate(R.layout.fragment_adviser, null);
        // Fields must be injected before initViews, which immediately calls setDelegate on
        // mSwipeRefreshLayout.
        Views.inject(this,rootView);
        context = getActivity();
        DataUtil.getInstance().doStatistic(context, "Event_Service_Pageview_ID", null);
        screenWidth = DeviceUtil.doGetScreenWidth(context);
        // Integer division: for a 1080-pixel screen halfScreenWidth is 540 and
        // threeQuarterScreenWidth is (1080 / 4) * 3 = 810; for 1082 it is also 270 * 3 = 810,
        // because the quarter is truncated before multiplying.
        halfScreenWidth = DeviceUtil.doGetScreenWidth(context) / 2;
        threeQuarterScreenWidth = (DeviceUtil.doGetScreenWidth(context) / 4) * 3;
        initViews();
        loadData();
        return rootView;
    }
    /**
     * 初始化控件
     */
    private void initViews() {
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_place_holder) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.bg_place_holder) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.NONE) // 不缩放图片
                .build();
        loadingView = new LoadingDialog(context,R.mipmap.loadingw);
        blurLayout = rootView.findViewById(R.id.blur_layout);
        imageLoader = ImageLoader.getInstance();
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        mSwipeRefreshLayout.setDelegate(this);
        // Registering this fragment as the delegate makes a pull-down call
        // onBGARefreshLayoutBeginRefreshing.
        mSwipeRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
    }
    /**
     * 加载数据
     */
    private void loadData() {
        loadingView.show();
        String userId = ShareSaveUtil.doGetUserID(context);
        mSwipeRefreshLayout.beginRefreshing();
        ServerIndexRequest request = new ServerIndexRequest(userId);
        NetworkManager.getInstance(context).sendRequest(request, new ServiceIndexCallback(this));
        mSwipeRefreshLayout.endRefreshing();
    }
    /**
     * 绑定数据
     */
    final void bindData() {
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) adviser_iv_one.getLayoutParams();
        // Both top entry images share one row: with a 1080-pixel screen and 45 dp equal to 135
        // pixels, each is (1080 - 135) / 2 = 472 wide and (1080 - 135) / 4 = 236 high, a 2:1
        // shape.
        params1.height = (screenWidth - DeviceUtil.Dp2Px(context, 45)) / 4;
        params1.width = (screenWidth - DeviceUtil.Dp2Px(context, 45)) / 2;
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) adviser_iv_two.getLayoutParams();
        params2.height = (screenWidth - DeviceUtil.Dp2Px(context, 45)) / 4;
        params2.width = (screenWidth - DeviceUtil.Dp2Px(context, 45)) / 2;
        adviser_iv_one.setLayoutParams(params1);
        adviser_iv_two.setLayoutParams(params2);
        if (serviceIndex.bannerActivityList != null && serviceIndex.bannerActivityList.size() > 0) {
            // The adapter reads this field through getCount and instantiateItem, so it has to be
            // replaced before the new adapter is set on the pager.
            banners = serviceIndex.bannerActivityList;
            serviceMainlayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) serviceMainlayout.getLayoutParams();
            params.height = halfScreenWidth;
            serviceMainlayout.setLayoutParams(params);
            // A new adapter is built on every bind, and the indicator is reattached to the pager
            // so its icon count follows the new banner list.
            bannerAdapter = new BannerPagerAdapter();
            servicePager.setAdapter(bannerAdapter);
            serviceIndicator.setViewPager(servicePager);
            bannerAdapter.notifyDataSetChanged();
            // Auto-scrolling and the indicator are only used with at least two banners; a single
            // banner shows with the indicator INVISIBLE, which still keeps its space in the
            // layout.
            if (banners.size() > 1) {
                startBannerTimer();
                serviceIndicator.setVisibility(View.VISIBLE);
            } else {
                serviceIndicator.setVisibility(View.INVISIBLE);
            }
        } else {
            serviceMainlayout.setVisibility(View.GONE);
        }
        // Needs at least three entries because indices 0, 1 and 2 are read; with zero, one or two
        // the whole recommendation block is hidden and nothing is filled. Entries past the third
        // are ignored.
        if (serviceIndex.makeupRecommendList != null && serviceIndex.makeupRecommendList.size() > 2) {
            //推荐妆容No1
            has_recommend_makeup_layout.setVisibility(View.VISIBLE);
            MakeupEntity recommendMakeup1 = serviceIndex.makeupRecommendList.get(0);
            if (recommendMakeup1 != null) {
                LinearLayout.LayoutParams parames1 = (LinearLayout.LayoutParams) service_recommend_one_layout.getLayoutParams();
                // The first recommendation card is square, as wide and as high as the screen minus
                // 30 dp of margins.
                parames1.height = screenWidth - DeviceUtil.Dp2Px(context, 30);
                parames1.width = screenWidth - DeviceUtil.Dp2Px(context, 30);
                service_recommend_one_layout.setLayoutParams(parames1);
                if (!TextUtils.isEmpty(recommendMakeup1.img))
                    imageLoader.displayImage(recommendMakeup1.img, serviceRecommendOneIv, imageOptions);
                service_recommend_one_name.setText(recommendMakeup1.name);
                service_recommend_one_des.setText(recommendMakeup1.tag);
                service_recommend_one_price.setText("￥" + recommendMakeup1.minPrice);
                service_recommend_one_goodcomment.setText(recommendMakeup1.goodComment + "好评");
                service_recommend_one_order_num.setText(recommendMakeup1.statsCount + "订单量");
            }
            MakeupEntity recommendMakeup2 = serviceIndex.makeupRecommendList.get(1);
            if (recommendMakeup2 != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) serviceRecommendTwoIv.getLayoutParams();
                // The second and third images take half of the width left after 40 dp of margins
                // as their height; only the height is set, so their width comes from the layout.
                layoutParams.height = (screenWidth - DeviceUtil.Dp2Px(context, 40)) / 2;
                serviceRecommendTwoIv.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(recommendMakeup2.img))
                    imageLoader.displayImage(recommendMakeup2.img, serviceRecommendTwoIv, imageOptions);
                service_recommend_two_name.setText(recommendMakeup2.name);
                service_recommend_two_des.setText(recommendMakeup2.tag);
                service_recommend_two_price.setText("￥" + recommendMakeup2.minPrice);
                service_recommend_two_goodcomment.setText(recommendMakeup2.goodComment + "好评");
                service_recommend_two_order_num.setText(recommendMakeup2.statsCount + "订单量");
            }
            MakeupEntity recommendMakeup3 = serviceIndex.makeupRecommendList.get(2);
            if (recommendMakeup3 != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) serviceRecommendThreeIv.getLayoutParams();
                layoutParams.height = (screenWidth - DeviceUtil.Dp2Px(context, 40)) / 2;
                serviceRecommendThreeIv.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(recommendMakeup3.img))
                    imageLoader.displayImage(recommendMakeup3.img, serviceRecommendThreeIv, imageOptions);
                service_recommend_three_name.setText(recommendMakeup3.name);
                service_recommend_three_des.setText(recommendMakeup3.tag);
                service_recommend_three_price.setText("￥" + recommendMakeup3.minPrice);
                service_recommend_three_goodcomment.setText(recommendMakeup3.goodComment + "好评");
                service_recommend_three_order_num.setText(recommendMakeup3.statsCount + "订单量");
            }
        } else {
            has_recommend_makeup_layout.setVisibility(View.GONE);
        }
        //推荐能工巧匠No1
        if (serviceIndex.artificer != null) {
            artificer_layout.setVisibility(View.VISIBLE);
            ArtificerInfoEntry artificerEntity = serviceIndex.artificer;
            if (!TextUtils.isEmpty(artificerEntity.portrait))
                imageLoader.displayImage(artificerEntity.portrait, service_artificer_avatar, imageOptions);
            // The level badge is hidden when there is no icon URL, and otherwise loaded through
            // ImageUtil.displayAvatar rather than the shared image options.
            service_artificer_level.setVisibility(TextUtils.isEmpty(artificerEntity.icon) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(artificerEntity.icon))
                ImageUtil.displayAvatar(service_artificer_level, artificerEntity.icon);
            service_artificer_name.setText(artificerEntity.stageName);
            service_artificer_location.setText(artificerEntity.city);
            service_artificer_rat_result.setText(artificerEntity.score + "分");
            service_artificer_rating_bar.setVisibility(View.VISIBLE);

            // The remainder of division by 1 is the fractional part: 4.0 gives 0.0 and keeps 4.0,
            // while 4.9 gives about 0.9 and becomes floor(4.9) + 0.5 = 4.5, so the stars never
            // round up to the next whole number.
            double dd = artificerEntity.score % 1;
            double score = 0;
            if (dd == 0.0) {//如果是整数，则原样返回，例如3.0返回3.0
                score = artificerEntity.score;
            } else {//如果不是整数，则取整数部分加0.5，例如3.4和3.6都返回3.5
                score = Math.floor(artificerEntity.score) + 0.5;
            }
            service_artificer_rating_bar.setRating((float) score);
            // The score text set above is hidden here, so only the star bar shows the rating.
            service_artificer_rat_result.setVisibility(View.GONE);
            service_artificer_des.setVisibility(TextUtils.isEmpty(artificerEntity.intr) ? View.GONE : View.VISIBLE);
            service_artificer_des.setText(artificerEntity.intr);
        } else {
            artificer_layout.setVisibility(View.GONE);
        }
        middle1Banner = serviceIndex.middle1ActivityEntity;
        middle2Banner = serviceIndex.middle2ActivityEntity;
        // The consult section stays visible if any one of the three sources exists; a consult list
        // that is non-null but empty still counts as present.
        if(serviceIndex.consults==null&&middle1Banner==null&&middle2Banner==null){
            service_consults_fatherlayout.setVisibility(View.GONE);
        }else {
            service_consults_fatherlayout.setVisibility(View.VISIBLE);
        }
        if (serviceIndex.consults != null) {
            // Clearing first keeps rows from piling up when bindData runs again after a refresh.
            service_consults_asklist.removeAllViews();
                for (int i = 0; i<serviceIndex.consults.size(); i++) {
                    ConsultsEntry consult = serviceIndex.consults.get(i);
                    // Each row is inflated without a parent and then added to the list layout, one
                    // row per consult in the order the server sent them.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_service_consult,null);
                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.service_consults_footlayout);
                    TextView serviceQuestion = (TextView) view.findViewById(R.id.service_question_tv);
                    TextView serviceQuestionNum = (TextView) view.findViewById(R.id.tongwen_count);
                    View lines = view.findViewById(R.id.lines);
                    serviceQuestion.setText(consult.content);
                    serviceQuestionNum.setText(consult.sameConsultNum+"人围观");
                    // Only the last row hides its divider line; with three consults, index 2 is
                    // the last one.
                    if(i==serviceIndex.consults.size()-1) {
                        lines.setVisibility(View.GONE);
                    }else{
                        lines.setVisibility(View.VISIBLE);
                    }
                    // The listener is built with the consult itself, so each row keeps the
                    // question it belongs to without looking it up by position later.
                    layout.setOnClickListener(new ConsultClickListener(this,consult));
                    service_consults_asklist.addView(view);
               }
        }
        middle1Banner = serviceIndex.middle1ActivityEntity;
        middle2Banner = serviceIndex.middle2ActivityEntity;
        bottom2Banner = serviceIndex.bottom2ActivityEntity;
        bottom3Banner = serviceIndex.bottom3ActivityEntity;
        // The middle row is hidden only when both entries are null; an entry with no image URL
        // keeps the row visible while its own image is set to GONE below.
        if(middle1Banner==null&& middle2Banner ==null){
            middle_consults_layout.setVisibility(View.GONE);
        }else{
            middle_consults_layout.setVisibility(View.VISIBLE);
        }
        //中间第一个Banner
        if (middle1Banner!=null&&middle1Banner.image!=null&&!TextUtils.isEmpty(middle1Banner.image.image)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) service_consults_one_iv.getLayoutParams();
            // Width is half the screen after 45 dp of margins and height half of that: 1080 pixels
            // with 135 pixels of margins gives 472 by 236, the same size as the top entry images.
            layoutParams.width = (screenWidth - DeviceUtil.Dp2Px(context, 45)) / 2;
            layoutParams.height = (layoutParams.width)/2;
            service_consults_one_iv.setLayoutParams(layoutParams);
            service_consults_one_iv.setVisibility(View.VISIBLE);
                imageLoader.displayImage(middle1Banner.image.image, service_consults_one_iv, imageOptions);
        } else {
            service_consults_one_iv.setVisibility(View.GONE);
        }
        //中间第二个Banner
        if (middle2Banner!=null&&middle2Banner.image!=null&&!TextUtils.isEmpty(middle2Banner.image.image)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) service_consults_two_iv.getLayoutParams();
            layoutParams.width = (screenWidth - DeviceUtil.Dp2Px(context, 45)) / 2;
            layoutParams.height = (layoutParams.width)/2;
            service_consults_two_iv.setLayoutParams(layoutParams);
            service_consults_two_iv.setVisibility(View.VISIBLE);
                imageLoader.displayImage(middle2Banner.image.image, service_consults_two_iv, imageOptions);
        } else {
            service_consults_two_iv.setVisibility(View.GONE);
        }
        //底部第一个Banner
        if (bottom2Banner!=null&&bottom2Banner.image!=null&&!TextUtils.isEmpty(bottom2Banner.image.image)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) service_foot_banner_one.getLayoutParams();
            // Footer banners only set their height, half of the screen width after 30 dp of
            // margins; for a 1080-pixel screen with 90 pixels of margins that is 495.
            layoutParams.height = (DeviceUtil.doGetScreenWidth(context) - DeviceUtil.Dp2Px(context, 30)) / 2;
            service_foot_banner_one.setLayoutParams(layoutParams);
            service_foot_banner_one.setVisibility(View.VISIBLE);
                imageLoader.displayImage(bottom2Banner.image.image, service_foot_banner_one, imageOptions);
        } else {
            service_foot_banner_one.setVisibility(View.GONE);
        }
        //底部第二个Banner
        if (bottom3Banner!=null&&bottom3Banner.image!=null&&!TextUtils.isEmpty(bottom3Banner.image.image)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) service_foot_banner_two.getLayoutParams();
            layoutParams.height = (DeviceUtil.doGetScreenWidth(context) - DeviceUtil.Dp2Px(context, 30)) / 2;
            service_foot_banner_two.setLayoutParams(layoutParams);
            service_foot_banner_two.setVisibility(View.VISIBLE);
                imageLoader.displayImage(bottom3Banner.image.image, service_foot_banner_two, imageOptions);
        } else {
            service_foot_banner_two.setVisibility(View.GONE);
        }
        // This tests only whether the entries exist, not whether they carry images, so the footer
        // block can be visible while both of its images are GONE.
        if (bottom2Banner != null || bottom3Banner != null) {
            foot_banner_fatherlayout.setVisibility(View.VISIBLE);
        } else {
            foot_banner_fatherlayout.setVisibility(View.GONE);
        }

    }


    /**
     * 处理Banner点击
     */
    private void handleBannerClick(MainBannerEntity Banner) {
        if (Banner != null) {
            String userId = ShareSaveUtil.doGetUserID(getActivity());
            String soaId = ShareSaveUtil.doGetSoaID(getActivity());
            HashMap<String, String> pushParams = new HashMap<>();
            Map<String, String> extra = ListUtil.toMap(Banner.extra);
            for (Map.Entry<String, String> p : extra.entrySet()) {
                pushParams.put("push_" + p.getKey(), p.getValue());
            }
            pushParams.put("push_title", Banner.title);//标题
            pushParams.put("push_content", "");//内容
            pushParams.put("push_timestamp", "");//发送时间

            pushParams.put("push_type", String.valueOf(Banner.type));//业务跳转类型
            pushParams.put("push_share_type", String.valueOf(Banner.shareType));
            MessageHelper.handlePush(getActivity(), pushParams, userId, soaId, true, null);
        }
    }
    /**
     * The tip string resource receives the current city and the artificer's city as its two format
     * arguments, so city must be set before this runs; the confirm action carries the deep link
     * and artificer city. Each call replaces the previous askDialog reference.
     */
    private void showAskDialog(String deeplink , String artificerCity){
        askDialog = new ConfirmDialog(context, context.getString(R.string.dialog_ask_tip, city, artificerCity), "继续", new ChoiceDialogAction(this,deeplink,artificerCity));
        askDialog.show();
    }
    @Override
    @OnClick({R.id.adviser_iv_one, R.id.adviser_iv_two, R.id.service_recommend_one_iv, R.id.service_recommend_two_layout,
            R.id.service_recommend_three_layout,R.id.artificer_layout,R.id.service_bt, R.id.service_consults_one_iv,
            R.id.service_consults_two_iv, R.id.service_foot_banner_one, R.id.service_foot_banner_two, R.id.error_page_reload})
    public void onClick(View v) {
        Intent intent = new Intent();
        String userId = userInfo != null ? userInfo.Id : "";
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        city = ShareSaveUtil.doGetString(context, "City", getString(R.string.default_cityname));
        if (!HttpUtil.isNetWorking(getActivity())) {
            PrintUtil.showTextToast(getActivity(), getString(R.string.text_load_error_title));
        } else {
            switch (v.getId()) {
                case R.id.adviser_iv_one:
                    DataUtil.getInstance().doStatistic(context, "Event_Service_OnSiteService_ID", null);
                    intent.setClass(getActivity(), MakeupNativeJsActivity.class);
                    intent.putExtra("LOCATION_CITY",city);
                    startActivity(intent);
                    break;
                case R.id.adviser_iv_two://热门问题
                    DataUtil.getInstance().doStatistic(context, "Event_Service_Video_Ask_Consultation_ID", null);
                    intent.setClass(getActivity(), HotQuestionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.service_recommend_one_iv://推荐妆容第一项
                    // These cases read list entries by index without a size check; bindData only
                    // fills these views when the list holds at least three entries.
                    MakeupEntity recommendMakeup1 = serviceIndex.makeupRecommendList.get(0);
                    if (recommendMakeup1!=null) {
                        map.put("Title",recommendMakeup1.name);
                        DataUtil.getInstance().doStatistic(context, "Event_Service_OnSiteService_Position_1_ID", map);
                        openNativeUrl(recommendMakeup1.applink, serviceSoaId, city, String.valueOf(recommendMakeup1.parentType), String.valueOf(recommendMakeup1.type));
                    }
                    break;
                case R.id.service_recommend_two_layout://推荐妆容第二项
                    MakeupEntity recommendMakeup2 = serviceIndex.makeupRecommendList.get(1);
                    if (recommendMakeup2!=null) {
                        map.put("Title",recommendMakeup2.name);
                        DataUtil.getInstance().doStatistic(context, "Event_Service_OnSiteService_Position_2_ID", map);
                    openNativeUrl(recommendMakeup2.applink, serviceSoaId, city, String.valueOf(recommendMakeup2.parentType), String.valueOf(recommendMakeup2.type));
                    }
                    break;
                case R.id.service_recommend_three_layout://推荐妆容第三项
                    MakeupEntity recommendMakeup3 = serviceIndex.makeupRecommendList.get(2);
                    if (recommendMakeup3!=null) {
                        map.put("Title", recommendMakeup3.name);
                        DataUtil.getInstance().doStatistic(context, "Event_Service_OnSiteService_Position_3_ID", map);
                        openNativeUrl(recommendMakeup3.applink, serviceSoaId, city, String.valueOf(recommendMakeup3.parentType), String.valueOf(recommendMakeup3.type));
                    }
                    break;
                case R.id.artificer_layout://能工巧匠
                    // Opens the technician details with soaArtificerId as the only extra; the
                    // stage name is sent to statistics only.
                    map.put("Name",serviceIndex.artificer.stageName);
                    DataUtil.getInstance().doStatistic(context, "Event_Service_OnSiteService_Consultation_ID", map);
                    intent.setClass(getActivity(),TechnicianDetailActivity.class);
                    intent.putExtra("soaArtificerId",serviceIndex.artificer.soaArtificerId);
                    startActivity(intent);
                    break;
                case R.id.service_bt:
                    if (serviceIndex!=null&&serviceIndex.artificer!=null) {
                        // Booking needs three things in order: the artificer must offer the makeup
                        // service, the user must be logged in, and the cities must match. A
                        // logged-out user is sent to LoginActivity with isNeedReturn set, and the
                        // method returns before any link opens.
                        if(serviceIndex.artificer.makeupService) {
                            map.put("stylistId", serviceIndex.artificer.soaArtificerId);
                            String savedCity = ShareSaveUtil.doGetString(context, "City", "");
                            // Unlike the lookup at the top of this method, an empty stored city
                            // also falls back to the default name here.
                            city = TextUtils.isEmpty(savedCity) ? context.getString(R.string.default_cityname) : savedCity;
                            DataUtil.getInstance().doStatistic(context, "Event_Consultation_Stylist_Profile_Order_Makeup_ID", map);
                            if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                                Intent intents = new Intent(context, LoginActivity.class);
                                intents.putExtra("isNeedReturn", true);
                                context.startActivity(intents);
                                return;
                            }

                            // String.equals is case- and space-sensitive, so the link opens
                            // directly only on an exact match with the artificer's city; any other
                            // value, including a null artificer city, shows the confirm dialog
                            // first.
                            if (city.equals(serviceIndex.artificer.city)) {
                                openNativeUrl(serviceIndex.artificer.appLink, null, city, "", "");
                            } else {
                                showAskDialog(serviceIndex.artificer.appLink, serviceIndex.artificer.city);
                            }
                        }else{
                            PrintUtil.toast(context,"该顾问没开通此服务哦");
                        }
                    }
                    break;
                case R.id.service_consults_one_iv://中间第一个Banner
                    handleBannerClick(middle1Banner);
                    break;
                case R.id.service_consults_two_iv://中间第二个Banner
                    handleBannerClick(middle2Banner);

                    break;
                case R.id.service_foot_banner_one://底部第1个Banner
                    // Footer taps record a statistic with the banner title before handling, while
                    // the middle banners above go straight to handleBannerClick without one.
                    map.put("Title", bottom2Banner.title);
                    DataUtil.getInstance().doStatistic(context, "Event_Ad_Position_5_ID", map);
                    handleBannerClick(bottom2Banner);
                    break;
                case R.id.service_foot_banner_two://底部第2个Banner
                    map.put("Title", bottom3Banner.title);
                    DataUtil.getInstance().doStatistic(context, "Event_Ad_Position_6_ID", map);
                    handleBannerClick(bottom3Banner);
                    break;


                case R.id.error_page_reload:
                    // Reload reaches loadData only when the network check at the top of this
                    // method passed.
                    loadData();
                    break;
            }
        }
    }

    /**
     * 刷新回调接口
     *
     * @param bgaRefreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (HttpUtil.isNetWorking(context)) {
            loadErrorLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            loadData();
        } else {
            loadErrorLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载更多的回调接口
     *
     * @param refreshLayout
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Stopping first keeps at most one timer and task alive. The first tick comes 5000 ms after
     * scheduling and then every 5000 ms, on the Timer's own thread rather than the main thread.
     */
    private void startBannerTimer() {
        stopBannerTimer();
        bannerTimer = new Timer();
        bannerTask = new AutoScrollTimerTask(this);
        bannerTimer.schedule(bannerTask, BANNER_INTERVAL_MS, BANNER_INTERVAL_MS);
    }

    /**
     * Each reference is cancelled and cleared separately, so the method works when called twice or
     * before any timer was started. A cancelled Timer cannot be scheduled again, which is why
     * startBannerTimer always creates a new one.
     */
    private void stopBannerTimer() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
    }

    /**
     * Does nothing for a null or empty deep link. The stored soa id is preferred; with none
     * stored, the casual member id is used instead. That id, the city, parentType and type are
     * combined with the link by ConstantlyUtil.string2Unicode into the nativeUrl extra for
     * NativeActivity.
     */
    final void openNativeUrl(String deepLink, String serviceSoaId, String city, String parentType, String type) {
        if (!TextUtils.isEmpty(deepLink)) {
            String soaOrMember;
            String soaId = ShareSaveUtil.doGetSoaID(context);
            if (TextUtils.isEmpty(soaId)) {
                soaOrMember = ShareSaveUtil.doGetCasualMemberId(context);
            } else {
                soaOrMember = soaId;
            }
            Intent intent = new Intent(context, NativeActivity.class);
            intent.putExtra("nativeUrl", ConstantlyUtil.string2Unicode(deepLink, soaOrMember, city, parentType, type));
            context.startActivity(intent);
        }
    }

    /**
     * Pages are built from the fragment's banners field, so getCount follows whatever list
     * bindData last stored there; every page uses the same indicator icon.
     */
    class BannerPagerAdapter extends PagerAdapter implements IndicatorIconProvider {
        final AdviserFragment fragment = AdviserFragment.this;

        @Override
        public int getCount() {
            return banners.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches only
            // its own view.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // The default position keeps existing pages in place, so notifyDataSetChanged does not
            // rebuild pages that were already created.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView with a grey background and FIT_XY scaling, so the image
            // is stretched to fill the page whatever its aspect ratio.
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            MainBannerEntity banner = banners.get(position);
            if (banner != null) {
                // The banner is stored as the view's tag so the click listener, built with this
                // adapter, can recover which banner was tapped.
                imageView.setTag(banner);
                imageView.setOnClickListener(new AdviserBannerPageClickListener(this));

                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if(banner.image!=null) {
                    if (!TextUtils.isEmpty(banner.image.image))
                        imageLoader.displayImage(banner.image.image, imageView, imageOptions);
                }
            }

            return imageView;
        }

        //轮播图点击后按推送消息处理
        void handleBannerClick(MainBannerEntity banner) {
            String userId = ShareSaveUtil.doGetUserID(getActivity());
            String soaId = ShareSaveUtil.doGetSoaID(getActivity());
            HashMap<String, String> pushParams = new HashMap<>();
            Map<String, String> extra = ListUtil.toMap(banner.extra);
            for (Map.Entry<String, String> p : extra.entrySet()) {
                pushParams.put("push_" + p.getKey(), p.getValue());
            }
            pushParams.put("push_title", banner.title);//标题
            pushParams.put("push_content", "");//内容
            pushParams.put("push_timestamp", "");//发送时间

            pushParams.put("push_type", String.valueOf(banner.type));//业务跳转类型
            pushParams.put("push_share_type", String.valueOf(banner.shareType));
            MessageHelper.handlePush(getActivity(), pushParams, userId, soaId, true, null);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view returned by instantiateItem when the pager drops that page.
            container.removeView((View) object);
        }

        @Override
        public int getIconResId(int index) {
            return R.drawable.ic_login_indicator;
        }
    }
}
