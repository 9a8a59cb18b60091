/*
 * Drives the app's home screen: a pull-to-refresh list whose header holds a rotating banner pager,
 * filled from a home page request and extended page by page with a load-more request.
 * `onCreateView` inflates the view once and keeps it. `initViews` must run before
 * `initHeaderView`, because the header needs the list view and adapter it creates.
 * `beginRefreshing` then starts the first load through the refresh delegate. Both response
 * callbacks, the favourite event handler and the adapter share one `indexEntries` list, which is
 * replaced on refresh and appended to on load-more. Location, city, favourite and refresh events
 * arrive on the main thread through the event bus, and a broadcast can also trigger a reload.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.location.AMapLocation;
import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.ChoiceCityActivity;
import com.selderia.makeup.activity.FeedBackActivity;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.activity.mirror.MirrorActivity;
import com.selderia.makeup.adapter.lesson.MakeupIndexAdapter;
import com.selderia.makeup.fragment.BaseFragment;
import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.mainFragment.IdNameEntity;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.mainFragment.MainCityEntity;
import com.selderia.makeup.beans.technician.ArtificerBasicInfo;
import com.selderia.makeup.beans.MakeupIndexEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.event.BooleanStringHolder;
import com.selderia.makeup.event.LocationHolder;
import com.selderia.makeup.event.RefreshHolder;
import com.selderia.makeup.event.StringHolder;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.lesson.HomePageMoreRequest;
import com.selderia.makeup.network.lesson.HomePageRequest;
import com.selderia.makeup.network.user.PushTokenUpdateRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.LocationHelper;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.selderia.makeup.view.pageindicator.IndicatorIconProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 *
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    // 图片自动轮换间隔时间
    private static final int BANNER_INTERVAL_MS = 5000;// 广告图片切换的轮询时间

    // 首页接口数据回调
    class MainDataCallback implements ResponseListener {
        /**
         * Held weakly, and `handleMainData` checks it for null. A response that arrives after the
         * fragment has been collected is dropped without touching the views.
         */
        WeakReference<MainFragment> fragmentRef;
        /**
         * True only for the first pull-to-refresh and for the broadcast reload. When true, a
         * successful load also builds a `LocationHelper`, and a logged-in user gets the delayed
         * welcome line.
         */
        boolean withLocation;

        public MainDataCallback(MainFragment fragment, boolean withLocation) {
            fragmentRef = new WeakReference<>(fragment);
            this.withLocation = withLocation;
        }

        @Override
        public void onResponse(NetResponse netResponse, Object context, NetError error) {
            // The network layer passes the success flag as the listener context, so it is cast to
            // `Boolean` here and handed on with the response.
            handleMainData(netResponse, (Boolean) context, error);
        }

        public void handleMainData(NetResponse netResponse, Boolean isResonseOK, NetError error) {
            MainFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // The response context carries the success flag, and the result list is read
                // only after that flag is checked, so a failed load keeps the current entries.
                if (isResonseOK) {
                    // A successful load replaces the whole list, so any pages appended earlier by
                    // load-more are dropped. The first entry carries the page-wide data read
                    // below: banners, cities and the visitor id.
                    indexEntries = (ArrayList<MakeupIndexEntry>) netResponse.getResult();
                    refreshLayout.setVisibility(View.VISIBLE);
                    fragment.errorLayout.setVisibility(View.GONE);
                    if (null != indexEntries && indexEntries.size() > 0) {
                        List<MainBannerEntity> bannerEntities = indexEntries.get(0).bannerList;
                        // The shared banner list is emptied before refilling, so the pager never
                        // mixes old and new banners. An empty or missing banner list hides the
                        // whole header.
                        bannerList.clear();
                        if (bannerEntities != null && bannerEntities.size() > 0) {
                            bannerList.addAll(bannerEntities);
                            headerLayout.setVisibility(View.VISIBLE);
                        } else headerLayout.setVisibility(View.GONE);
                        // A new adapter is attached on every load because the adapter keeps the
                        // default `getItemPosition`, so a bare `notifyDataSetChanged` would not
                        // rebuild pages that already exist.
                        setupBannerPager();
                        bannerAdapter.notifyDataSetChanged();
                        // Rotation only makes sense with two or more banners. With exactly one
                        // banner the indicator is made invisible but keeps its space.
                        if (bannerList.size() > 1) {
                            startBannerTimer();
                            pageIndicator.setVisibility(View.VISIBLE);
                        } else pageIndicator.setVisibility(View.INVISIBLE);
                        cityList = indexEntries.get(0).cityList;
                        if (withLocation) {
                            locationHelper = new LocationHelper(context);
                        }
                        // 服务端返回casualMemberId替换本地保存的游客casualMemberId
                        if (indexEntries.get(0).casualMemberId != null && !TextUtils.isEmpty(indexEntries.get(0).casualMemberId)) {
                            ShareSaveUtil.doSaveCasualMemberId(MainFragment.this.context, indexEntries.get(0).casualMemberId);
                            ConstantUtil.casualMemberId = indexEntries.get(0).casualMemberId;
                        }
                        if (cityList != null && cityList.size() > 0) {
                            // The city list is cached only when non-empty, so a response without
                            // cities leaves the earlier cached list in place.
                            KVDao.doSetValue("CITY", cityList, userId);
                        }
                        // The adapter is given the same list instance, so later appends and
                        // favourite edits act on the data the adapter shows.
                        mainAdapter.setEntries(indexEntries);
                    }
                } else {
                    // The error page replaces the list only when nothing has ever loaded. After
                    // one success a failed refresh keeps the stale content and just shows a toast.
                    if (indexEntries == null) {
                        refreshLayout.setVisibility(View.GONE);
                        fragment.errorLayout.setVisibility(View.VISIBLE);
                    }
                    PrintUtil.showErrorToast(fragment.getActivity(), error);
                }
                //用户登陆状态下延时后刷新用户信息
                refreshLayout.endRefreshing();
                // The welcome line with the user's name is shown only when logged in and only for
                // location-carrying loads. It runs 2000 ms after the response.
                if (ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false) && withLocation) {
                    //显示带用户名的欢迎语
                    new Handler().postDelayed(new WelcomeShowTask(this), 2000L);
                }
            }
        }


    }

    private UserInfoEntry userInfo;
    /**
     * Null until the first successful load. Its nullness decides between the error page and a
     * toast on failure, and load-more reads its last entry as the paging cursor.
     */
    private ArrayList<MakeupIndexEntry> indexEntries;
    private ArtificerBasicInfo artificerInfo;
    private View rootView;
    private RelativeLayout titleLayout;

    /**
     * City entries from the first response entry. The list is cached in `KVDao` and searched by
     * `findCityService`.
     */
    private List<MainCityEntity> cityList = new ArrayList<>();
    /**
     * Shared with `BannerPagerAdapter`, whose page count is this list's size. It is cleared and
     * refilled in place on each successful load.
     */
    List<MainBannerEntity> bannerList = new ArrayList<>();
    Handler bannerHandler = new BannerHandler(this);
    RelativeLayout welcomeLayout;
    TextView welcomeName;

    /**
     * Set true in `initViews` and cleared after the first pull-to-refresh, so only that refresh
     * requests a location-carrying load.
     */
    private boolean firstLoad;

    private MakeupIndexAdapter mainAdapter;
    private BannerPagerAdapter bannerAdapter;
    private DisplayImageOptions headImageOptions, bannerImageOptions;
    private ImageLoader imageLoader;

    BGARefreshLayout refreshLayout;
    RelativeLayout errorLayout;
    private Button mirrorButton;
    IconPageIndicator pageIndicator;
    RelativeLayout headerLayout;
    ViewPager bannerPager;
    ListView mainListView;
    TextView cityNameText;
    private RelativeLayout technicianLayout;
    private ImageView technicianHead, levelIcon, logoView, avatarView;
    /**
     * Created and cancelled together with `bannerTimer`. `stopBannerTimer` nulls both so it can be
     * called repeatedly.
     */
    private TimerTask bannerTask;
    private Timer bannerTimer;
    private LocationHelper locationHelper;
    private AMapLocation location;
    String currentCity;
    private String locationCity;
    /**
     * Read once from the "City" preference in `initViews`. `handleCityChange` compares a newly
     * located city against it.
     */
    private String savedCity;
    Context context;
    private String userId;
    /**
     * Read once in `initViews` and sent with every home page request.
     */
    private String casualMemberId;
    /**
     * Read on every `onCreateView` with a default of true. `onDestroyView` stores false, so only
     * the first view's lifetime sees true.
     */
    private boolean personalTipsFirstShow;
    /**
     * Registered on the activity context on first inflation and unregistered in `onDestroy`.
     */
    private TailorReceiver tailorReceiver;
    private ConfirmDialog cityDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event bus is tied to the fragment's lifetime, not the view's, so events still arrive
        // while the kept root view is detached; `onDestroy` unregisters.
        getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be captured before `initViews`, because image options, adapters and preference
        // reads below all use this context.
        context = getActivity();
        bannerImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_place_holder)// 加载中显示的占位图片
                .showImageForEmptyUri(R.drawable.bg_place_holder)// 默认图像
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();

        personalTipsFirstShow = SharePrefUtil.getBoolean(getActivity(), "isPersonalTipsFirstShow", true);

        DataUtil.getInstance().doStatistic(getActivity(), "Event_Home_Pageview_ID", null);
        // The root view survives view recreation. Later calls only detach it from its old parent,
        // since a `View` can have only one parent and re-adding it would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, null);
            initViews();
            initHeaderView();
            registerTailorReceiver();
            errorLayout.setVisibility(View.GONE);
            // A programmatic refresh goes through `onBGARefreshLayoutBeginRefreshing`, which sends
            // the first home page request with location because `firstLoad` is still true.
            refreshLayout.beginRefreshing();

        } else {
            if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        if (userInfo != null && !TextUtils.isEmpty(userInfo.openEyeIcon)) {
        }

        // Re-run on every resume, since the user may have logged in or out while another screen
        // was in front.
        refreshArtificerInfo();
    }

    public void refreshArtificerInfo() {
        // When logged in, the head and level images come from the cached technician info. When
        // logged out, the level is hidden and a default head is shown. A logged-in user with no
        // level icon keeps whatever visibility it had.
        if (ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
            artificerInfo = KVDao.doGetArtificerBasicEntity("artificer_basic_info", "ARTIFICERENTITY");
            if (artificerInfo != null && artificerInfo.artificer != null) {
                if (!TextUtils.isEmpty(artificerInfo.artificer.portrait))
                    imageLoader.displayImage(artificerInfo.artificer.portrait, technicianHead);
                if (!TextUtils.isEmpty(artificerInfo.artificer.icon)) {
                    imageLoader.displayImage(artificerInfo.artificer.icon, levelIcon);
                    levelIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            levelIcon.setVisibility(View.GONE);
            technicianHead.setImageResource(R.mipmap.icon_un_login_default);
        }
    }

    /**
     * 初始化headview布局
     */
    private void initHeaderView() {
        // Inflated without a parent and then added as the list's first header row.
        View headerView = LayoutInflater.from(context).inflate(R.layout.headerview_newmainfragment, null);
        welcomeLayout = (RelativeLayout) headerView.findViewById(R.id.wellcome_layout);
        welcomeName = (TextView) headerView.findViewById(R.id.wellcome_name_tv);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.header_mainlayout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        // The banner area is kept at a 2:1 ratio. For example, a 1080 px wide screen gives a 540
        // px tall header.
        params.height = DeviceUtil.doGetScreenWidth(context) / 2;
        headerLayout.setLayoutParams(params);
        bannerPager = (ViewPager) headerView.findViewById(R.id.pager);
        pageIndicator = (IconPageIndicator) headerView.findViewById(R.id.indicator);
        // The header is added before `setAdapter`, which older platform `ListView` versions
        // require.
        mainListView.addHeaderView(headerView);
        mainListView.setAdapter(mainAdapter);
    }

    private void initViews() {
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.layout_title);
        firstLoad = true;//判断首次加载界面
        //获取到当前的城市
        savedCity = ShareSaveUtil.doGetString(context, "City", "");
        rootView.findViewById(R.id.test_in).setOnClickListener(this);
        headImageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_default_user_head)// 加载中显示的占位图片
                .showImageForEmptyUri(R.mipmap.img_default_user_head)// 默认图像
                .showImageOnFail(R.mipmap.img_default_user_head).cacheInMemory(true).cacheOnDisc(true).build();
        imageLoader = ImageLoader.getInstance();
        userId = ShareSaveUtil.doGetUserID(context);
        casualMemberId = ShareSaveUtil.doGetCasualMemberId(context);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_load_error);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refresh_layout_main_fragment);
        mainListView = (ListView) rootView.findViewById(R.id.ListView_main_fragment);
        cityNameText = (TextView) rootView.findViewById(R.id.change_city_name);
        cityNameText.setOnClickListener(this);
        rootView.findViewById(R.id.error_page_reload).setOnClickListener(this);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        // The adapter starts with `indexEntries`, which is still null here. Content arrives later
        // through `setEntries`.
        mainAdapter = new MakeupIndexAdapter(context, indexEntries);
        // Shows the last saved city until a location event or city choice replaces it.
        if (!TextUtils.isEmpty(savedCity)) {
            cityNameText.setText(savedCity);
        }
        mirrorButton = (Button) rootView.findViewById(R.id.test_jyshuai);
        mirrorButton.setOnClickListener(this);
        technicianHead = (ImageView) rootView.findViewById(R.id.img_technician_head);
        technicianLayout = (RelativeLayout) rootView.findViewById(R.id.layout_technician_head);
        technicianLayout.setOnClickListener(this);
        levelIcon = (ImageView) rootView.findViewById(R.id.img_level_artificer);

    }

    private void registerTailorReceiver() {
        // 收到广播后重新获取首页数据
        tailorReceiver = new TailorReceiver();
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action triggers a full reload with location; see
        // `TailorReceiver`.
        filter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION");
        context.registerReceiver(tailorReceiver, filter);
    }

    public void loadMakeupIndex(boolean withLocation) {
        HomePageRequest request = new HomePageRequest(casualMemberId);
        // Each request gets its own callback carrying the location flag, so concurrent refreshes
        // do not share state.
        NetworkManager.getInstance(context).sendRequest(request, new MainDataCallback(this, withLocation));
    }

    /**
     * 加载更多首页课程/资讯数据
     */
    public void loadMoreIndex() {
        // With no loaded entries these defaults (null ids, false, 0) are sent, and the request
        // carries no cursor.
        long activitySort = 0;
        String lastCId = null;
        String lastNId = null;
        boolean lastisActivity = false;
        if (indexEntries != null && indexEntries.size() > 0) {
            // The paging cursor is taken entirely from the last loaded entry: its `activitySort`,
            // `courseDay`, `newsDay` and `hasActivity`.
            activitySort = indexEntries.get(indexEntries.size() - 1).activitySort;
            lastCId = indexEntries.get(indexEntries.size() - 1).courseDay;
            lastNId = indexEntries.get(indexEntries.size() - 1).newsDay;
            lastisActivity = indexEntries.get(indexEntries.size() - 1).hasActivity;
        }
        HomePageMoreRequest request = new HomePageMoreRequest(lastCId, lastNId, lastisActivity, activitySort);
        NetworkManager.getInstance(context).sendRequest(request, new MoreDataCallback(this));
    }

    private void setupBannerPager() {
        // A fresh adapter is attached and the indicator is bound again, so its dot count matches
        // the refilled banner list.
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(bannerPager);
    }

    /**
     * 首页滚动广告条
     */
    class BannerPagerAdapter extends PagerAdapter implements IndicatorIconProvider {

        @Override
        public int getCount() {
            // Tracks the shared banner list directly, so the list must not change without the
            // pager being rebuilt.
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key is the view itself, because `instantiateItem` returns the `ImageView`
            // it creates.
            return arg0.equals(arg1);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default, which reports every page as unchanged. That is why a data change
            // needs a new adapter rather than a notify.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page gets a new image view, and nothing is recycled between pages.
            ImageView bannerImageView = new ImageView(context);
            bannerImageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
            bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Relies on the pager asking only for positions below `getCount`.
            MainBannerEntity banner = bannerList.get(position);
            if (null != banner) {
                // The banner rides on the view's tag, and one listener instance is bound per page
                // to this fragment.
                bannerImageView.setTag(banner);
                bannerImageView.setOnClickListener(new MainBannerClickListener(MainFragment.this));
                // A null banner entry yields a view that is returned but never added to the
                // container.
                container.addView(bannerImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                if (null != banner.image && !TextUtils.isEmpty(banner.image.image)) {
                    // Without an image URL the page stays a plain grey background.
                    imageLoader.displayImage(banner.image.image, bannerImageView, bannerImageOptions);
                }
            }
            return bannerImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view returned from `instantiateItem` for this page.
            container.removeView((View) object);
        }

        @Override
        public int getIconResId(int position) {
            // Every banner uses the same indicator icon, whatever its position.
            return R.drawable.ic_login_indicator;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The chooser receives the shown city name and the location error code, which is 0
            // when no location has arrived. It also gets the located city, or the default name
            // when there is no location.
            case R.id.change_city_name://切换城市
                DataUtil.getInstance().doStatistic(getActivity(), "Event_Home_Choosecity_ID", null);
                Intent cityIntent = new Intent(getActivity(), ChoiceCityActivity.class);
                cityIntent.putExtra("now_city_name", cityNameText.getText().toString());
                //用于区分城市是否正确解析
                cityIntent.putExtra("error_code", location != null ? location.getErrorCode() : 0);
                cityIntent.putExtra("location_city", location != null ? location.getCity() : getResources().getString(R.string.default_cityname));
                startActivity(cityIntent);
                break;
            case R.id.layout_technician_head://专属技师
                DataUtil.getInstance().doStatistic(getActivity(), "Event_Home_Exclusive_Consultant_ID", null);
                // A guest is sent to login with `isNeedReturn` set. A logged-in user opens
                // feedback instead.
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                } else {
                    Intent intentFB = new Intent(getActivity(), FeedBackActivity.class);
                    startActivity(intentFB);
                }
                break;
            case R.id.test_jyshuai:
                Intent intent = new Intent(getActivity(), MirrorActivity.class);
                startActivity(intent);
                break;
            case R.id.test_in:
                Intent webIntentSHOT = new Intent(getActivity(), NativeActivity.class);
                webIntentSHOT.putExtra("nativeUrl", "https://t.beautyapp.example/makeup/activity/mother/view");
                startActivity(webIntentSHOT);
                break;
            case R.id.error_page_reload:
                //重新请求数据
                if (HttpUtil.isNetWorking(getActivity())) {
                    errorLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    loadMakeupIndex(false);
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    PrintUtil.showTextToast(getActivity(), getString(R.string.text_load_error_title));
                }
            default:
                break;
        }
    }

    /**
     * Builds a push-style parameter map from a banner and hands it to `MessageHelper`. Each extra
     * pair gets a "push_" prefix, so key "id" becomes "push_id".
     */
    void pushBannerMessage(MainBannerEntity banner) {
        // A fresh read from preferences that shadows the `userId` field.
        String userId = ShareSaveUtil.doGetUserID(getActivity());
        String SOA = ShareSaveUtil.doGetSoaID(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> prams = ListUtil.toMap(banner.extra);
        for (Map.Entry<String, String> param : prams.entrySet()) {
            params.put("push_" + param.getKey(), param.getValue());
        }

        // The fixed keys are written after the extras, so they overwrite any extra with the same
        // name. Content and timestamp are sent as empty strings.
        params.put("push_title", banner.title);
        params.put("push_content", "");
        params.put("push_timestamp", "");
        params.put("push_type", String.valueOf(banner.type));
        params.put("push_share_type", String.valueOf(banner.shareType));

        MessageHelper.handlePush(getActivity(), params, userId, SOA, true, null);

    }

    /**
     * banner轮换定时器
     */
    private void startBannerTimer() {
        // 先停止已有的定时器
        stopBannerTimer();
        // 重新启动广告条定时器
        bannerTimer = new Timer();
        // Any earlier timer was cancelled just above, so at most one rotation task runs at a time.
        bannerTask = new BannerTimerTask(this);
        // The first tick comes after 5000 ms and then repeats every 5000 ms, on the `Timer`'s own
        // thread, not the UI thread.
        bannerTimer.schedule(bannerTask, BANNER_INTERVAL_MS, BANNER_INTERVAL_MS);
    }

    /**
     * Cancels both the timer and the task and nulls them, so the method works whether or not a
     * timer is running.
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
     * 下拉刷新即将开始的回调
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // When offline, no request is sent and the error page replaces the list.
        if (HttpUtil.isNetWorking(context)) {
            this.refreshLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            // `firstLoad` is read and then cleared, so only the very first pull asks for
            // location-carrying data.
            loadMakeupIndex(firstLoad);
            firstLoad = false;
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            this.refreshLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 上拉加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the load-more footer running until `MoreDataCallback` calls
        // `endLoadingMore`.
        loadMoreIndex();
        return true;
    }

    private class MoreDataCallback implements ResponseListener {
        WeakReference<MainFragment> fragmentRef;

        public MoreDataCallback(MainFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onResponse(NetResponse netResponse, Object context, NetError error) {
            handleMoreData(netResponse, (Boolean) context, error);
        }

        public void handleMoreData(NetResponse netResponse, Boolean isResonseOK, NetError error) {
            MainFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Loading is ended before any check, so the footer stops on success, on an empty
                // page and on failure alike.
                refreshLayout.endLoadingMore();
                ArrayList<MakeupIndexEntry> moreList = (ArrayList<MakeupIndexEntry>) netResponse.getResult();
                if (isResonseOK) {
                    if (moreList != null && moreList.size() > 0) {
                        // A page counts as new content only if its first entry has a course or
                        // news item. Otherwise the "no more" toast is shown and nothing is
                        // appended.
                        if (moreList.get(0).course != null || moreList.get(0).news != null) {
                            // Appends to the same list the adapter already holds, then hands it
                            // back to the adapter to redraw.
                            indexEntries.addAll(moreList);
                            mainAdapter.setEntries(indexEntries);
                        } else PrintUtil.showTextToast(context, "暂无更多内容");
                    } else PrintUtil.showTextToast(context, "暂无更多内容");
                } else PrintUtil.showErrorToast(fragment.getActivity(), error);
            }
        }
    }

    private class TailorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // A broadcast reload always asks for location. When offline it only switches to the
            // error page.
            if (HttpUtil.isNetWorking(getActivity())) {
                refreshLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadMakeupIndex(true);
            } else {
                refreshLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    // 收藏课程
    public void onEventMainThread(BooleanStringHolder holder) {
        if (holder != null) {
            // `text` is the course id and `flag` is the new favourite state.
            String cId = holder.text;
            if (indexEntries != null && indexEntries.size() > 0) {
                if (!TextUtils.isEmpty(cId)) {
                    // Every entry whose course id matches is updated. For example, a count of 12
                    // with `flag` true becomes 13, and with `flag` false it becomes 11.
                    for (int i = 0; i < indexEntries.size(); i++) {
                        if (indexEntries.get(i).course != null && cId.equals(indexEntries.get(i).course.Id)) {
                            indexEntries.get(i).course.isFavorite = holder.flag;
                            if (holder.flag) indexEntries.get(i).course.favoriteNum++;
                            else indexEntries.get(i).course.favoriteNum--;
                            mainAdapter.setEntries(indexEntries);
                        }
                    }
                }
            }
        }
    }

    // 根据定位回调，判断城市变化/检查租用状况
    public void onEventMainThread(LocationHolder holder) {
        if (null != holder) {
            // Kept even on a failed fix, so the city chooser receives its error code and city.
            location = holder.location;
            if (null != location) {
                // Every received location is cached, whatever its error code.
                KVDao.doSetLocationValue("LOCATION", location, userId);
                // Error code 0 is the only success case. The city comparison and upload run only
                // when the city name is also non-empty.
                if (location.getErrorCode() == 0) {
                    if (!TextUtils.isEmpty(location.getCity())) {
                        handleCityChange(location.getCity());
                        uploadLocation(location);
                    }
                } else {
                    switch (location.getErrorCode()) {
                        case 4:
                            getString(R.string.title_error_location_1);
                            break;
                        case 12:
                            getString(R.string.title_error_location);
                            break;
                        default:
                            break;
                    }
                    // Any non-zero error code resets the shown city to the default name.
                    cityNameText.setText(getString(R.string.default_cityname));
                }
                // 已经请求到了定位
                if (location.getErrorCode() == 0) {
                    String city = location.getCity();
                    ShareSaveUtil.doEditString(getActivity(), "City", city);
                }
            } else {
                cityNameText.setText(getString(R.string.default_cityname));
            }
        }
    }

    private void handleCityChange(String newCity) {
        // With no saved city the located city is adopted directly. A different located city raises
        // the mismatch dialog, and the same city is adopted.
        if (!TextUtils.isEmpty(savedCity)) {
            if (!savedCity.equals(newCity)) {
                showCityMismatchDialog(newCity, savedCity);
                // Stores this boolean preference as true right after the dialog is shown.
                ShareSaveUtil.doEditBoolean(context, "city_different_dialog_dont_show",
                        true);
            } else {
                // `location.getCity()` equals `newCity` in this branch, since both come from the
                // same location event.
                currentCity = location.getCity();
                this.cityNameText.setText(currentCity);
                findCityService();

            }
        } else {
            currentCity = location.getCity();
            this.cityNameText.setText(currentCity);
            findCityService();
        }
    }

    private void showCityMismatchDialog(String currentCity, String savedCity) {
        // The message is formatted with the located city, the saved city and the located city
        // again, in that order.
        cityDialog = new ConfirmDialog(context, getString(R.string.dialog_no_same_city,
                currentCity, savedCity, currentCity),
                new CityDialogListener(this, savedCity, currentCity));
        if (!cityDialog.isShowing()) {
            cityDialog.show();
            // Touching outside does not dismiss it, so the user must press one of the dialog's
            // buttons.
            cityDialog.setCanceledOnTouchOutside(false);
        }
    }

    // 在当前城市的服务类型中查找 id 为 1 的服务
    final void findCityService() {
        if (cityList != null && cityList.size() > 0) {
            for (MainCityEntity cityEntity : cityList) {
                if (cityEntity.city.equals(currentCity)) {
                    if (cityEntity.serviceType != null && cityEntity.serviceType.size() > 0) {
                        Iterator<IdNameEntity> iterator = cityEntity.serviceType.iterator();
                        while (iterator.hasNext()) {
                            IdNameEntity type = iterator.next();
                            if (type.id == 1) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    // 上传定位信息及推送token
    private void uploadLocation(AMapLocation location) {
        // Sends the device serial, the push registration id and the location in one request.
        String uniqueId = Build.SERIAL;
        PushAgent mPushAgent = PushAgent.getInstance(getActivity());
        String PushTokenId = mPushAgent.getRegistrationId();

        PushTokenUpdateRequest request = new PushTokenUpdateRequest(uniqueId, PushTokenId, true, location, 0);
        NetworkManager.getInstance(getActivity()).sendRequest(request, new GoldToastCallback(getActivity()));
    }

    /**
     * Static, with only a weak reference to the context. The toast is shown only on success while
     * the context is still reachable.
     */
    private static class GoldToastCallback implements ResponseListener {
        WeakReference<Context> contextRef;

        public GoldToastCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onResponse(NetResponse netResponse, Object context, NetError error) {
            showGoldToast(netResponse, (Boolean) context, error);
        }

        public void showGoldToast(NetResponse netResponse, Boolean isResonseOK, NetError error) {
            Context context = contextRef.get();
            if (context != null && isResonseOK) {
                // The result of this request is a `GoldEntry`. A null entry shows nothing.
                GoldEntry goldEntry = (GoldEntry) netResponse.getResult();
                if (goldEntry != null) {
                    PrintUtil.doShowGoldToast(context, goldEntry);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops rotation, leaves the event bus and unregisters the receiver, which was registered
        // on the same context, before dismissing any open city dialog.
        stopBannerTimer();
        getEventBus().unregister(this);
        if (tailorReceiver != null) {
            context.unregisterReceiver(tailorReceiver);
        }
        if (cityDialog != null) {
            cityDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = this.getActivity();
        // Only OK results are handled. Request code 0 carries a chosen city, and an empty name
        // falls back to the default text.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    currentCity = data.getStringExtra("now_city_name");
                    cityNameText.setText(TextUtils.isEmpty(currentCity) ? getString(R.string.default_cityname) : currentCity);
                    break;
            }
        }
    }


    public void onEventMainThread(StringHolder holder) {
        if (holder != null) {
            // The holder's value is taken as the current city name. It updates the label and the
            // city lookup, not the saved preference.
            currentCity = holder.value;
            cityNameText.setText(TextUtils.isEmpty(currentCity) ? getString(R.string.default_cityname) : currentCity);
            findCityService();
        }
    }

    public void onEventMainThread(RefreshHolder holder){
        if (holder != null){
            // Any refresh event reloads without location.
            loadMakeupIndex(false);
        }
    }

    // 首页欢迎语
    final void refreshWelcomeName() {
        // Stays null for a guest, which selects the generic welcome text.
        String userName = null;
        UserInfoEntry userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
        if (null != userInfo) {
            {
                //用户昵称
                userName = TextUtils.isEmpty(userInfo.nickname) ? "" : userInfo.nickname;
                // Nicknames longer than 4 characters are cut. For example, "abcdef" becomes
                // "abcd...", while "abcd" is kept whole.
                if (!TextUtils.isEmpty(userName) && userName.length() > 4) {
                    userName = userName.substring(0, 4) + "...";
                }
            }
        }
        welcomeLayout.setVisibility(View.VISIBLE);
        welcomeName.setText(TextUtils.isEmpty(userName) ? getString(R.string.main_wellcome_tip_emputy) : getString(R.string.main_wellcome_tip, userName));

        // `WelcomeHideTask` is posted 3000 ms after the line appears, with a reference to this
        // fragment.
        new Handler().postDelayed(new WelcomeHideTask(this), 3 * 1000);
    }

    @Override
    public void onDestroyView() {
        // Once any view of this fragment is destroyed, later `onCreateView` calls read the stored
        // false.
        if (personalTipsFirstShow) {
            SharePrefUtil.saveBoolean(getActivity(), "isPersonalTipsFirstShow", false);
        }
        super.onDestroyView();
    }

}
