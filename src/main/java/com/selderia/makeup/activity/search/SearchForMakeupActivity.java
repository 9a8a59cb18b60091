/*
 * Shows the try-color screen: a header with a banner pager and two randomly picked recommended
 * series, above a grid of further series, inside a pull-to-refresh layout. onCreate builds the
 * header and starts a refresh. The refresh and load-more callbacks send a recommend request keyed
 * by updateTime. HotRecommendCallback either rebinds the whole screen through bindRecommend or
 * appends the next page to footList. When there is more than one banner, a Timer that startSlide
 * and stopSlide manage drives auto-sliding. onDestroy sets the destroyed flag first so late
 * responses are dropped, and it clears a stored first-slide flag.
 */
package com.selderia.makeup.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.dinosaur.BagsCosmeticDetailActivity;
import com.selderia.makeup.adapter.ViewPagerAdapter;
import com.selderia.makeup.adapter.search.RecommendGridAdapter;
import com.selderia.makeup.beans.RecommendHot;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsBrandEntity;
import com.selderia.makeup.beans.v250Beans.MakeupCosmeticsSeriesEntity;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.recommend.RecommendRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.HeaderGridView;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 试色搜索主页面
 */
public class SearchForMakeupActivity extends Activity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{

	/**轮播间隔*/
	private static final int SLIDE_INTERVAL = 5000;
	
	//Header
	@InjectView(R.id.new_cosmetic_try_color_gridview)HeaderGridView mDefaultRecyclerView;
	@InjectView(R.id.refreshLayout)BGARefreshLayout mRefreshLayout;
	RelativeLayout headerLayout;
	IconPageIndicator indicator;
	LinearLayout indicatorLayout;
	ViewPager pager;
	RelativeLayout recommendOneLayout;
	RelativeLayout recommendTwoLayout;
	ImageView recommendImageOne;
	ImageView recommendImageTwo;
	TextView recommendSeriesNameOne;
	TextView recommendSeriesNameTwo;
	TextView recommendBrandNameOne;
	TextView recommendBrandNameTwo;
	@InjectView(R.id.img_try_color_slide_one) ImageView mImgTryColorSlideOne;
	@InjectView(R.id.layout_slide_one) RelativeLayout mLayoutSlideOne;
	/**
	 * Read from stored preferences in onCreate with a default of true, so it stays true only until
	 * onDestroy has once written false.
	 */
	boolean isFirstSlide;
	
	/**
	 * Latest recommend response; load-more reads its footList size and updateTime to decide
	 * whether to fetch the next page and from where.
	 */
	RecommendHot recommendHot;
	/**
	 * Ids of the two series picked in bindRecommend; onClick opens the detail page only when the
	 * matching id is non-empty.
	 */
	private String seriesIdOne;
	private String seriesIdTwo;
	
	//Banner & Slide
	private ViewPagerAdapter bannerAdapter;
	/**
	 * The same list instance lasts for the activity's life: bindRecommend clears and refills it
	 * rather than replacing it.
	 */
	List<MainBannerEntity> bannerList = new ArrayList<>();
	private Timer slideTimer;
	private TimerTask slideTask;
	/**
	 * Set in onDestroy and checked by HotRecommendCallback, so a response that arrives after
	 * destruction touches no views.
	 */
	private boolean destroyed;
	
	//Grid
	List<MakeupCosmeticsSeriesEntity> footList;
	private RecommendGridAdapter recommendGridAdapter;

	private List<MakeupCosmeticsSeriesEntity> seriesList = new ArrayList<>();
	/**
	 * Paging cursor sent with each recommend request: a refresh resets it to -1, and load-more
	 * copies the last response's updateTime.
	 */
	private Long updateTime = -1L;
	
	private View.OnClickListener leftClickListener = new TitleLeftClickListener(this);
	private View.OnClickListener rightClickListener = new TitleRightClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trymakeup);
		Views.inject(this);
		
		TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "", "试色", "", leftClickListener, rightClickListener);
		
		mRefreshLayout.setDelegate(this);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		
		/**为GridView填充适配器*/
		recommendGridAdapter = new RecommendGridAdapter(this, footList,new SeriesItemClickListener(this));
		// footList is still null when the adapter is built above; the grid gets its data later
		// through setData. The header is inflated without a parent, so its views are looked up on
		// headerView rather than through the activity.
		View headerView = LayoutInflater.from(this).inflate(R.layout.new_cosmetic_try_color_header, null);
		
		headerLayout = (RelativeLayout)headerView.findViewById(R.id.header_mainlayout);
		indicatorLayout = (LinearLayout)headerView.findViewById(R.id.indicator_fatherlayout);
		indicator = (IconPageIndicator)headerView.findViewById(R.id.indicator);
		pager = (ViewPager)headerView.findViewById(R.id.pager);
		
		recommendOneLayout = (RelativeLayout)headerView.findViewById(R.id.layout_recommend_one);
		recommendTwoLayout = (RelativeLayout)headerView.findViewById(R.id.layout_recommend_two);
		recommendImageOne = (ImageView)headerView.findViewById(R.id.recommend_img_one);
		recommendImageTwo = (ImageView)headerView.findViewById(R.id.recommend_img_two);
		recommendBrandNameOne = (TextView)headerView.findViewById(R.id.recommend_brand_name_one);
		recommendBrandNameTwo = (TextView)headerView.findViewById(R.id.recommend_brand_name_two);
		recommendSeriesNameOne = (TextView)headerView.findViewById(R.id.recommend_series_name_one);
		recommendSeriesNameTwo = (TextView)headerView.findViewById(R.id.recommend_series_name_two);
		
		recommendOneLayout.setOnClickListener(this);
		recommendTwoLayout.setOnClickListener(this);
		
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
		// Makes the banner header half the screen width tall; for example, a 1080 px wide screen
		// gives 540 px.
		params.height = DeviceUtil.doGetScreenWidth(this) / 2;
		mDefaultRecyclerView.addHeaderView(headerView);
		mDefaultRecyclerView.setAdapter(recommendGridAdapter);
		
		// Starting the refresh state here leads to onBGARefreshLayoutBeginRefreshing, which sends
		// the first request.
		mRefreshLayout.beginRefreshing();
		
		mImgTryColorSlideOne.setOnClickListener(this);
		
		isFirstSlide = ShareSaveUtil.doGetBoolean(this, ConstantUtil.IS_FIRST_SLIDE, true);
		// The layout listener on the first recommendation image is registered only while the
		// stored first-slide flag is still true.
		if (isFirstSlide) {
			/**首次进入时监听图片的布局*/
			OnGlobalLayoutListener firstLayoutListener = new FirstLayoutListener(this);
			recommendImageOne.getViewTreeObserver().addOnGlobalLayoutListener(firstLayoutListener);
		}
	}
	
	/**
	 * Sets all four margins and requests a new layout, but only when the view's layout params are
	 * MarginLayoutParams; otherwise the call does nothing.
	 */
	public void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }	
	
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A refresh always restarts from -1, however far load-more has paged, so the first page is
		// fetched again.
		updateTime = -1L;
		loadRecommend(true);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		boolean canLoadMore = false;
		// Ten or more items are treated as a full page, so a shorter last page ends paging. footList is
		// therefore non-null whenever a load-more request is sent.
		if (footList != null && recommendHot.footList != null && recommendHot.footList.size() >= 10) {
			canLoadMore = true;
			updateTime = recommendHot.updateTime;
			loadRecommend(false);
		}
		return canLoadMore;
	}
	
	/**
	 * Holds the activity only weakly, so a pending request does not keep a finished activity
	 * alive. isRefresh is fixed per request; it chooses between rebinding and appending, and it
	 * decides which loading state to end.
	 */
	private static class HotRecommendCallback implements ResponseListener {
		WeakReference<SearchForMakeupActivity> activityRef;
		boolean isRefresh ;
		public HotRecommendCallback (SearchForMakeupActivity activity, boolean isRefresh) {
			activityRef = new WeakReference<SearchForMakeupActivity>(activity);
			this.isRefresh = isRefresh;
		}
		@Override
		public void onResponse(NetResponse response, Object userDate, NetError error) {
			// The user data object is read as the success flag of the request.
			handleResponse(response, (Boolean) userDate, error);

		}
		public void handleResponse(NetResponse response, Boolean success, NetError error) {
			// If the activity has been collected or destroyed, the response is dropped and no view is touched.
			final SearchForMakeupActivity activity = activityRef.get();
			if (activity != null && !activity.destroyed) {
				if (success) {
					activity.recommendHot = (RecommendHot) response.getResult();
					if (activity.recommendHot != null) {
						// A refresh replaces everything through bindRecommend. Load-more appends
						// only non-empty pages to footList and hands the grown list back to the
						// adapter.
						if (isRefresh) {
							activity.bindRecommend(activity.recommendHot);
						} else {
							if (activity.recommendHot.footList != null && activity.recommendHot.footList.size() > 0) {
								activity.footList.addAll(activity.recommendHot.footList);
								activity.recommendGridAdapter.setData(activity.footList);
							}
						}
					}
				} else {
					PrintUtil.showErrorToast(activity, error);

				}

				// The loading state is ended on success and on failure alike, so the indicator
				// does not keep spinning after an error.
				if (isRefresh) {
					activity.mRefreshLayout.endRefreshing();
				} else {
					activity.mRefreshLayout.endLoadingMore();
				}
			}
		}
	}
	
	/**
	 * Sends the request with the current updateTime, so callers set updateTime first. A new
	 * callback carrying its mode is made for each request.
	 */
	private void loadRecommend(boolean isRefresh) {
		RecommendRequest recommendRequest = new RecommendRequest(updateTime);
		NetworkManager.getInstance(this).sendRequest(recommendRequest, new HotRecommendCallback(this, isRefresh));
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Tapping the guide image hides the guide layout and then falls through into the
		// first-recommendation case, so it also opens that series.
		case R.id.img_try_color_slide_one:
			mLayoutSlideOne.setVisibility(View.GONE);
			// 隐藏引导后继续打开第一个推荐
		case R.id.layout_recommend_one:
			// An empty id means no recommendation has been bound yet, so the tap is ignored. The
			// detail page gets the chosen id under the seriesId extra.
			if (!TextUtils.isEmpty(seriesIdOne)) {
				intent = new Intent();
				intent.putExtra("seriesId", seriesIdOne);
				intent.setClass(this, BagsCosmeticDetailActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_recommend_two:
			if (!TextUtils.isEmpty(seriesIdTwo)) {
				intent = new Intent();
				intent.putExtra("seriesId", seriesIdTwo);
				intent.setClass(this, BagsCosmeticDetailActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebinds the screen from a refresh response in this order: banners, auto-slide, the two
	 * recommendation cards, then the grid data.
	 */
	private void bindRecommend(RecommendHot recommendHot) {
		seriesList = recommendHot.seriesList;
		footList = recommendHot.footList;
		// Clearing first means a response without banners hides the header rather than leaving the
		// old pages in place.
		bannerList.clear();
		if (recommendHot.bannerActivityList != null && recommendHot.bannerActivityList.size() > 0) {
			bannerList.addAll(recommendHot.bannerActivityList);
			indicatorLayout.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.VISIBLE);
			initBanner();
		} else {
			indicatorLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
		}
		
		// Auto-slide and the indicator are used only with two or more banners. With zero or one
		// banner, the indicator is made invisible but keeps its space.
		if (bannerList.size() > 1) {
			startSlide();
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}

		List<MakeupCosmeticsSeriesEntity> series_list = recommendHot.seriesList;

		if (series_list != null && series_list.size() > 0) {
			MakeupCosmeticsSeriesEntity series1 = null;
			MakeupCosmeticsSeriesEntity series2 = null;
			
			int index1 = -1;
			int index2 = -1;

			Random random = new Random();
			// The first card is picked at random and the second is the next item, wrapping to the
			// start. With 3 series, index1 2 gives index2 0 and index1 0 gives 1, so the two cards
			// always differ.
			index1 = random.nextInt(series_list.size());
			series1 = series_list.get(index1);
			seriesIdOne = series1.Id;

			// A single series leaves no second choice, so the second card is hidden and index2
			// stays -1.
			if (series_list.size() == 1) {
				index2 = -1;
				recommendTwoLayout.setVisibility(View.GONE);
			} else {
				recommendTwoLayout.setVisibility(View.VISIBLE);
				if (index1 == series_list.size() - 1) {
					index2 = 0;
				} else {
					index2 = index1 + 1;
				}
			}
			if (index2 != -1)
				series2 = series_list.get(index2);

			if (series1 != null) {
				if(series1.image != null &&  !TextUtils.isEmpty(series1.image.image)){
					ImageLoader.getInstance().displayImage(series1.image.image, recommendImageOne);
				}

				// For the series, name is preferred over ename, while for the brand ename is
				// preferred over name. If both are empty, the text view keeps its previous text.
				if (!TextUtils.isEmpty(series1.name)) {
					recommendSeriesNameOne.setText(series1.name);
				} else if (!TextUtils.isEmpty(series1.ename)) {
					recommendSeriesNameOne.setText(series1.ename);
				}

				MakeupCosmeticsBrandEntity cosmeticsBrand = series1.cosmeticsBrand;
				if (cosmeticsBrand != null) {
					if (!TextUtils.isEmpty(cosmeticsBrand.ename)) {
						recommendBrandNameOne.setText(cosmeticsBrand.ename);
					} else if (!TextUtils.isEmpty(cosmeticsBrand.name)) {
						recommendBrandNameOne.setText(cosmeticsBrand.name);
					}
				}
			}

			if (series2 != null) {
				seriesIdTwo = series2.Id;
				if(series2.image != null &&  !TextUtils.isEmpty(series2.image.image)){
					ImageLoader.getInstance().displayImage(series2.image.image, recommendImageTwo);
				}

				if (!TextUtils.isEmpty(series2.name)) {
					recommendSeriesNameTwo.setText(series2.name);
				} else if (!TextUtils.isEmpty(series2.ename)) {
					recommendSeriesNameTwo.setText(series2.ename);
				}

				MakeupCosmeticsBrandEntity cosmeticsBrand = series2.cosmeticsBrand;
				if (cosmeticsBrand != null) {
					if (!TextUtils.isEmpty(cosmeticsBrand.ename)) {
						recommendBrandNameTwo.setText(cosmeticsBrand.ename);
					} else if (!TextUtils.isEmpty(cosmeticsBrand.name)) {
						recommendBrandNameTwo.setText(cosmeticsBrand.name);
					}
				}
			}
		}
		// The grid is updated last, with the same list object that load-more later appends to.
		recommendGridAdapter.setData(footList);
	}
	
	//初始化轮播图
	private void initBanner(){
		// A fresh banner adapter is built on each refresh that has banners, and the indicator is
		// bound to the pager once the pager has that adapter.
		bannerAdapter = new ViewPagerAdapter(this,"Event_MakeupColor_Ad_ID");
		bannerAdapter.setData(bannerList);
		pager.setAdapter(bannerAdapter);
		indicator.setViewPager(pager);
	}

	@Override
	protected void onDestroy() {
		// The flag is set before anything else, so any callback that runs afterwards skips all
		// view work.
		destroyed = true;
		stopSlide();
		// Writing false means the next onCreate reads false and does not register the first-layout
		// listener.
		if (isFirstSlide) {
			ShareSaveUtil.doEditBoolean(this, ConstantUtil.IS_FIRST_SLIDE, false);
		}
		super.onDestroy();
	}
	
	//轮播定时器
	private void startSlide() {
		// Cancelling any earlier timer first means repeated refreshes never leave two timers
		// running.
		stopSlide();
		slideTimer = new Timer();
		slideTask = new SlideTask(this);
		// The first slide fires after 5000 ms and then every 5000 ms, on the Timer's own
		// background thread.
		slideTimer.schedule(slideTask, SLIDE_INTERVAL, SLIDE_INTERVAL);
	}
	//轮播停止函数
	private void stopSlide() {
		// Both the timer and its task are cancelled and set to null, so calling this twice, or
		// before any start, does nothing extra.
		if (slideTimer != null) {
			slideTimer.cancel();
			slideTimer = null;
		}
		if (slideTask != null) {
			slideTask.cancel();
			slideTask = null;
		}
	}
	
	Handler slideHandler = new SlideHandler(this);
}
