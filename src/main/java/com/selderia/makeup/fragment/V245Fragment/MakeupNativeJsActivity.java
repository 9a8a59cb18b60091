/*
 * Shows a page of on-site makeup services as a pull-to-refresh list. The list header holds a
 * banner pager, a paged grid of icon menus and up to two recommended items, and the rows below are
 * contest groups. onCreate reads the saved city, the stored location and the user ID, settles
 * which city to use, builds the header, then starts a refresh whose delegate callback calls
 * loadData. loadData sends an IndexRequest, and IndexResponseCallback fills the shared lists from
 * the reply, or from a cached index when the request fails, then refreshes the adapters and hides
 * the loading views. Clicks open NativeActivity pages through openNativeUrl, or open the city
 * chooser.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.selderia.makeup.activity.BaseActivity;
import com.selderia.makeup.activity.ChoiceCityActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.mainFragment.MainCityEntity;
import com.selderia.makeup.beans.mainFragment.MakeupEntity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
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
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.pageindicator.IconPageIndicator;
import com.selderia.makeup.view.pageindicator.IndicatorIconProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MakeupNativeJsActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	/**
	 * Intent extra key read in onCreate; checkCityChange compares its value against the saved
	 * city.
	 */
	public static final String LOCATION_CITY_EXTRA = "LOCATION_CITY";// 定位城市
	
	private RelativeLayout errorLayout; //错误布局
	RelativeLayout headerNativeLayout;
	private View blurLayout;
	private Button reloadButton;// 重新加载按钮
	Context context;

	RelativeLayout headerGridLayout;
	IconPageIndicator bannerIndicator;
	IconPageIndicator gridIndicator;
	
	ViewPager bannerPager;
	ViewPager gridPager;
	private ImageView recommendImageOne;
	private TextView chineseNameOne;
	private TextView englishNameOne;
	
	private RelativeLayout recommendLayoutOne;
	private ImageView recommendImageTwo;
	private TextView chineseNameTwo;
	private TextView englishNameTwo;
	private RelativeLayout recommendLayoutTwo;
	
	LinearLayout locationFailLayout;
	TextView locationFailText;
	private TextView moreText;

	private DisplayImageOptions imageOptions;
	private MyListview listView;
	private String userId;
	
	private BGARefreshLayout refreshLayout;
	private String makeupLinkMore;
	private LoadingDialog loadingView; // 加载
	private BannerPagerAdapter bannerAdapter;
	private IconPagerAdapter gridAdapter;
	private GroupAdapter contestAdapter;
	TextView changeCityName;

	private LocationHelper locationHelper;

	/**
	 * bannerList is cleared and refilled in place by the response callback, and BannerPagerAdapter
	 * reads this field on every call, so the pager follows the newest banners; the other lists
	 * below are replaced by the reply's own list objects instead.
	 */
	private List<NativeBanner> bannerList = new ArrayList<NativeBanner>();
	private List<MakeupEntity> recommendList = new ArrayList<MakeupEntity>();
	private List<GroupContest> contestList = new ArrayList<GroupContest>();
	private List<IconMenu> iconMenuList = new ArrayList<IconMenu>();
	private AMapLocation location;
	String casualMemberId;
	
	/**
	 * City stored under the "City" preference, or the default city name when none is stored;
	 * checkCityChange compares it with the intent's city.
	 */
	private String savedCity;
	private ConfirmDialog cityDialog;
	List<MainCityEntity> cityList = new ArrayList<MainCityEntity>();
	/**
	 * cityName is the city sent with each IndexRequest and passed into opened pages;
	 * checkCityChange sets it when no dialog is shown, and onEventMainThread sets it after a city
	 * is chosen.
	 */
	String locationCity, cityName;
	
	/**
	 * One map is reused across clicks: each recommendation click overwrites the single
	 * "makeupName" key before reporting.
	 */
	HashMap<String, String> statParams = new HashMap<String, String>(); // 统计的参数

	boolean firstLoad  =true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_native_js);
		context = this;
		DataUtil.getInstance().doStatistic(context, "Event_Consultation_OnSiteService_Pageview_ID", null);
		userId = ShareSaveUtil.doGetUserID(context);
		savedCity = ShareSaveUtil.doGetString(context, "City",
				getString(R.string.default_cityname));
		// Location stored for this user; when it is null the default city name is used and the
		// city chooser receives error code 0.
		location = KVDao.doGetLocationEntity("LOCATION",
				userId);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		loadingView = new LoadingDialog(context, R.mipmap.loadingw);		
		blurLayout = findViewById(R.id.blur_layout);

		reloadButton = (Button) findViewById(R.id.error_page_reload);
		reloadButton.setOnClickListener(this);
		findViewById(R.id.test_in).setOnClickListener(this);
		
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout_main_fragment);
		refreshLayout.setDelegate(this);
		cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true);
		refreshLayout.setRefreshViewHolder(refreshViewHolder);
		
		listView = (MyListview) findViewById(R.id.list_nativejs);
		changeCityName = (TextView) findViewById(R.id.change_city_name);
		changeCityName.setOnClickListener(this);

		findViewById(R.id.error_page_reload).setOnClickListener(this);
		// Built before initHeaderView, which installs it on the list; the cast holds because
		// contestList starts as an ArrayList.
		contestAdapter = new GroupAdapter(context, (ArrayList<GroupContest>) contestList);
		findViewById(R.id.native_test).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		locationCity = getIntent().getStringExtra(LOCATION_CITY_EXTRA);
		// 检查城市是否改变了
		checkCityChange(locationCity);
		// The header holds the pagers and recommendation views that showRecommend and the response
		// callback write to, so it is built before any reply can arrive.
		initHeaderView();
		// Starts the first load: the refresh layout calls onBGARefreshLayoutBeginRefreshing, which
		// calls loadData.
		refreshLayout.beginRefreshing();
	}
	
	// 有推荐的化妆
	private void showRecommend() {
		// Called each time a reply carries at least one recommendation; it builds fresh adapters
		// for both pagers and rebinds their indicators, so each load installs new pager adapters
		// rather than updating the old ones.
		bannerAdapter = new BannerPagerAdapter();
		bannerPager.setAdapter(bannerAdapter);
		bannerIndicator.setViewPager(bannerPager);
		
		gridAdapter = new IconPagerAdapter();
		gridPager.setAdapter(gridAdapter);
		gridIndicator.setViewPager(gridPager);
		
		// The same default drawable serves as the stub, the empty-URI image and the failure image;
		// loaded images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
				.showImageOnFail(R.mipmap.cosmetic_load_default)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// Reads the first recommendation, and the second only when recommendList holds at least
		// two entries.
		MakeupEntity entityOne = recommendList.get(0);
		if (!TextUtils.isEmpty(entityOne.img_rectangle)) {
			ImageLoader.getInstance().displayImage(entityOne.img_rectangle,
					recommendImageOne, imageOptions);
		}
		chineseNameOne.setText(entityOne.title_zh);
		englishNameOne.setText(entityOne.title_en);
		// With exactly one recommendation, the second slot's views keep whatever they showed
		// before.
		if (recommendList.size() < 2) {
			return;
		}
		MakeupEntity entityTwo = recommendList.get(1);
		if (!TextUtils.isEmpty(entityTwo.img_rectangle)) {
			ImageLoader.getInstance().displayImage(entityTwo.img_rectangle,
					recommendImageTwo, imageOptions);
		}
		chineseNameTwo.setText(entityTwo.title_zh);
		englishNameTwo.setText(entityTwo.title_en);
	}

	/** 滚动广告图 **/
	class BannerPagerAdapter extends PagerAdapter implements IndicatorIconProvider {
		final MakeupNativeJsActivity activity = MakeupNativeJsActivity.this;

		@Override
		public int getIconResId(int position) {
			return R.drawable.ic_login_indicator;
		}

		@Override
		public int getCount() {
			// Reads the activity's bannerList directly, so the page count follows the in-place
			// refill done by the response callback.
			return bannerList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is a plain ImageView; the grey background shows until the image loader
			// fills it, and the banner is kept as the view's tag and handed to the click listener.
			ImageView img = new ImageView(context);
			img.setBackgroundColor(Color.parseColor("#b3b3b3"));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			
			NativeBanner advertisement = bannerList.get(position);
			img.setTag(advertisement);
			img.setOnClickListener(new ServiceBannerClickListener(this, advertisement));
			container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

			ImageLoader.getInstance().displayImage(advertisement.img_rectangle,
					img);
			// The view itself is the page key, which is why isViewFromObject compares by equality
			// and destroyItem casts the key back to a View.
			return img;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public int getItemPosition(Object object) {
			// PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged updates
			// the page count but keeps pages that already exist.
			return super.getItemPosition(object);
		}
	}

	/**
	 * Pages the icon menu into grids of four columns; ListUtil supplies the page count and, for
	 * each page position, that page's slice of iconMenuList.
	 */
	class IconPagerAdapter extends PagerAdapter implements IndicatorIconProvider {

		@Override
		public int getIconResId(int position) {
			return R.drawable.ic_gridview_indicator;
		}

		@Override
		public int getCount() {
			return ListUtil.getPageCount(iconMenuList);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A new GridView and IconGridAdapter are created for every page instantiation; the
			// transparent selector keeps a pressed cell from showing a coloured highlight.
			GridView grid = new GridView(context);
			grid.setNumColumns(4);
			grid.setSelector(R.color.transparent);
			List<IconMenu> icons = ListUtil.getPageItems(iconMenuList, position);
			grid.setAdapter(new IconGridAdapter(context, icons));
			container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

			return grid;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
	
	/** grid图标 **/
	class IconGridAdapter extends BaseAdapter {
		final MakeupNativeJsActivity activity = MakeupNativeJsActivity.this;

		/**
		 * Holds one page's slice of icons; a null list gives a count of zero.
		 */
		private List<IconMenu> iconList;
		Context context;
		private DisplayImageOptions imageOptions;

		public IconGridAdapter(Context context,List<IconMenu> iconMenuList) {
			this.context = context;
			this.iconList  = iconMenuList;
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnFail(R.mipmap.img_default_user_head)
					.showImageForEmptyUri(R.mipmap.img_default_user_head)
					.cacheInMemory(true).cacheOnDisc(true).build();
		}
		
		/**
		 * Swaps in another slice and redraws the grid.
		 */
		public void setIcons(List<IconMenu> icons) {
			this.iconList = icons;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return iconList == null ? 0 : iconList.size();
		}

		@Override
		public Object getItem(int position) {
			return iconList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IconViewHolder holder = null;
			// View-holder reuse: child views are inflated and cached in the tag only when no
			// recycled view is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_slide_gridview, null);
				holder = new IconViewHolder();
				holder.iconImage = (ImageView) convertView.findViewById(R.id.slide_grid_item_img);
				holder.iconText = (TextView) convertView.findViewById(R.id.slide_grid_item_text);
				holder.iconLayout = (LinearLayout) convertView.findViewById(R.id.layout_slide_gridview);
				convertView.setTag(holder);
			} else {
				holder = (IconViewHolder) convertView.getTag();
			}
			IconMenu icon = null;
			if (iconList != null) {
				icon = iconList.get(position);
			}
			
			// The square image is requested only when its URL is non-empty.
			if (!TextUtils.isEmpty(icon.img_square)) {
				ImageLoader.getInstance().displayImage(icon.img_square,holder.iconImage);
			}
			// A new click listener is attached on every bind, so a recycled cell carries the icon
			// it currently shows.
			holder.iconLayout.setOnClickListener(new IconGridClickListener(this,icon));
			holder.iconText.setText(icon.name);
			return convertView;
		}

		class IconViewHolder {
			private ImageView iconImage;
			private TextView iconText;
			private LinearLayout iconLayout;
		}
	}

    /**
     * Inflates the list header and caches its views in fields used by showRecommend, onClick and
     * the response callback.
     */
    private void initHeaderView(){
    	View headerView = LayoutInflater.from(context).inflate(R.layout.headerview_native_js_fragment, null);
    	locationFailLayout = (LinearLayout) headerView.findViewById(R.id.location_fail_layout);
    	locationFailText = (TextView) headerView.findViewById(R.id.location_fail_tv);
    	headerNativeLayout = (RelativeLayout) headerView.findViewById(R.id.header_native_layout);
    	bannerPager = (ViewPager) headerView.findViewById(R.id.slide_first_pager);
    	bannerIndicator = (IconPageIndicator) headerView.findViewById(R.id.indicator);
    	moreText = (TextView) headerView.findViewById(R.id.text_makeup_more);
    	moreText.setOnClickListener(this);
    	headerGridLayout =  (RelativeLayout) headerView.findViewById(R.id.header_slide_gridView_layout);
    	gridPager = (ViewPager) headerView.findViewById(R.id.slide_gridView_pager);
    	gridIndicator = (IconPageIndicator) headerView.findViewById(R.id.gridView_indicator);
    	// The header is added before the contest adapter is set, keeping it above the contest
    	// rows.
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
    	recommendLayoutOne.setOnClickListener(this);
    	recommendLayoutTwo.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_makeup_more:// 更多按钮
			// The more link and casual member ID come from the last applied index; parent type and
			// type are sent empty.
			openNativeUrl(makeupLinkMore, casualMemberId,cityName, "","");
			break;

		case R.id.recommend_layout_one:
			// Each recommendation case checks the list size first, so a click on a slot with no
			// matching entry does nothing.
			if(recommendList != null && recommendList.size() > 0){
				MakeupEntity entityOne = recommendList.get(0);
				statParams.put("makeupName", entityOne.name);
				DataUtil.getInstance().doStatistic(context, "Event_OnSiteService_Reconmmended_ID", statParams);
				openNativeUrl(entityOne.applink, casualMemberId,cityName, 
						String.valueOf(entityOne.parentType), 
						String.valueOf(entityOne.type));
			}
			break;

		case R.id.recommend_layout_two:
			if(recommendList != null && recommendList.size() > 1){
				MakeupEntity entityTwo = recommendList.get(1);
				statParams.put("makeupName", entityTwo.name);
				DataUtil.getInstance().doStatistic(context, "Event_OnSiteService_Reconmmended_ID", statParams);
				openNativeUrl(entityTwo.applink, casualMemberId,cityName, 
						String.valueOf(entityTwo.parentType), 
						String.valueOf(entityTwo.type));
			}
			break;
			
		case R.id.error_page_reload:
			// Reload sends a request only when a connection is reported; otherwise a toast is
			// shown and the error layout stays.
			if (HttpUtil.isNetWorking(context)) {
				loadData(true);
			} else {
				PrintUtil.showTextToast(context, "网络错误或无连接...");
			}
			break;
		case R.id.change_city_name:
			DataUtil.getInstance().doStatistic(context,"Event_Home_Choosecity_ID", null);
			Intent intentChoiceCity = new Intent(context,ChoiceCityActivity.class);
			// The label's current text, not the cityName field, is passed as the current city.
			intentChoiceCity.putExtra("now_city_name", changeCityName.getText().toString());
			// Without a stored location, the chooser gets error code 0 and the default city name
			// as the located city.
			int errorCode = location != null ? location.getErrorCode() : 0;
			intentChoiceCity.putExtra("error_code", errorCode);
			String locationCity = location != null ? location.getCity() : context.getString(R.string.default_cityname);
			intentChoiceCity.putExtra("location_city",locationCity);
			startActivity(intentChoiceCity);
			break;
		 case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Both pull-to-refresh and the initial beginRefreshing call in onCreate arrive here.
		boolean isStayLoading = true;
		loadData(isStayLoading);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false leaves load-more off, so the list reloads only through pull-to-refresh.
		return false;
	}

	private void loadData(boolean isStayLoading) {
		// The loading dialog stays up until the response callback dismisses it.
		loadingView.show();
		String memberId  = "";
		// Uses the process-wide casual member ID saved from an earlier reply, or an empty string
		// when none is known yet; the request is for the current cityName and its reply goes to
		// IndexResponseCallback.
		if(!TextUtils.isEmpty(ConstantUtil.casualMemberId)){
			memberId = ConstantUtil.casualMemberId;
		}
		IndexRequest requst = new IndexRequest(context,memberId, cityName);
		NetworkManager.getInstance(context).sendRequest(requst, 
				new IndexResponseCallback(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed so it does not outlive the activity's window.
		if (cityDialog != null) {
			cityDialog.dismiss();
		}
	}

	/**
	 * Handles the reply to uploadLocation's request: the tag carries the success flag, and on
	 * success a non-null GoldEntry result is shown as a gold toast. It holds only a weak reference
	 * to the context, so once that context is collected the reply does nothing.
	 */
	private static class GoldToastCallback implements ResponseListener {
		WeakReference<Context> contextRef;
		public GoldToastCallback(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		public void onResponse(NetResponse response, Object tag,
				NetError error) {
			Boolean success = (Boolean) tag;
			handleGoldResponse(response, success, error);

		}
		public void handleGoldResponse(NetResponse response,
				Boolean success, NetError error) {
			Context context = contextRef.get();
			if (context != null) {
				if (success) {
					GoldEntry entry = (GoldEntry) response.getResult();
					if (entry != null) {
						PrintUtil.doShowGoldToast(context, entry);
					}
				}
			}
		}

	}
	
	
	/**
	 * Applies an index reply to the page; the tag is the success flag, and when the weakly held
	 * activity is gone, no view is touched.
	 */
	private class IndexResponseCallback implements ResponseListener {
		WeakReference<MakeupNativeJsActivity> activityRef;
		public IndexResponseCallback(MakeupNativeJsActivity context) {
			activityRef = new WeakReference<MakeupNativeJsActivity>(context);
		}

		@Override
		public void onResponse(NetResponse response, Object tag,
				NetError error) {
			Boolean success = (Boolean) tag;
			handleIndexResponse(response, success, error);

		}
		public void handleIndexResponse(NetResponse response,
				Boolean success, NetError error) {
			MakeupNativeJsActivity activity = activityRef.get();
			if (activity != null) {
				NativeJsIndex index  = (NativeJsIndex) response.getResult();
				if (success) {
					activity.errorLayout.setVisibility(View.GONE);
					activity.refreshLayout.setVisibility(View.VISIBLE);
					if (index != null) {
						List<NativeBanner> tempBannerList = index.bannerList;
						// Banners are copied into the existing list rather than replacing it,
						// because BannerPagerAdapter reads this list object; the banner header
						// hides when the reply has none.
						bannerList.clear();
						if(tempBannerList != null && tempBannerList.size() > 0){
							bannerList.addAll(tempBannerList);
							headerNativeLayout.setVisibility(View.VISIBLE);
						}else{
							headerNativeLayout.setVisibility(View.GONE);
						}
						// The dot indicator shows only for two or more banners, and INVISIBLE
						// keeps its space in the layout; for example, one banner gives size 1, so
						// the indicator is hidden.
						if(bannerList.size() > 1){
							bannerIndicator.setVisibility(View.VISIBLE);
						}else{
							bannerIndicator.setVisibility(View.INVISIBLE);
						}
						casualMemberId = index.casualMemberId;
						makeupLinkMore = index.makeupLinkMore;
						// A non-empty casual member ID is stored in ConstantUtil and persisted, so
						// the next loadData sends it; an empty one leaves the earlier ID in place.
						if(!TextUtils.isEmpty(index.casualMemberId)){
							ConstantUtil.casualMemberId = index.casualMemberId;
							ShareSaveUtil.doSaveCasualMemberId(context, index.casualMemberId);
						}
						iconMenuList = index.iconMenuList;
						recommendList = index.makeupRecommendList;
						contestList = index.contestList;
						cityList = index.cityList;
						// Only a non-empty city list overwrites the stored "CITY" value for this
						// user.
						if(cityList != null && cityList.size() > 0){
							KVDao.doSetValue("CITY", cityList, userId);
						}
						contestAdapter.setGroups((ArrayList<GroupContest>) contestList,casualMemberId,cityName,"","");
						// showRecommend creates bannerAdapter, so it is set for the notify that
						// follows; without recommendations, an existing banner adapter is only
						// notified, and before any adapter exists nothing is notified.
						if (recommendList != null
								&& recommendList.size() > 0) {
							showRecommend();
							bannerAdapter.notifyDataSetChanged();
						} else if (bannerAdapter != null) {
							bannerAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// On failure the page falls back to an index stored under
					// "MakeupNativeJsProtocol"; it is applied like a fresh reply, except that the
					// banner header and indicator visibility are left unchanged.
					NativeJsIndex protocol =  (NativeJsIndex) SharePrefUtil.getObj(context, "MakeupNativeJsProtocol");
					if (protocol != null) {
						List<NativeBanner> tempBannerList = protocol.bannerList;
						bannerList.clear();
						if(tempBannerList != null){
							bannerList.addAll(tempBannerList);
						}
						casualMemberId = protocol.casualMemberId;
						makeupLinkMore = protocol.makeupLinkMore;
						if(!TextUtils.isEmpty(protocol.casualMemberId)){
							ConstantUtil.casualMemberId = protocol.casualMemberId;
							ShareSaveUtil.doSaveCasualMemberId(context, protocol.casualMemberId);
						}
						iconMenuList = protocol.iconMenuList;
						recommendList = protocol.makeupRecommendList;
						contestList = protocol.contestList;
						cityList = protocol.cityList;
						if(cityList != null && cityList.size() > 0){
							KVDao.doSetValue("CITY", cityList, userId);
						}
						contestAdapter.setGroups((ArrayList<GroupContest>) contestList,casualMemberId,cityName,"","");
						if (recommendList != null
								&& recommendList.size() > 0) {
							showRecommend();
							bannerAdapter.notifyDataSetChanged();
						} else if (bannerAdapter != null) {
							bannerAdapter.notifyDataSetChanged();
						}
					} else {
						// With no cached index, the error layout replaces the list, and the reload
						// button can retry.
						activity.errorLayout.setVisibility(View.VISIBLE);
						refreshLayout.setVisibility(View.GONE);
					}
				}
				// Runs after success and failure alike, ending the refresh animation and removing
				// the loading and blur overlays.
				refreshLayout.endRefreshing();
				loadingView.dismissLoading();
				blurLayout.setVisibility(View.GONE);
			}
		}
	}

	/** 打开原生页面 */
	final void openNativeUrl(String url,String casualMemberId, String cityName, String parentType,
			String type) {
		// An empty URL opens nothing. The ID used is the stored SOA ID, or the stored casual
		// member ID when that is empty; ConstantlyUtil.string2Unicode combines the URL with that
		// ID, the city, the parent type and the type, and its result is handed to NativeActivity
		// as "nativeUrl".
		if(!TextUtils.isEmpty(url)){
			String tempSoaId = ShareSaveUtil.doGetSoaID(context);
			if(TextUtils.isEmpty(tempSoaId)){
				tempSoaId = ShareSaveUtil.doGetCasualMemberId(context);
			}
			Intent intent = new Intent(context,NativeActivity.class);
			url = ConstantlyUtil.string2Unicode(url, tempSoaId,cityName,parentType,type);
			intent.putExtra("nativeUrl", url);
			context.startActivity(intent);
		}
	}

	private void checkCityChange(String cityName){
		// Example: saved city "A" and intent city "B" show the dialog and set the dont-show flag.
		// With no city in the intent, equals(null) is false, so the dialog also shows whenever
		// savedCity is non-empty. Otherwise the label and cityName take the stored location's
		// city, or the default name when there is no location.
		if(!TextUtils.isEmpty(savedCity) && !savedCity.equals(cityName)){
			// 弹出对话框提示用户是否切换城市
			showCityDifferentDialog(cityName, savedCity);
        	//改变城市的状态显示
        	ShareSaveUtil.doEditBoolean(context,
        			"city_different_dialog_dont_show", true);
		}else{			
			// 城市未改变：显示定位城市
			if(location != null){
				locationCity = location.getCity();
				this.cityName = location.getCity();
				
			}else{
				locationCity = getResources().getString(R.string.default_cityname);
				this.cityName = getResources().getString(R.string.default_cityname);
			}
			changeCityName.setText(locationCity);
			// Here cityName is the parameter, which shadows the field, so the value saved under
			// "City" is the city passed in rather than the location city just assigned to
			// this.cityName.
			ShareSaveUtil.doEditString(context, "City", cityName);
		}
	}
	
	/** 城市选择后更新显示的城市 */
	public void onEventMainThread(StringHolder stringHolder) {
		// A null holder is ignored; an empty value puts the default city name on the label while
		// cityName keeps the empty value for the next request.
		if (stringHolder != null) {
			cityName = stringHolder.value;
			changeCityName.setText(TextUtils.isEmpty(cityName) ? context.getString(R.string.default_cityname) : cityName);
		}
	}
	
	/** 显示对话框：切换城市 */
	private void showCityDifferentDialog(String cityName,String savedCityName) {
		// The message template receives the new city, the saved city, then the new city again; the
		// listener receives the saved and new names.
		cityDialog = new ConfirmDialog(context, getString(R.string.dialog_no_same_city,
				cityName,savedCityName,cityName),
				new ServiceCityDialogListener(this, savedCityName, cityName));
		
		// show runs only when this dialog is not already showing, and touches outside the dialog
		// cannot cancel it.
		if (!cityDialog.isShowing()) {
			cityDialog.show();
			cityDialog.setCanceledOnTouchOutside(false);
		}
	}
	
	/** 显示定位失败 */
	private void showLocationFail(String text) {
		locationFailLayout.setVisibility(View.VISIBLE);
		locationFailText.setText(text);
		// LocationFailHideRunnable is posted to run after 3000 ms on a Handler tied to the calling
		// thread's looper.
		new Handler().postDelayed(new LocationFailHideRunnable(this), 3000);
	}

	/** 上报设备信息与定位 */
	private void uploadLocation(AMapLocation location) {
		// Sends the device serial, the push registration ID, a true flag, the location and 0 in
		// one PushTokenUpdateRequest; the reply goes to GoldToastCallback, which shows a gold
		// toast on success.
		PushTokenUpdateRequest request = new PushTokenUpdateRequest(
				Build.SERIAL,
				PushAgent.getInstance(context).getRegistrationId(),
				true,
				location,
				0
		);
		NetworkManager.getInstance(context).sendRequest(request,
				new GoldToastCallback(context));
	}
	
}
