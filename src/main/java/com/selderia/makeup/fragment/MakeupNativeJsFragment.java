/*
 * Runs a pull-to-refresh home screen: the list body shows contest groups, and a list header holds
 * a banner pager, a paged icon grid, two recommendation slots and a location-failure notice.
 * onCreateView binds the fixed views. The first onResume inflates the header, applies the cached
 * location and starts a refresh. The refresh callback calls requestIndex, and
 * IndexResponseCallback fills the shared lists from the server result, or from a cached copy when
 * the request fails, then rebuilds the header. Taps open NativeActivity with a URL built from a
 * link, an identity and the current city, and city changes arrive as StringHolder events.
 */
package com.selderia.makeup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.ChoiceCityActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.fragment.BaseFragment;
import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.mainFragment.MainCityEntity;
import com.selderia.makeup.beans.mainFragment.MakeupEntity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.StringHolder;
import com.selderia.makeup.nativeJs.adapter.GroupAdapter;
import com.selderia.makeup.nativeJs.request.IndexRequest;
import com.selderia.makeup.nativeJs.bean.GroupContest;
import com.selderia.makeup.nativeJs.bean.IconMenu;
import com.selderia.makeup.nativeJs.bean.NativeBanner;
import com.selderia.makeup.nativeJs.bean.NativeJsIndex;
import com.selderia.common.util.ListUtil;
import com.selderia.makeup.nativeJs.view.MyListview;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.PushTokenUpdateRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.LocationHelper;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.selderia.makeup.view.pageindicator.IndicatorIconProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * 美妆首页
 */

public class MakeupNativeJsFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	/**
	 * Inflated with a null parent in onCreateView and passed to bindViews.
	 */
	private View rootView;
	
	RelativeLayout headerLayout;
	
	RelativeLayout gridHeaderLayout;
	
	IconPageIndicator bannerIndicator;
	
	IconPageIndicator gridIndicator;
	
	ViewPager bannerPager;
	
	ViewPager gridPager;
	
	private TextView moreButton;
	
	/**
	 * Cleared and refilled in place on each load, so BannerPagerAdapter.getCount always reads this
	 * same list object.
	 */
	private List<NativeBanner> banners = new ArrayList<NativeBanner>();
	
	/**
	 * Filled from the index result; until then openMakeupLink receives null and does nothing.
	 */
	private String makeupMoreLink;
	
	private BannerPagerAdapter bannerAdapter;
	
	private IconGridPagerAdapter gridAdapter;
	
	private MyListview listView;
	
	private DisplayImageOptions displayOptions;
	
	private ImageView recommendImageOne;
	private ImageView recommendImageTwo;
	
	private TextView chineseNameOne;
	private TextView chineseNameTwo;
	private TextView englishNameOne;
	private TextView englishNameTwo;
	
	private RelativeLayout recommendLayoutOne;
	private RelativeLayout recommendLayoutTwo;
	
	/**
	 * Replaced wholesale by each index result and may become null; populateHeaderViews runs only
	 * when it holds at least one entry.
	 */
	private List<MakeupEntity> recommendList = new ArrayList<MakeupEntity>();
	
	private GroupAdapter contestAdapter;
	
	private BGARefreshLayout refreshLayout;
	
	private RelativeLayout errorLayout;
	
	/**
	 * Set by loadLocation and by StringHolder events, sent with every index request and passed
	 * into built links.
	 */
	String city;
	
	/**
	 * Taken from the index result and passed to openMakeupLink and the contest adapter.
	 */
	String casualMemberId;
	
	// 定位
		private LocationHelper locationHelper;
		private AMapLocation location;
		private String userId;
		private String savedCity;
		private TextView cityNameView;
		LinearLayout locationFailLayout;
		TextView locationFailText;
	
		List<MainCityEntity> cityList = new ArrayList<MainCityEntity>();
	
		/**
		 * inflateHeader adds a new header view on every call, so this flag keeps header inflation,
		 * location loading and the automatic refresh to the first resume only.
		 */
		boolean firstResume = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_native_js, null);
		
		// userId is the key under which KVDao reads the cached location and stores the city list.
		userId  = ShareSaveUtil.doGetUserID(getActivity());
		bindViews(rootView);
		
		return rootView;
	}
	
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets onEventMainThread receive StringHolder events; onDestroy unregisters.
		getEventBus().register(this);
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		// 请求
		if (firstResume) {
			// Must run before loadLocation, which may call showLocationError on header views. It
			// must also run before the refresh result arrives, because populateHeaderViews writes
			// into header views.
			inflateHeader();
			loadLocation();
			firstResume = false;
			// Through the delegate set in bindViews, this leads to
			// onBGARefreshLayoutBeginRefreshing and so to requestIndex(true).
			refreshLayout.beginRefreshing();
		}
	}

	private void bindViews(View view) {
		
		// Empty string when no city has been saved under "City"; in that case the label keeps its
		// layout text.
		savedCity = ShareSaveUtil.doGetString(getActivity(), "City", "");
		errorLayout = (RelativeLayout) view.findViewById(R.id.layout_load_error);
		
		reloadButton = (Button) view.findViewById(R.id.error_page_reload);
		// The same view gets this listener again further down; both route to the error_page_reload
		// case in onClick.
		reloadButton.setOnClickListener(this);
		
		view.findViewById(R.id.test_in).setOnClickListener(this);
		
		refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_layout_main_fragment);
		refreshLayout.setDelegate(this);
		//设置下拉刷新
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getActivity(), true));
		
		listView = (MyListview) view.findViewById(R.id.list_nativejs);
		cityNameView = (TextView) view.findViewById(R.id.change_city_name);
		cityNameView.setOnClickListener(this);
		
		view.findViewById(R.id.error_page_reload).setOnClickListener(this);
		
		// contests already holds the empty ArrayList from its field initializer here, so the cast
		// succeeds; the adapter is attached to the list later, in inflateHeader.
		contestAdapter = new GroupAdapter(getActivity(), (ArrayList<GroupContest>) contests);
		
		view.findViewById(R.id.native_test).setOnClickListener(this);
		
		if(!TextUtils.isEmpty(savedCity))
			cityNameView.setText(savedCity);
		
	}
	
	/**
	 * Rebuilds both pager adapters and the two recommendation slots from the current lists. It
	 * reads entry 0 and, when present, entry 1 of recommendList, so that list needs at least one entry.
	 */
	private void populateHeaderViews() {
		// New adapters are built on every load. The default getItemPosition keeps existing pages
		// unchanged on notifyDataSetChanged, so a new adapter is what makes the pagers redraw.
		// Rebinding the indicators picks up the new page counts.
		bannerAdapter = new BannerPagerAdapter();
		bannerPager.setAdapter(bannerAdapter);
		bannerIndicator.setViewPager(bannerPager);
		
		gridAdapter = new IconGridPagerAdapter();
		gridPager.setAdapter(gridAdapter);
		gridIndicator.setViewPager(gridPager);
		
		
		// The same placeholder image is used while loading, for an empty URI and on failure;
		// images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
					.showStubImage(R.mipmap.cosmetic_load_default)
					.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
					.showImageOnFail(R.mipmap.cosmetic_load_default)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
		
		
		MakeupEntity entityOne = recommendList.get(0);
		// With one recommendation, entityTwo is null and the second slot keeps whatever it showed
		// before.
		MakeupEntity entityTwo = recommendList.size() > 1 ? recommendList.get(1) : null;
		
		// An empty image URL skips loading, leaving the view's current image in place.
		if (!TextUtils.isEmpty(entityOne.img_rectangle)) {
			ImageLoader.getInstance().displayImage(entityOne.img_rectangle, recommendImageOne,displayOptions);
		}
		chineseNameOne.setText(entityOne.title_zh);
		englishNameOne.setText(entityOne.title_en);
		
		if (entityTwo != null) {
		if (!TextUtils.isEmpty(entityTwo.img_rectangle)) {
			ImageLoader.getInstance().displayImage(entityTwo.img_rectangle, recommendImageTwo,displayOptions);
		}
		chineseNameTwo.setText(entityTwo.title_zh);
		englishNameTwo.setText(entityTwo.title_en);
		}
	}
	
	/**
	 * 加入listview头部
	 */
	private void inflateHeader() {
		
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.headerview_native_js_fragment, null);
		locationFailLayout = (LinearLayout) headerView.findViewById(R.id.location_fail_layout);
		locationFailText = (TextView) headerView.findViewById(R.id.location_fail_tv);
		
		headerLayout = (RelativeLayout) headerView.findViewById(R.id.header_native_layout);
		bannerPager = (ViewPager) headerView.findViewById(R.id.slide_first_pager);
		bannerIndicator = (IconPageIndicator) headerView.findViewById(R.id.indicator);
		
		moreButton = (TextView) headerView.findViewById(R.id.text_makeup_more);
		moreButton.setOnClickListener(this);
		
		gridHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.header_slide_gridView_layout);
		gridPager = (ViewPager) headerView.findViewById(R.id.slide_gridView_pager);
		gridIndicator = (IconPageIndicator) headerView.findViewById(R.id.gridView_indicator);
		
		// On older platform releases ListView rejects addHeaderView after setAdapter, so the
		// header is added first.
		listView.addHeaderView(headerView);
		listView.setAdapter(contestAdapter);
		
		recommendImageOne = (ImageView) headerView.findViewById(R.id.recommend_makeup_one);
		recommendImageTwo = (ImageView) headerView.findViewById(R.id.recommend_makeup_two);
		chineseNameOne = (TextView) headerView.findViewById(R.id.chinese_name_one);
		chineseNameTwo = (TextView) headerView.findViewById(R.id.chinese_name_two);
		englishNameOne = (TextView) headerView.findViewById(R.id.english_name_one);
		englishNameTwo = (TextView) headerView.findViewById(R.id.english_name_two);
		recommendLayoutOne = (RelativeLayout) headerView.findViewById(R.id.recommend_layout_one);
		recommendLayoutTwo = (RelativeLayout) headerView.findViewById(R.id.recommend_layout_two);
		
		// Both slots route to onClick, which reads entry 0 or entry 1 of recommendList.
		recommendLayoutOne.setOnClickListener(this);
		recommendLayoutTwo.setOnClickListener(this);
		
	}
	
	/**
	 * Does nothing for an empty link. The identity put into the URL comes from ShareSaveUtil: the
	 * stored SOA id if present, otherwise the stored casual member id. The casualMemberId
	 * parameter is not read.
	 */
	final void openMakeupLink(String applink,String casualMemberId,String city,String parentType,String type) {
		if (!TextUtils.isEmpty(applink)) {
			
			String flag = ShareSaveUtil.doGetSoaID(getActivity());
			if (TextUtils.isEmpty(flag)) {
				flag = ShareSaveUtil.doGetCasualMemberId(getActivity());
			}
			// ConstantlyUtil builds the final URL from the link, the identity flag, the city and
			// the two type strings, which are empty for the "more" link.
			String urlTemp = ConstantlyUtil.string2Unicode(applink,flag,city,parentType,type);
			
			Intent intent = new Intent(getActivity(), NativeActivity.class);
			intent.putExtra("nativeUrl", urlTemp);
			startActivity(intent);
		}
	}
	
	/**
	 * 大轮播Adapter
	 */
	class BannerPagerAdapter extends PagerAdapter implements IndicatorIconProvider {
		final MakeupNativeJsFragment fragment = MakeupNativeJsFragment.this;

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, as returned by instantiateItem.
			return view.equals(object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// The default result is POSITION_UNCHANGED, so existing pages are not rebuilt when
			// data changes; see populateHeaderViews.
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			ImageView imageView = new ImageView(getActivity());
			// Grey background shows until the image loads.
			imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			NativeBanner banner = banners.get(position);
			imageView.setTag(banner);
			// The listener receives the adapter and the banner bound to this page.
			imageView.setOnClickListener(new NativeBannerClickListener(this,banner));
			container.addView(imageView , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// Uses the loader's default options, not displayOptions, so banners have no
			// placeholder image.
			ImageLoader.getInstance().displayImage(banner.img_rectangle, imageView);
			
			return imageView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public int getIconResId(int position) {
			// Every indicator position uses the same icon.
			return R.drawable.ic_login_indicator;
		}
	}
	
	/**
	 * Replaced by each index result; the grid pager reads it through ListUtil paging.
	 */
	private List<IconMenu> iconMenus = new ArrayList<IconMenu>();
	
	/**
	 * 网格样式的ViewPager Adapter
	 */
	class IconGridPagerAdapter extends PagerAdapter implements IndicatorIconProvider {

		@Override
		public int getCount() {
			// The number of grid pages comes from ListUtil.getPageCount over the whole menu list;
			// each page shows the slice from ListUtil.getPageList.
			return ListUtil.getPageCount(iconMenus);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView gridView = new GridView(getActivity());
			// Four icons per row on every page.
			gridView.setNumColumns(4);
			gridView.setSelector(R.color.transparent);
			
			List<IconMenu> menuList = ListUtil.getPageList(iconMenus, position);//当前页数据
			IconMenuAdapter menuAdapter = new IconMenuAdapter(getActivity(), menuList);

			gridView.setAdapter(menuAdapter);
			container.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return gridView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public int getIconResId(int position) {
			return R.drawable.ic_gridview_indicator;
		}
		
	}
	
	/**
	 * 网格每一项的Adapter
	 */
	class IconMenuAdapter extends BaseAdapter {
		final MakeupNativeJsFragment fragment = MakeupNativeJsFragment.this;

		private Context context;
		
		private List<IconMenu> menus;

		private DisplayImageOptions imageOptions;
		
		public IconMenuAdapter(Context context, List<IconMenu> menus) {
			super();
			this.context = context;
			this.menus = menus;
			
			// A failed load or empty URI shows the default head image.
			imageOptions = new DisplayImageOptions.Builder()
							.showImageOnFail(R.mipmap.img_default_user_head)
							.showImageForEmptyUri(R.mipmap.img_default_user_head)
							.cacheInMemory(true)
							.cacheOnDisc(true)
							.build();
		}
		
		/**
		 * Swaps in a new menu list and redraws the grid.
		 */
		public void updateMenus(List<IconMenu> menus) {
			this.menus = menus;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// A null list yields zero cells, so getView is never asked for a position.
			return menus == null ? 0 : menus.size();
		}

		@Override
		public Object getItem(int position) {
			return menus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			GridItemHolder holder = null;
			// Inflates and caches child lookups only for new cells; recycled cells reuse the
			// holder stored in the tag.
			if(convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_slide_gridview,null);
				holder = new GridItemHolder();
				holder.iconImage = (ImageView) convertView.findViewById(R.id.slide_grid_item_img);
				holder.titleText = (TextView) convertView.findViewById(R.id.slide_grid_item_text);
				holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.layout_slide_gridview);
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}
			
			IconMenu menu = null;
			if(menus != null) {
				menu = menus.get(position);
			}
			
			// An empty square image URL leaves the recycled icon in place.
			if (!TextUtils.isEmpty(menu.img_square)) {
				ImageLoader.getInstance().displayImage(menu.img_square, holder.iconImage);
			}
			
			// A new listener is attached on every bind, so a recycled cell always opens its
			// current menu entry.
			holder.itemContainer.setOnClickListener(new IconMenuClickLinstener(this,menu));
			
			holder.titleText.setText(menu.name);
			
			return convertView;
		}
		
		class GridItemHolder {
			private ImageView iconImage;
			private TextView titleText;
			private LinearLayout itemContainer;
		}
		
	}

	private Button reloadButton;
	
	private List<GroupContest> contests = new ArrayList<GroupContest>();
	
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		
		case R.id.text_makeup_more:
			
			// The "more" link carries empty parentType and type strings.
			openMakeupLink(makeupMoreLink,casualMemberId,city,"","");
			break;
			
		case R.id.test_in:

			// Test entry: opens NativeActivity at a fixed address, bypassing openMakeupLink.
			intent = new Intent(getActivity(), NativeActivity.class);
			intent.putExtra("nativeUrl", "https://mp.beauty-app.example/shop/wxMain/main/5678af130cf286164ec1af17");
			startActivity(intent);
		
			break;
			
		case R.id.native_test:
			intent = new Intent(getActivity(), NativeActivity.class);
			intent.putExtra("nativeUrl", "https://web.beauty-app.example/makeup/index.html");
			startActivity(intent);
			
			break;
			
		case R.id.recommend_layout_one:
			//推荐商品
			if (recommendList != null && recommendList.size() > 0) {
				MakeupEntity entity = recommendList.get(0);
				// statisticParams is one shared map, so the "makeupName" value from the last tap
				// overwrites the previous one before each statistic call.
				statisticParams.put("makeupName", entity.name);
				DataUtil.getInstance().doStatistic(getActivity(), "Event_OnSiteService_Reconmmended_ID",statisticParams);
				// parentType and type are turned into strings for the URL builder.
				openMakeupLink(entity.applink,casualMemberId,city,String.valueOf(entity.parentType),String.valueOf(entity.type));
			}
			
			break;
			
		case R.id.recommend_layout_two:
			
			//推荐商品
			if (recommendList != null && recommendList.size() > 1) {
				MakeupEntity entity = recommendList.get(1);
				statisticParams.put("makeupName", entity.name);
				DataUtil.getInstance().doStatistic(getActivity(), "Event_OnSiteService_Reconmmended_ID",statisticParams);
				openMakeupLink(entity.applink,casualMemberId,city,String.valueOf(entity.parentType),String.valueOf(entity.type));
			}
			break;
			
		case R.id.error_page_reload:
			//加载请求
			final boolean netWorking = HttpUtil.isNetWorking(getActivity());
			// The request is sent only when the network check passes; otherwise a toast repeats
			// the load-error title.
			if (netWorking) {
				requestIndex(true);
			} else {
				PrintUtil.showTextToast(getActivity(), getString(R.string.text_load_error_title));
			}
			
			break;
		case R.id.change_city_name:
			
			DataUtil.getInstance().doStatistic(getActivity(), "Event_Home_Choosecity_ID", null);
			
			Intent intentCity = new Intent(getActivity(), ChoiceCityActivity.class);
			intentCity.putExtra("now_city_name", cityNameView.getText().toString());
			// With no cached location, the city screen gets error code 0 and the default city
			// name.
			intentCity.putExtra("error_code",location != null ? location.getErrorCode() : 0);
			intentCity.putExtra("location_city",location != null ? location.getCity() : getActivity().getString(R.string.default_cityname) );
			startActivity(intentCity);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 埋点参数
	 */
	HashMap<String,String> statisticParams = new HashMap<String,String>();

	// 加载首页请求
	private class IndexResponseCallback implements ResponseListener {
		
		
	/**
	 * A weak reference lets a pending request finish without keeping the fragment alive; a
	 * collected fragment makes the result a no-op.
	 */
	WeakReference<MakeupNativeJsFragment> fragmentRef;
	
	@Override
	public void onResponse(NetResponse response, Object tag, NetError error) {
		// The Object argument is read as the success flag.
		handleIndexResult(response, (Boolean) tag, error);
	}
	
	public IndexResponseCallback(MakeupNativeJsFragment fragment) {
		fragmentRef = new WeakReference<MakeupNativeJsFragment>(fragment);
	}
	
	public void handleIndexResult(NetResponse response, Boolean tag, NetError parseError) {
		final MakeupNativeJsFragment fragment = fragmentRef.get();
		
		if (fragment != null) {
			
			// Read before the branch; only the success path uses it.
			NativeJsIndex index = (NativeJsIndex) response.getResult();
				
			if (tag) {
				// Success hides the error view and shows the list, even when the result holds no
				// index.
				fragment.errorLayout.setVisibility(View.GONE);
				fragment.refreshLayout.setVisibility(View.VISIBLE);
			
				if (index != null) {
				
						// 轮播图列表
						List<NativeBanner> localBannerList = index.bannerList;
						// A null banner list leaves the pager empty instead of keeping old
						// banners.
						banners.clear();
						if (localBannerList != null) {
							banners.addAll(localBannerList);
						}
						
						casualMemberId = index.casualMemberId;
						makeupMoreLink = index.makeupLinkMore;
						
						//保存游客ID
		
						if (!TextUtils.isEmpty(index.casualMemberId)) {
							ConstantUtil.casualMemberId = index.casualMemberId;
							ShareSaveUtil.doSaveCasualMemberId(getActivity(), index.casualMemberId);
						}
							
						iconMenus = index.iconMenuList;
						
						recommendList = index.makeupRecommendList;
						contests = index.contestList;
						cityList = index.cityList;	
		
						//保存 城市列表
						if (cityList!= null && cityList.size()>0) {
							
							KVDao.doSetValue("CITY", cityList,userId);
						}
						
						contestAdapter.setGroups((ArrayList<GroupContest>) contests, casualMemberId,city,"","");
						
						// populateHeaderViews needs entry 0, so it runs only with recommendations.
						// Otherwise only an existing banner adapter is notified; if no earlier
						// load built the adapters, the pagers stay without any.
						if (recommendList != null && recommendList.size() > 0) {
							populateHeaderViews();
							bannerAdapter.notifyDataSetChanged();
						} else if (bannerAdapter != null) {
							bannerAdapter.notifyDataSetChanged();
						}
				}
				
			} else {
				// 缓存数据
				NativeJsIndex defaultIndex = (NativeJsIndex) SharePrefUtil.getObj(getActivity(), "MakeupNativeJsProtocol");
				if (defaultIndex != null) {
			
					List<NativeBanner> localBannerList = defaultIndex.bannerList;
					banners.clear();
					if (localBannerList != null) {
						banners.addAll(localBannerList);
					}
					casualMemberId = defaultIndex.casualMemberId;
					makeupMoreLink = defaultIndex.makeupLinkMore;
					
					//保存游客ID

					if (!TextUtils.isEmpty(defaultIndex.casualMemberId)) {
						ConstantUtil.casualMemberId = defaultIndex.casualMemberId;
						ShareSaveUtil.doSaveCasualMemberId(getActivity(), defaultIndex.casualMemberId);
					}
						
					iconMenus = defaultIndex.iconMenuList;
					
					recommendList = defaultIndex.makeupRecommendList;
					contests = defaultIndex.contestList;
					cityList = defaultIndex.cityList;
					//保存 城市列表
					if (cityList!= null && cityList.size()>0) {
						KVDao.doSetValue("CITY", cityList,userId);
					}
					contestAdapter.setGroups((ArrayList<GroupContest>) contests,casualMemberId,city,"","");
					
					if (recommendList != null && recommendList.size() > 0) {
						populateHeaderViews();
						bannerAdapter.notifyDataSetChanged();
					} else if (bannerAdapter != null) {
						bannerAdapter.notifyDataSetChanged();
					}
					
				} else {
				
					// No cache either: the error page with its reload button replaces the list.
					fragment.errorLayout.setVisibility(View.VISIBLE);
					refreshLayout.setVisibility(View.GONE);
				}
				
			}
			
			// Stops the refresh spinner on every path where the fragment still exists.
			refreshLayout.endRefreshing();

		}
	
		
	}   

}

	private void requestIndex(boolean focus) {
		
		// 获取casualmemberId
		String casualMemberId = "";
		if(!TextUtils.isEmpty(ConstantUtil.casualMemberId)){
			casualMemberId = ConstantUtil.casualMemberId;
		}
		IndexRequest request = new IndexRequest(getActivity(), casualMemberId, city);
		// The callback holds the fragment only weakly; see IndexResponseCallback.
		NetworkManager.getInstance(getActivity())
			.sendRequest(request, new IndexResponseCallback(this));
		
	}
	
	/**
	 * 定位赋值
	 */
	private void loadLocation(){
		// Reads a location cached under "LOCATION" for this user; no new location fix is requested
		// here.
		location = KVDao.doGetLocationEntity("LOCATION", userId);
		
		if (location != null) {
			
			final int errorCode = location.getErrorCode();
			
			// Only error code 0 counts as a usable location. The city is chosen in order: the
			// saved "City" preference, then the located city, then the default name, which is
			// shown only on the label. Example: saved "" and located city "A" give city = "A".
			if (errorCode == 0) {
				
				//获取 当前选择的 城市
				city = ShareSaveUtil.doGetString(getActivity(), "City", "");
				
				if (TextUtils.isEmpty(city)) {
					 city = location.getCity();
				} 
				
				if (TextUtils.isEmpty(city)) {
					cityNameView.setText(getString(R.string.default_cityname));
				} else {
					cityNameView.setText(city);
				}
				
				//上传定位
				if (!TextUtils.isEmpty(location.getCity())) {
					uploadLocation(location);
				}
			} else {
				// Only these two codes show a notice; any other code shows none. In all error
				// cases city keeps its earlier value.
				switch (errorCode) {
				case 4:
					
					showLocationError(getString(R.string.title_error_location_1));
					break;
				case 12:
				
					showLocationError(getString(R.string.title_error_location));
					
					break;
				default:
					break;
				}
				
				cityNameView.setText(getString(R.string.default_cityname));
			}
			
		} else {
			// With no cached location, city itself becomes the default name, so that name is sent
			// with the index request.
			city = getString(R.string.default_cityname);
			cityNameView.setText(getString(R.string.default_cityname));
		}
	}
	
	/**
	 * 接受city
	 * @param holder
	 */
	public void onEventMainThread(StringHolder holder) {
		if (holder != null ) {
			// An empty value shows the default name on the label while city stays empty; no new
			// index request is sent.
			city = holder.value;
			cityNameView.setText(TextUtils.isEmpty(city)?getString(R.string.default_cityname):city);
		}
	}
	
	/**
	 * 定位失败
	 * @param errorText 定位的提示信息
	 */
	private void showLocationError(String errorText) {
		locationFailLayout.setVisibility(View.VISIBLE);
		locationFailText.setText(errorText);
		
		// The Handler binds to the calling thread's looper. LocationFailHideRunnable runs after 3000
		// ms.
		new Handler().postDelayed(new LocationFailHideRunnable(this), 3000);
	}
	
	private void uploadLocation(AMapLocation location) {
		
		// The device serial number and the push registration id identify the device in the
		// push-token update.
		final String serialCode = Build.SERIAL;
		
		
		String chanel_push = PushAgent.getInstance(getActivity()).getRegistrationId();
		// 注册推送
		PushTokenUpdateRequest updateRequest = new PushTokenUpdateRequest(serialCode, chanel_push, true, location,0);
				
		// The response goes to GoldToastCallback, which holds the activity only weakly.
		NetworkManager.getInstance(getActivity()).sendRequest(updateRequest, new GoldToastCallback(getActivity()));				
	}
	
	/**
	 * Static, so it holds no reference to the fragment.
	 */
	private static class GoldToastCallback implements ResponseListener {
		
		WeakReference<Context> contextRef;
		
		@Override
		public void onResponse(NetResponse response, Object result, NetError parseError) {
			showGoldToast(response, (Boolean) result, parseError);
		}
		
		public GoldToastCallback(Context context) {
			contextRef = new WeakReference<Context>(context);
		}
		
		public void showGoldToast(NetResponse response, Boolean tag, NetError parseError) {
			final Context context = contextRef.get();
			
			// A toast appears only on success with a non-null GoldEntry while the context is still
			// reachable.
			if (context != null && tag) {
				GoldEntry goldEntry = (GoldEntry) response.getResult();
				if(goldEntry != null)
					PrintUtil.doShowGoldToast(context, goldEntry);
			}
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		requestIndex(true);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false means no load-more step.
		return false;
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// Matches the register call in onCreate, so no events reach the fragment after it is
		// destroyed.
		getEventBus().unregister(this);
		
	}
	
}
