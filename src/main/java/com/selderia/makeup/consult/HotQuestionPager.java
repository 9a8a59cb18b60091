/*
 * Builds the hot-questions consultation page: a question list under a header that holds an
 * auto-scrolling image banner and a label entry, with pull-to-refresh and cursor-based load-more.
 * createView inflates the views and registers with EventBus and a broadcast receiver; bindData
 * installs the adapter and starts the first loads; onDestroy undoes both registrations and stops
 * the banner timer. A refresh, a personal-tailor broadcast and a ConsultPaidEvent each request the
 * consult parameters and the first question page again, and separate callback classes that receive
 * this pager handle the responses. Load-more sends lastTimestamp as its cursor, and a banner click
 * opens a native screen for the url found in the banner's extra parameters.
 */
package com.selderia.makeup.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultCardListRequest;
import com.selderia.makeup.network.consult.ConsultListRequest;
import com.selderia.makeup.network.consult.ConsultParamRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.selderia.makeup.view.pageindicator.IndicatorIconProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 热门提问
 */
public class HotQuestionPager extends BaseConsultView implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Banner auto-scroll interval: the timer first fires 3000 ms after it starts, then every 3000
     * ms.
     */
    private static final int BANNER_PERIOD_MS = 3000;
    private ImageView labelButton;
    HashMap<String, String> pushParams = new HashMap<String, String>();
    private PushReceiver pushReceiver;
    RelativeLayout headerMain;
    RelativeLayout headerHome;
    private ListView listView;
    ImageView moreButton;
    int pageIndex;
    /**
     * Reset to false on every pull-to-refresh.
     */
    private boolean loading;

    // 焦点图banner
    ViewPager bannerPager;
    IconPageIndicator pageIndicator;
    BannerAdapter bannerAdapter;

    // 数据模型
    List<ConsultsEntry> questions;
    /**
     * Banner data read by BannerAdapter; it starts empty, so the banner shows no pages until the
     * list is filled and setupBanner installs an adapter.
     */
    List<MainBannerEntity> bannerList = new ArrayList<MainBannerEntity>();
    List<MainBannerEntity> activityList;
    List<ConsultsEntry> hotList, otherList;
    ConsultAdapter questionAdapter;

    Long lastTimestamp; // 加载更多时使用的时间戳

    // 控件
    RelativeLayout errorLayout;
    LinearLayout emptyHint;
    Button reloadButton;
    private ImageView emptyImage;
    private TextView emptyText;
    // 定时器，每隔BANNER_PERIOD_MS毫秒执行一次
    private Timer bannerTimer;
    private TimerTask bannerTask;
    boolean haveCard = false;
    BGARefreshLayout refreshLayout;
    boolean haveSameCard = false;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    Handler uiHandler = new AutoScrollHandler(this);

    Handler refreshHandler = new QuestionIconHandler(this);
    Context ownerContext;

    public HotQuestionPager(Context context) {
        super(context);
        ownerContext = context;
    }

    @Override
    public View createView() {
        rootView = View.inflate(context, R.layout.fragment_consult_hotquestion, null);
        initialized = true;
        // 初始化ImageLoader
        imageLoader = ImageLoader.getInstance();
        // Banner images show a placeholder while loading or when the uri is empty, are cached in
        // memory and on disk, and are not scaled by the loader; the ImageView's FIT_XY does the
        // fitting.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_place_holder)
                .showImageForEmptyUri(R.drawable.bg_place_holder).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
        // initViews must run before initHeader, because initHeader adds the header to the listView
        // that initViews looks up.
        initViews();
        initHeader();

        EventBus.getDefault().register(this);// 注册Event
        registerPushReceiver(); // 注册个性化定制消息接受
        return rootView;
    }

    private void registerPushReceiver() {
        pushReceiver = new PushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION");
        // Registered on every createView and unregistered in onDestroy, so each createView needs
        // exactly one onDestroy.
        context.registerReceiver(pushReceiver, filter);
    }

    private void initHeader() {
        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the questions.
        View headerView = LayoutInflater.from(context).inflate(R.layout.headerview_hotquestion_new, null);
        headerMain = (RelativeLayout) headerView.findViewById(R.id.header_mainlayout);
        headerHome = (RelativeLayout) headerView.findViewById(R.id.header_mainlayout_home);
        headerHome.setOnClickListener(new LabelClickListener(this));
        bannerPager = (ViewPager) headerView.findViewById(R.id.pager);
        pageIndicator = (IconPageIndicator) headerView.findViewById(R.id.indicator);

        listView.addHeaderView(headerView);
        labelButton = (ImageView) headerView.findViewById(R.id.iv_fragment_consult_lable);
        labelButton.setOnClickListener(new EmptyClickListener(this));
    }

    private void initViews() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout_hot_question);
        listView = (ListView) rootView.findViewById(R.id.lv_fragment_consult_hotquestion);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_fragment_consult_more_question);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_load_error);
        emptyHint = (LinearLayout) rootView.findViewById(R.id.empty_hint);
        emptyImage = (ImageView) rootView.findViewById(R.id.hint_imageview);
        emptyText = (TextView) rootView.findViewById(R.id.hint_text);
        emptyText.setText("暂无提问");
        emptyImage.setBackground(context.getResources().getDrawable(R.mipmap.icon_empty_ask));
        reloadButton = (Button) rootView.findViewById(R.id.error_page_reload);
        // Each time the view is created, an empty set is stored under the label key, which clears
        // any labels saved earlier.
        SharePrefUtil.saveObj(context, "label", new LinkedHashSet<String>());// 对象持久化
        // 重新加载
        reloadButton.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * Each call builds a new adapter over the current bannerList and binds the indicator to the
     * pager again, so banners put into bannerList appear after another call.
     */
    final void setupBanner() {
        bannerAdapter = new BannerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(bannerPager);
    }

    @Override
    public void bindData() {
        questions = new ArrayList<ConsultsEntry>();
        // The adapter is bound to a fresh empty questions list; loadHotQuestions fetches consult
        // parameters, while the questions themselves come from loadConsults through refreshPage.
        questionAdapter = new ConsultAdapter(context, questions);
        loadHotQuestions();

        listView.setAdapter(questionAdapter);
        moreButton.setOnClickListener(new AskQuestionClickListener(this));
        listView.setOnItemClickListener(new QuestionItemClickListener(this));
        // The first question page is loaded by the pull-to-refresh handling in
        // onBGARefreshLayoutBeginRefreshing.
        refreshLayout.beginRefreshing();
    }

    private void loadHotQuestions() {
	    ConsultParamRequest request = new ConsultParamRequest();
	    NetworkManager.getInstance(context).sendRequest(request, new ConsultParamCallback(this));
    }

    private void loadTypeOneList() {
        // The card-list requests for types 1, 2 and 0 each go to their own callback class, which
        // receives the request along with this pager.
        ConsultCardListRequest request = new ConsultCardListRequest(1);
        NetworkManager.getInstance(context).sendRequest(request, new CardCountCallback(this,request));
    }

    private void loadTypeTwoList() {
        ConsultCardListRequest request = new ConsultCardListRequest(2);
        NetworkManager.getInstance(context).sendRequest(request, new SameCardCallback(this,request));
    }

    private void loadTypeZeroList() {
        ConsultCardListRequest request = new ConsultCardListRequest(0);
        NetworkManager.getInstance(context).sendRequest(request, new CardStateCallback(this,request));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh loads the first question page only when online, in which case the error page
        // is hidden, but it requests consult parameters either way.
        refreshPage();
        loadHotQuestions();
        loading = false;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more runs only when a positive cursor exists; a lastTimestamp of null or 0 returns
        // false and declines the load-more.
        if (lastTimestamp != null && lastTimestamp > 0) {
            loadConsults(true);
            return true;
        }
        return false;
    }

    /**
     * Online, it shows the list and hides the error page before requesting page one; offline, it
     * hides the list and shows the error page, whose reload button is wired in initViews.
     */
    final void refreshPage() {
        if (HttpUtil.isNetWorking(context)) {
        	refreshLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadConsults(false);
        } else {
            refreshLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    // 刷新提问列表
    private void loadConsults(boolean more) {
        long lastVisibleTime = 0;
        // With more true, lastTimestamp is unboxed, so it must be non-null; the load-more path
        // checks this first and every other caller passes false. For example, more false sends
        // cursor 0 for the first page, and more true with lastTimestamp 1500 sends 1500.
        if (more && lastTimestamp > 0) {
            lastVisibleTime = lastTimestamp;
        }
        ConsultListRequest request = new ConsultListRequest("1", lastVisibleTime);
        NetworkManager.getInstance(context).sendRequest(request, new ConsultListCallback(this,more));
    }

    final void updateEmptyView() {
        // Only the empty hint is toggled; refreshPage decides whether the refresh layout is
        // visible.
        if (questions == null || questions.size() <= 0) {
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter for the banner that reads bannerList live and gives every page the same
     * indicator icon.
     */
    class BannerAdapter extends PagerAdapter implements IndicatorIconProvider {
        final HotQuestionPager pager = HotQuestionPager.this;

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches only
            // its own view.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object obj) {
            return super.getItemPosition(obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            ImageView imageView = new ImageView(context);
            // The grey background shows until the image loader fills the view.
            imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            MainBannerEntity banner = bannerList.get(pos);
            // The tag carries the banner to BannerClickListener, which is given this adapter.
            imageView.setTag(banner);
            imageView.setOnClickListener(new BannerClickListener(this));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(banner.image.image, imageView, displayOptions);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object obj) {
            // Removing the view on destroy keeps attached only the pages the ViewPager still
            // holds.
            container.removeView((View) obj);
        }

        @Override
        public int getIconResId(int pos) {
            return R.drawable.ic_login_indicator;
        }
    }

    @Override
    public void setup() {
        super.setup();
    }

    /**
     * Each parsed parameter is copied with a push_ prefix, and only push_url is used: a parsed
     * entry url → x becomes push_url → x, and NativeActivity starts with x as nativeUrl. With no
     * parameters or an empty url, nothing opens.
     */
    void openBannerLink(MainBannerEntity banner) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : ListUtil.parseParams(banner.extra).entrySet()) { // 解析h5带的参数
            params.put("push_" + entry.getKey(), entry.getValue());
        }
        Intent intent = new Intent(context, NativeActivity.class);
        if (params.size() > 0) {
            String url = params.get("push_url");
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("nativeUrl", url);
                context.startActivity(intent);
            }
        }
    }

    final void startBannerTimer() {
        // Stopping first means at most one banner timer runs, however often this is called.
        stopBannerTimer();
        bannerTimer = new Timer();
        bannerTask = new BannerScrollTask(this);
        // java.util.Timer runs the task on its own background thread, not on the UI thread.
        bannerTimer.schedule(bannerTask, BANNER_PERIOD_MS, BANNER_PERIOD_MS);
    }

    private void stopBannerTimer() {
        // Both the Timer and its task are cancelled and dropped, so a later startBannerTimer
        // begins from scratch; with nothing running this does nothing.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
    }

    // 定制消息接收器
    private class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the personal-tailor action reloads the parameters and the first
            // question page.
            HotQuestionPager.this.loadHotQuestions();
            HotQuestionPager.this.loadConsults(false);
        }
    }

    /**
     * EventBus calls this on the main thread. A null event is ignored. Otherwise haveCard is
     * cleared and both lists reload.
     */
    public void onEventMainThread(ConsultPaidEvent event) {
        if (event != null) {
            haveCard = false;
            loadHotQuestions();
            loadConsults(false);
        }
    }

    @Override
    public void onDestroy() {
        // Valid only after createView registered the receiver. Unregistering a receiver that is
        // not registered throws IllegalArgumentException, so onDestroy must run once per createView.
        context.unregisterReceiver(pushReceiver);
        // Pairs with the EventBus registration in createView.
        EventBus.getDefault().unregister(this);
        // Stops the banner ticks so no scroll task keeps firing after the page is destroyed.
        stopBannerTimer();
    }
}
