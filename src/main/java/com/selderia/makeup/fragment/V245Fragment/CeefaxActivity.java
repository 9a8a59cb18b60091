/*
 * Builds the image-and-text consultation screen: a pull-to-refresh ListView of hot questions under
 * an inflated header holding a banner pager, an unread tip, a login-dependent "my consultation"
 * panel and a technician card. onCreate wires the views in a fixed order and then starts a
 * refresh, whose handler sends two network requests: artificer info and the hot-question home
 * data. Both callbacks are built with this activity, and fields such as hotQuestions,
 * artificerList and artificerId are shared between the callbacks, the click handlers and the
 * adapters. Every header tap except back first checks the "LoginStatus" preference and sends
 * logged-out users to the login screen. Banner auto-scroll runs on a java.util.Timer that is
 * replaced on each start and cancelled in onDestroy.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.BaseActivity;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.v245Beans.ConsultAskHomeArtificerInfoEntry;
import com.selderia.makeup.consult.QuestionActivity;
import com.selderia.makeup.consult.TechnicianDetailActivity;
import com.selderia.makeup.consult.ConsultPaidEvent;
import com.selderia.makeup.event.ArtificerInfoHolder;
import com.selderia.makeup.fragment.ConsultActivity;
import com.selderia.makeup.fragment.V245Fragment.ReloadClickListener;
import com.selderia.makeup.fragment.V245Fragment.BannerScrollHandler;
import com.selderia.makeup.fragment.V245Fragment.BannerScrollTimerTask;
import com.selderia.makeup.fragment.V245Fragment.BannerClickListener;
import com.selderia.makeup.fragment.V245Fragment.ConsultListAdapter;
import com.selderia.makeup.fragment.V245Fragment.ConsultParamCallback;
import com.selderia.makeup.fragment.V245Fragment.ConsultResponseCallback;
import com.selderia.makeup.fragment.V245Fragment.CardStateHandler;
import com.selderia.makeup.fragment.V245Fragment.HotQuestionTabEvent;
import com.selderia.makeup.fragment.V245Fragment.LoginOrConsultClickListener;
import com.selderia.makeup.fragment.V245Fragment.QuestionItemClickListener;
import com.selderia.makeup.fragment.V245Fragment.UnreadTipListener;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultParamRequest;
import com.selderia.makeup.network.lesson.ConsultAskHomeRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.selderia.makeup.view.pageindicator.IndicatorIconProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图文咨询页面：banner、我的咨询、热门提问列表。
 */
public class CeefaxActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    boolean haveCard = false;
    boolean haveSameCard = false;
    // Banner轮播间隔时间：3s
    private static final int BANNER_INTERVAL_MS = 3000;

    /**
     * Starts as an empty list, so BannerPagerAdapter.getCount returns 0 rather than failing before
     * any banner data exists.
     */
    List<MainBannerEntity> banners = new ArrayList<MainBannerEntity>();
    List<MainBannerEntity> bannerEntities;
    List<ConsultsEntry> hotQuestions;
    List<ConsultAskHomeArtificerInfoEntry> artificerList;
    String artificerId;
    private ConsultAskHomeArtificerInfoEntry artificerInfo;
    private int bannerPosition;

    Context context;

    private ImageLoader imageLoader;// 图片加载
    private DisplayImageOptions imageOptions;// 图片显示配置
    private TimerTask bannerTask;
    private Timer bannerTimer;
    private Long lastRefreshTime;
    private boolean isRefreshing;

    private ListView hotQuestionList;
    ConsultListAdapter hotQuestionAdapter;

    BGARefreshLayout refreshLayout;
    Handler bannerHandler = new BannerScrollHandler(this);

    private ImageView hintImage;
    private TextView hintText;
    Button reloadButton;

    // ----header layout----
    // Banner
    RelativeLayout headerLayout;
    ImageView unreadTipView;// 未读消息提示
    private LinearLayout myConsultingLayout;
    private TextView notLoginTip;
    ViewPager bannerPager;
    BannerPagerAdapter bannerAdapter;
    IconPageIndicator pageIndicator;
    Handler refreshHandler = new CardStateHandler(this);

    // 我的咨询
    private TextView askToHimView;
    TextView oneToOneNumber;
    TextView offerRewardNumber;
    TextView sameAskNumber;
    TextView couponNumber;

    // 艺术家
    RelativeLayout headerNoneTextLayout;
    CircleImageView avatarView;
    TextView artificerNameView;
    private ImageView iconView;
    private ImageView markView;
    private ImageView levelTypeView;
    private ImageView tagView;
    TextView locationView;
    TextView hotQuestionTopNumber;
    RatingBar ratingBar;
    TextView ratResultView;
    private ImageView arrowView;

    LinearLayout emptyHintLayout;
    RelativeLayout loadErrorLayout;
    private LinearLayout consultingLayout;
    private RelativeLayout hotQuestionTopLayout;

    List<ConsultsEntry> pendingConsults;
    List<ConsultsEntry> displayedConsults;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initViews looks up hotQuestionList and refreshLayout,
        // initHeaderView attaches its header to that list, and setupHotQuestionList then sets the
        // adapter and starts the first refresh.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_ceefax);

        context = this;

        imageLoader = ImageLoader.getInstance();

        //统计Event_Consultation_Pageview_ID 页面接入数据统计
        DataUtil.getInstance().doStatistic(context,"Event_Consultation_Pageview_ID",null);

        initViews();

        initHeaderView();

        // 初始化列表
        setupHotQuestionList();
    }

    private void initViews() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.swipeRefreshLayout_hot_question);// 下拉刷新
        hotQuestionList = (ListView) findViewById(R.id.lv_fragment_consult_hotquestion);
        // Makes this activity receive the layout's begin-refreshing and begin-loading-more
        // callbacks, implemented further down.
        refreshLayout.setDelegate(this);
        // 上拉加载
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
        loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
        emptyHintLayout = (LinearLayout) findViewById(R.id.empty_hint);
        hintImage = (ImageView) findViewById(R.id.hint_imageview);
        hintText = (TextView) findViewById(R.id.hint_text);
        hintText.setText("暂无提问");
        hintImage.setBackground(context.getResources().getDrawable(R.mipmap.icon_empty_ask));
        reloadButton = (Button) findViewById(R.id.error_page_reload);
        // 清空label
        SharePrefUtil.saveObj(context, "label", new LinkedHashSet<String>());
        reloadButton.setOnClickListener(new ReloadClickListener(this));
    }

    private void initHeaderView() {
        // Inflated with a null parent because the header is handed to the ListView below rather
        // than attached to a layout directly.
        View headerView = LayoutInflater.from(context).inflate(R.layout.headerview_graphic_consulting, null);
        unreadTipView = (ImageView) headerView.findViewById(R.id.tv_my_test_unread_tip);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.header_mainlayout);// 所有内容
        bannerPager = (ViewPager) headerView.findViewById(R.id.pager);// viewpager移动
        pageIndicator = (IconPageIndicator) headerView.findViewById(R.id.indicator);// 下面的小圆点
        // Runs before setupHotQuestionList calls setAdapter; on older Android versions a ListView
        // rejects header views added after its adapter is set.
        hotQuestionList.addHeaderView(headerView);
        myConsultingLayout = (LinearLayout) headerView.findViewById(R.id.ll_pager_graphic_my_consulting);// 我的咨询
        myConsultingLayout.setOnClickListener(CeefaxActivity.this);
        notLoginTip = (TextView) headerView.findViewById(R.id.consulting_notlogin_tip);
        askToHimView = (TextView) headerView.findViewById(R.id.tv_pager_graphic_my_consulting_ask_to_him);// 给TA提问
        askToHimView.setOnClickListener(CeefaxActivity.this);
        oneToOneNumber = (TextView) headerView.findViewById(R.id.tv_pager_graphic_consulting_one_to_one_number);
        offerRewardNumber = (TextView) headerView.findViewById(R.id.tv_pager_graphic_consulting_offer_reward_number);
        sameAskNumber = (TextView) headerView.findViewById(R.id.tv_pager_graphic_consulting_same_ask_number);
        couponNumber = (TextView) headerView.findViewById(R.id.tv_pager_graphic_consulting_coupon_number);
        headerNoneTextLayout = (RelativeLayout) headerView.findViewById(R.id.header_none_text);
        avatarView = (CircleImageView) headerView.findViewById(R.id.avatar);// 图片
        artificerNameView = (TextView) headerView.findViewById(R.id.name);// 艺术家昵称
        levelTypeView = (ImageView) headerView.findViewById(R.id.level_type);// 等级标志
        locationView = (TextView) headerView.findViewById(R.id.location);// 艺术家所在地
        ratResultView = (TextView) headerView.findViewById(R.id.rat_result);// x.x分
        ratingBar = (RatingBar) headerView.findViewById(R.id.rating_bar);// 评分
        consultingLayout = (LinearLayout) headerView.findViewById(R.id.ll_pager_graphic_consulting);// 整个布局
        hotQuestionTopLayout = (RelativeLayout) headerView.findViewById(R.id.rel_fragment_consult_hotquestion_top);
        hotQuestionTopNumber = (TextView) headerView.findViewById(R.id.tv_fragment_consult_hotquestion_top_number);
        consultingLayout.setOnClickListener(CeefaxActivity.this);
        hotQuestionTopLayout.setOnClickListener(CeefaxActivity.this);
        notLoginTip.setOnClickListener(CeefaxActivity.this);

        findViewById(R.id.iv_back).setOnClickListener(this);

        // Only reflects the static unread count at the moment the header is built.
        if (ConstantUtil.isConsultHaveUnReadTips > 0) {// 有未读提示

            unreadTipView.setVisibility(View.VISIBLE);
        } else {

            unreadTipView.setVisibility(View.GONE);
        }
        BadgeManager.getInstance().setPrimaryListener(new UnreadTipListener(this));
    }

    public void setupHotQuestionList() {
        // The adapter is built over this same list instance, so clearReplyMark and updateEmptyHint
        // read the data the adapter was given here.
        hotQuestions = new ArrayList<ConsultsEntry>();
        hotQuestionAdapter = new ConsultListAdapter(context, hotQuestions);
        // The request is sent before the adapter is attached; its result is handled by
        // ConsultResponseCallback with isRefresh false.
        loadHotQuestions(false);

        hotQuestionList.setAdapter(hotQuestionAdapter);
        // 添加List view Footer
        View footerView = LayoutInflater.from(context).inflate(R.layout.footview_graphic_consulting, null);
        TextView lookMoreText = (TextView) footerView.findViewById(R.id.tv_footview_graphic_look_more);
        lookMoreText.setOnClickListener(new LoginOrConsultClickListener(this));
        // Added after setAdapter, so the footer comes after every hot-question row and is not one
        // of the adapter's items.
        hotQuestionList.addFooterView(footerView);
        hotQuestionList.setOnItemClickListener(new QuestionItemClickListener(this));
        // Puts the layout into its refreshing state; this activity is its delegate, so
        // onBGARefreshLayoutBeginRefreshing handles the refresh.
        refreshLayout.beginRefreshing();
    }

    /**
     * Clears the new-reply flag on every hot question whose Id equals consultId, then pushes the
     * whole list back into the adapter. Nothing happens when the list is null or empty, and each
     * entry's Id must be non-null because equals is called on it.
     */
    void clearReplyMark(String consultId) {
        if (hotQuestions != null && hotQuestions.size() > 0) {
            for (ConsultsEntry con : hotQuestions) {
                if (con.Id.equals(consultId)) {
                    con.newReplyMark = false;
                }
            }
            // Runs after the loop even when no entry matched, so the adapter is reset with the
            // same list and flags.
            hotQuestionAdapter.setConsultsWithType(hotQuestions, 6, 1, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 已登录时刷新
        boolean isLogin = ShareSaveUtil.doGetBoolean(this, "LoginStatus", false);
        if (isLogin) {
            BadgeManager.getInstance().refreshAll(this);
        }

    }

    // 初始化Banner
    final void initBanners() {
        // A new adapter is created on each call, and the indicator is attached only after the
        // pager has that adapter.
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(bannerPager);
    }


    /**
     * Inner class, so it reads the activity's banners, context, imageLoader and imageOptions
     * directly; each page is a single ImageView.
     */
    class BannerPagerAdapter extends PagerAdapter implements IndicatorIconProvider {
        final CeefaxActivity activity = CeefaxActivity.this;

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key only when they are the same view.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
            // pages that already exist instead of rebuilding them.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // The grey background stays visible when the banner has no image URL or while the
            // image is loading.
            imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            MainBannerEntity banner = banners.get(position);
            // The banner entity rides on the view as its tag, and the click listener is built with
            // this adapter rather than with a fixed position.
            imageView.setTag(banner);
            // 点击Banner
            imageView.setOnClickListener(new BannerClickListener(this));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Image loading is skipped unless the banner, its image object and the image URL are
            // all non-null, which leaves only the placeholder.
            if (banner != null && banner.image != null && banner.image.image != null) {
                imageLoader.displayImage(banner.image.image, imageView, imageOptions);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned from instantiateItem, which is why the cast to
            // View holds.
            container.removeView((View) object);
        }

        @Override
        public int getIconResId(int index) {
            // Every indicator dot uses the same drawable whatever the index.
            return R.drawable.ic_login_indicator;
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_pager_graphic_consulting:
            case R.id.consulting_notlogin_tip:// 未登录点击
                // Every branch except back follows this pattern: logged out opens LoginActivity
                // with isNeedReturn true, logged in opens the target screen.
                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    context.startActivity(intent);
                } else {
                    // 点击区域
                    intent = new Intent(context, TechnicianDetailActivity.class);
                    // artificerId is passed as it is, so it may be null if no artificer info has
                    // been set yet when the card is tapped.
                    intent.putExtra("soaArtificerId", this.artificerId);
                    context.startActivity(intent);
                }
                break;
            case R.id.tv_pager_graphic_my_consulting_ask_to_him:// 给TA提问
                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    context.startActivity(intent);
                } else {
                    // 点击区域
                    intent = new Intent(context, QuestionActivity.class);
                    // The artificer extras are added only when artificerList has entries, and they
                    // always come from its first element; otherwise QuestionActivity receives only
                    // cardType 0.
                    intent.putExtra("cardType", 0);

                    if (artificerList != null && artificerList.size() > 0) {
                        intent.putExtra("soaArtificerId", artificerList.get(0).soaArtificerId);
                        intent.putExtra("soaArtificerName", artificerList.get(0).name);
                        intent.putExtra("soaArtificerNickName", artificerList.get(0).stageName);
                        intent.putExtra("soaArtificerHead", artificerList.get(0).portrait);
                    }
                    context.startActivity(intent);
                }

                break;
            case R.id.ll_pager_graphic_my_consulting:// 我的咨询
                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    context.startActivity(intent);
                } else {
                    // 点击区域
                    intent = new Intent(context, ConsultActivity.class);
                    // The two ConsultActivity targets differ only in item_posion: 2 for "my
                    // consultation" and 0 for the hot-question count row below.
                    intent.putExtra("item_posion", 2);
                    context.startActivity(intent);
                }
                break;
            case R.id.rel_fragment_consult_hotquestion_top:// 正在提问人数

                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    context.startActivity(intent);
                } else {
                    // 点击区域
                    intent = new Intent(context, ConsultActivity.class);
                    intent.putExtra("item_posion", 0);
                    context.startActivity(intent);
                }
                break;
            // Back needs no login check and simply closes the screen.
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Both requests are only sent here; their results arrive later through their callbacks.
        loadArtificerInfo();
        loadHotQuestions(false);

        // The not-logged-in tip and the consulting panel are swapped on each refresh, so a login
        // made elsewhere shows up on the next pull.
        if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
            notLoginTip.setVisibility(View.VISIBLE);
            consultingLayout.setVisibility(View.GONE);
        } else {
            notLoginTip.setVisibility(View.GONE);
            consultingLayout.setVisibility(View.VISIBLE);
        }
        // Cleared as soon as the requests are sent, before any response has arrived.
        isRefreshing = false;// 停止刷新
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false declines pull-up loading, so the list only changes through full reloads.
        return false;
    }


    final void checkNetworkAndLoad() {
        // With no network only the error layout is shown and no request is made; with a network
        // the error layout is hidden and the hot questions are requested again.
        if (HttpUtil.isNetWorking(context)) {// 网络可用
            refreshLayout.setVisibility(View.VISIBLE);
            loadErrorLayout.setVisibility(View.GONE);
            loadHotQuestions(false);
        } else {
            refreshLayout.setVisibility(View.GONE);
            loadErrorLayout.setVisibility(View.VISIBLE);
        }
    }


    // 加载热门提问列表数据
    private void loadHotQuestions(final boolean isRefresh) {
        ConsultAskHomeRequest consultAskHomeRequest = new ConsultAskHomeRequest();
        // isRefresh is passed through to the callback; each caller in this class passes false.
        NetworkManager.getInstance(context).sendRequest(consultAskHomeRequest, new ConsultResponseCallback(this, isRefresh));
    }

    final void updateEmptyHint() {
        // The empty hint is shown when hotQuestions is null as well as when it is empty.
        if (hotQuestions != null && hotQuestions.size() > 0) {
            emptyHintLayout.setVisibility(View.GONE);
        } else {
            emptyHintLayout.setVisibility(View.VISIBLE);
        }
    }

    void openBannerLink(MainBannerEntity banner) {
        Map<String, String> extra = new HashMap<String, String>();
        // Every key from the banner's extra data is copied with a "push_" prefix, so an entry with
        // key "url" is read back below as "push_url".
        Map<String, String> extraAttribute = ListUtil.toMap(banner.extra);
        for (Map.Entry<String, String> entry : extraAttribute.entrySet()) {
            extra.put("push_" + entry.getKey(), entry.getValue());
        }
        Intent intent = new Intent(context, NativeActivity.class);
        // NativeActivity is started only when the extras contain a non-empty "push_url"; otherwise
        // the intent is built but never used and the tap does nothing.
        if (extra.size() > 0) {
            String url = extra.get("push_url");
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("nativeUrl", url);
                context.startActivity(intent);
            }

        }
    }

    // 启动Timer自动轮播
    final void startBannerTimer() {
        // Any earlier timer is cancelled first, so repeated calls never leave two auto-scroll
        // timers running.
        stopBannerTimer();
        // A fresh Timer is needed each time because a cancelled java.util.Timer cannot accept new
        // tasks.
        bannerTimer = new Timer();
        bannerTask = new BannerScrollTimerTask(this);
        // First tick after 3000 ms, then one every 3000 ms; the task runs on the Timer's own
        // background thread, not the UI thread.
        bannerTimer.schedule(bannerTask, BANNER_INTERVAL_MS, BANNER_INTERVAL_MS);
    }

    private void stopBannerTimer() {
        // Each field is nulled after cancelling, so calling this again, or before any start, does
        // nothing.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
    }

    private void loadArtificerInfo() {
        ConsultParamRequest consultRequest = new ConsultParamRequest();
        // The response goes to ConsultParamCallback, which is given this activity.
        NetworkManager.getInstance(context).sendRequest(consultRequest, new ConsultParamCallback(CeefaxActivity.this));
    }

    /**
     * Each of the three event handlers ignores a null event and otherwise reloads the hot
     * questions.
     */
    public void onEventMainThread(ArtificerInfoHolder holder) {// 刷新热门提问
        if (holder != null) {
            loadHotQuestions(false);
        }

    }

    public void onEventMainThread(ConsultPaidEvent event) {// 刷新热门提问
        if (event != null) {
            loadHotQuestions(false);
        }
    }
    public void onEventMainThread(HotQuestionTabEvent event) {// 刷新热门提问
        if (event != null) {
            loadHotQuestions(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the auto-scroll timer so its task stops firing once the activity is destroyed.
        stopBannerTimer();
    }


}
