/*
 * Builds the hot-question screen and drives its data loads. onCreate sets up views, adds the
 * banner header to the list, and registers with EventBus and for the tailor broadcast; initData
 * then shows the loading dialog and starts a refresh. The refresh callback checks the network and
 * requests the first page of questions, while banners are requested separately. Load-more pages
 * from lastQuestionId, and a Timer posts to a handler to advance the banner pager. Package-private
 * fields such as banners, questions and lastQuestionId are reachable by the callback and listener
 * classes built with this. onDestroy undoes the registrations and stops the timer.
 */
package com.selderia.makeup.activity.V270Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.consult.AskHelpFragment;
import com.selderia.makeup.consult.ConsultAdapter;
import com.selderia.makeup.consult.ConsultPaidEvent;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultListRequest;
import com.selderia.makeup.network.consult.ConsultParamRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.view.LoadingDialog;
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
 * Hot-question screen: a question list with a banner pager as its list header. It reloads on
 * pull-to-refresh, on load-more, on the tailor broadcast and on a ConsultPaidEvent.
 */
public class HotQuestionActivity extends FragmentActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{

	/**
	 * Cleared when a ConsultPaidEvent arrives.
	 */
	boolean haveCard = false;
	View blurLayout;

	LoadingDialog loadingDialog;

	int currentBannerIndex;
	boolean haveSameCard = false;

	/**
	 * Used as both the first delay and the period, so the first page turn comes after 3 s and then
	 * every 3 s.
	 */
	private static final int bannerIntervalMs = 3000 ;

	private ImageView labelImage ;

	private PersonalTailorReceiver personalTailorReceiver;

	List<MainBannerEntity> bannerEntities;

	List<ConsultsEntry> questions;

	RelativeLayout headerMainLayout;
	RelativeLayout headerHomeLayout;
	LinearLayout emptyHintLayout;
	RelativeLayout loadErrorLayout;
	Button reloadButton;

	private ListView questionListView;
	ImageView moreQuestionImage;
	BGARefreshLayout refreshLayout ;

	List<ConsultsEntry> pendingQuestions;
	List<ConsultsEntry> loadedQuestions;
	ConsultAdapter questionAdapter;

	IconPageIndicator bannerIndicator;
	ViewPager bannerPager;
	BannerPagerAdapter bannerAdapter;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Read by BannerPagerAdapter; it starts empty rather than null so getCount works before any
	 * banner response.
	 */
	List<MainBannerEntity> banners = new ArrayList<MainBannerEntity>();
	HashMap<String, String> requestParams = new HashMap<>();

	/**
	 * Paging cursor: null or 0 disables load-more, and a positive value is sent as the start id of
	 * the next page.
	 */
	Long lastQuestionId;

	private ImageView emptyHintImage;
	private TextView emptyHintText;

	Context context;

	private TimerTask bannerTask;
	private Timer bannerTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_consult_hotquestion);
		// Set before initViews, whose LoadingDialog is built from context.
		context = this;

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_place_holder)
                .showImageForEmptyUri(R.drawable.bg_place_holder)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();

		// initViews must run first: initHeaderView adds its header to questionListView, and
		// initData uses the dialog and list created there.
		initViews();
		initHeaderView();

		// Needed for onEventMainThread to receive ConsultPaidEvent; onDestroy unregisters.
		EventBus.getDefault().register(this);
		
		registerTailorReceiver();
		
		initData();
	}

	private void registerTailorReceiver() {
		personalTailorReceiver = new PersonalTailorReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION") ;
		// Registered here and unregistered in onDestroy, so every tailor broadcast in between
		// reloads banners and questions.
		registerReceiver(personalTailorReceiver, intentFilter) ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();

			break;
		case R.id.iv_fragment_consult_ask:
			AskHelpFragment dialog = AskHelpFragment.newInstance(0);
			dialog.showDialog(getSupportFragmentManager());
			break;
		}
	}

	private void initHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.headerview_hotquestion_new, null);
		headerMainLayout = (RelativeLayout) headerView
				.findViewById(R.id.header_mainlayout);
		headerHomeLayout = (RelativeLayout) headerView
				.findViewById(R.id.header_mainlayout_home);
		headerHomeLayout.setOnClickListener(new HotQuestionNoopClickListener(this));
		bannerPager = (ViewPager) headerView.findViewById(R.id.pager);

		bannerIndicator = (IconPageIndicator) headerView
				.findViewById(R.id.indicator);

		// Added before initData sets the adapter; older Android ListView versions reject headers
		// added after setAdapter.
		questionListView.addHeaderView(headerView);

		labelImage = (ImageView) headerView
				.findViewById(R.id.iv_fragment_consult_lable);
		labelImage.setOnClickListener(new QuestionLabelClickListener(this));

	}

	private void initViews() {
		loadingDialog = new LoadingDialog(context , R.mipmap.loadingw);
		blurLayout = findViewById(R.id.blur_layout);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.swipeRefreshLayout_hot_question);
		questionListView = (ListView) findViewById(R.id.lv_fragment_consult_hotquestion);
		moreQuestionImage = (ImageView) findViewById(R.id.iv_fragment_consult_more_question);
		
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this , true)) ;

		loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		emptyHintLayout = (LinearLayout) findViewById(R.id.empty_hint);
		
		emptyHintImage = (ImageView) findViewById(R.id.hint_imageview);
		emptyHintText = (TextView) findViewById(R.id.hint_text);
		emptyHintText.setText("暂无提问");
		emptyHintImage.setBackground(getResources().getDrawable(
				R.mipmap.icon_empty_ask)) ;

		reloadButton = (Button) findViewById(R.id.error_page_reload);

		// 清空已保存的标签
		SharePrefUtil.saveObj(this, "label", new LinkedHashSet<String>());

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_fragment_consult_ask).setOnClickListener(this);

		reloadButton.setOnClickListener(new HotQuestionRefreshClickListener(this));
	}

	/**
	 * A fresh adapter over banners is set before the indicator is attached to the pager.
	 */
	final void initBannerPager() {
		bannerAdapter = new BannerPagerAdapter();
		bannerPager.setAdapter(bannerAdapter);

		bannerIndicator.setViewPager(bannerPager);
	}

	public void initData() {

		loadingDialog.show();

		// A new list on each call, handed to a new ConsultAdapter, so a second initData drops what
		// the old adapter showed.
		questions = new ArrayList<ConsultsEntry>();

		questionAdapter = new ConsultAdapter(this, questions);

		requestBanners();

		questionListView.setAdapter(questionAdapter);

		moreQuestionImage.setOnClickListener(new AskQuestionClickListener(this));

		questionListView.setOnItemClickListener(new QuestionItemClickListener(this));
		
		// Triggers onBGARefreshLayoutBeginRefreshing, so at start banners are requested here and
		// again from that callback, and the first question page is loaded there.
		refreshLayout.beginRefreshing();
	}

	private void requestBanners() {
		ConsultParamRequest req = new ConsultParamRequest();
		NetworkManager.getInstance(context).sendRequest(req, new ConsultParamCallback(this));
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Questions load only when online; banners are requested either way.
		updateNetworkState() ;
		
		requestBanners();

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells the refresh layout there is nothing more to load; true means a
		// page request is now running.
		if (lastQuestionId != null && lastQuestionId>0) {
			loadQuestions(true);
			return true ;
		} else {
			return false ;
		}

	}
	
	final void updateNetworkState() {
		boolean networkState = HttpUtil.isNetWorking(this);

		// Offline swaps the list for the error layout and sends no request.
		if (networkState) {
			refreshLayout.setVisibility(View.VISIBLE);
			loadErrorLayout.setVisibility(View.GONE);
			
			loadQuestions(false) ;
		} else {
			refreshLayout.setVisibility(View.GONE);
			loadErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadQuestions(boolean isLoadMore) {
		// Short-circuit keeps a null lastQuestionId from being unboxed on refresh; load-more is
		// reached only after the non-null check in onBGARefreshLayoutBeginLoadingMore. Example:
		// load-more with 120 sends 120, and a refresh sends 0.
		long startId = isLoadMore&&lastQuestionId>0?lastQuestionId:0 ;
		ConsultListRequest listRequest = new ConsultListRequest("1", startId);
		
		// The callback gets isLoadMore so it can tell a next page from a first page.
		NetworkManager.getInstance(this).sendRequest(listRequest, new HotQuestionCallback(this, isLoadMore));
	}

	final void updateEmptyView() {
		// A null or empty list shows the hint; one or more questions hide it.
		if (questions == null || questions.size() <= 0) {
			emptyHintLayout.setVisibility(View.VISIBLE);
		} else {
			emptyHintLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Extra keys get a push_ prefix, so an extra with url=x gives push_url=x; only push_url is
	 * used, and a missing or empty value opens nothing.
	 */
	void openBannerLink(MainBannerEntity banner) {

		Map<String, String> bannerParams = new HashMap<>();
		HashMap<String, String> params = ListUtil.parseMap(banner.extra);

		for (Map.Entry<String, String> entry : params.entrySet()) {
			bannerParams.put("push_" + entry.getKey(), entry.getValue());
		}

		Intent intent;

		intent = new Intent(this, NativeActivity.class);
		if (bannerParams.size() > 0) {
			String nativeLink = bannerParams.get("push_url");

			if (!TextUtils.isEmpty(nativeLink)) {
				intent.putExtra("nativeUrl", nativeLink);
				startActivity(intent);
			}
		}
	}

	/**
	 * Shows one full-size ImageView per banner, tagged with its entity and wired to a
	 * BannerClickListener; every indicator icon uses the same drawable.
	 */
	class BannerPagerAdapter extends PagerAdapter implements IndicatorIconProvider {
		final HotQuestionActivity activity = HotQuestionActivity.this;

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key.
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) {
			// The PagerAdapter default reports POSITION_UNCHANGED, so notifyDataSetChanged keeps
			// existing pages instead of rebuilding them.
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(context);
			// Grey fill shows behind the banner image.
			imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			MainBannerEntity bannerEntity = banners.get(position);
			imageView.setTag(bannerEntity);

			imageView.setOnClickListener(new BannerClickListener(this));
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// 显示图像
			imageLoader.displayImage(bannerEntity.image.image,
					imageView, displayOptions);

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.ic_login_indicator;
		}
	}

	/**
	 * Created at construction, before onCreate, since it is a field initializer.
	 */
	Handler bannerHandler = new BannerPageHandler(this);

	final void startBannerTimer() {
		// Stopping first means repeated calls never leave two timers running.
		stopBannerTimer();

		bannerTimer = new Timer();
		bannerTask = new BannerPageTimerTask(this);
		bannerTimer.schedule(bannerTask, bannerIntervalMs, bannerIntervalMs);
	}

	/**
	 * Cancels both and clears the fields, so a second call or the call in onDestroy is harmless.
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

	Handler refreshHandler = new QuestionIconHandler(this);

	/**
	 * greenrobot EventBus delivers this on the main thread by its method name; a null event is
	 * ignored.
	 */
	public void onEventMainThread(ConsultPaidEvent event) {
		if (event != null) {
			haveCard = false;
			
			requestBanners();
			loadQuestions(false) ;
		}
	}

	@Override
	public void onDestroy() {
		// Releases what onCreate registered, and stopping the timer keeps banner ticks from firing
		// after the activity is gone.
		super.onDestroy();
		unregisterReceiver(personalTailorReceiver);
		EventBus.getDefault().unregister(this);
		stopBannerTimer();
	}

	/**
	 * Same reload as a ConsultPaidEvent, but haveCard is left as is.
	 */
	private class PersonalTailorReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestBanners();
			loadQuestions(false) ;
		}
	}
	
}
