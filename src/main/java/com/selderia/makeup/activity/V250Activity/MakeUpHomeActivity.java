/*
 * Shows a user's makeup bag page. onCreate binds views, builds the loading dialog and adapters,
 * then requestMakeupData sends a pack-index request whose listener receives this activity. Loaded
 * data lives in shared fields such as homeEntry, seriesList, homeCosmetics and courseEntry, which
 * the fill methods, the two list adapters and the click handlers all read. EventBus events and a
 * broadcast receiver set needReload, and onResume then posts message 13 to the handler.
 * Pull-to-refresh only reveals the detail layout and arms the scroll animation. Background threads
 * started here are each given this activity.
 */
package com.selderia.makeup.activity.V250Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.event.BrandChangedEvent;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeriesHome;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.v250Beans.GalleryRecyclerViewBean;
import com.selderia.makeup.beans.v250Beans.MakeUpCourseHomeEntry;
import com.selderia.makeup.beans.v250Beans.MakeUpHomeBrandlistEntry;
import com.selderia.makeup.beans.v250Beans.MakeUpHomeEntry;
import com.selderia.makeup.beans.v250Beans.SeriesNewEntity;
import com.selderia.makeup.event.CosmeticsDeletedEvent;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.cosmetics.MatchingCourseRequest;
import com.selderia.makeup.network.api.cosmetics.PackIndexRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MakeUpUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.ChartView;
import com.selderia.makeup.view.DefineScrollView;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PieChartView;
import com.selderia.makeup.view.GrapeGridView;
import com.selderia.makeup.view.SelfSignListView;
import com.selderia.makeup.view.fitchart.FitChart;
import com.selderia.makeup.view.makeupbags.GalleryAdapter;
import com.selderia.makeup.view.makeupbags.GalleryRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/***
 *    v250 化妆包首页
 */

public class MakeUpHomeActivity extends FragmentActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,ActivityAdapter.OnItemClickListener ,MakeupRecommendAdapter.OnItemClickListener,BrandAdapter.OnItemClickListener , DefineScrollView.ScrollListener{
	 /**
	  * Built in onCreate with one placeholder image for loading, empty URI and failure, and cached
	  * both in memory and on disk.
	  */
	 DisplayImageOptions imageOptions;
	
	 /**** 进度 **/
	com.selderia.makeup.view.LoadingDialog loadingDialog;
	
	/**** 顶部布局信息 **/
	@InjectView(R.id.swipeRefreshLayout)
	BGARefreshLayout swipeRefreshLayout;
	
	/**
	 * Read from the intent in onCreate; when non-empty, requestMakeupData loads this user's bag
	 * instead of the saved login id and titles the page with userName.
	 */
	private String otherUserId;
	private String userName;
	
	/**** 操作布局信息 **/
	private LinearLayout addLayout;
	private LinearLayout editLayout;

	/**** 头部布局信息 **/
	// 推荐化妆布局
	private ImageView cosmeticImage1, cosmeticImage2;
	private ImageView flagImage1, flagImage2;
	private TextView  brandName1,brandName2;
	private TextView  seriesName1,seriesName2;
	private TextView colorName1, colorName2;
	// 彩妆色系view
	private PieChartView colorPie1, colorPie2;
	
	TextView makeupName;
	TextView billMoreText;
	private TextView changeText;
	RelativeLayout billDefaultLayout;
	RelativeLayout haveMakeupLayout;
	LinearLayout billMoreLayout;
	ImageView defaultImage;
	
	
	private SelfSignListView activityListView;
	ActivityListAdapter activityAdapter;
	RelativeLayout activityLayout;
	
	// 化妆包概要
	FitChart fitChart;
	TextView chartNumberText;
	private TextView chartPriceText;
	TextView textOne, textTwo, textThree, textFour, textFive, textSix,
			textSeven, textEight;

	private GrapeGridView brandGridView;
	CosmeticsAdapter cosmeticsAdapter;
	
	private ImageView showOrHideImage;
	private TextView monthText, moneyText, overText;
	TextView monthTexts, moneyTexts, overTexts;

	GalleryRecyclerView galleryView;
	GalleryAdapter<MakeUpHomeBrandlistEntry> galleryAdapter;

	@InjectView(R.id.chart1)
	ChartView mChart;

	/*********** 更多布局 ********/
	private DefineScrollView scrollView;
	View blurLayout;
	// 化妆包详情
	RelativeLayout bagsDetailLayout;

	/**** 事件 **/

	// 返回按钮
	private View.OnClickListener titleLeftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	// 右侧按钮
	private View.OnClickListener titleRightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**** 全局变量 **/
	Context context;
	// 推荐化妆bitmap
	Bitmap maskBitmap;
	// 推荐课程bitmap
	Bitmap courseMaskBitmap;
	// 用户五官
	LinkedList<MaskEntry> maskList;
	// 用户化妆包数据
	MakeUpHomeEntry homeEntry;
	// 当前选择的化妆品
	List<CosmeticsOfSeries> seriesList;
	// 课程推荐数据
	MakeUpCourseHomeEntry courseEntry;

	/***** 画廊控件的使用 **/
	private List<GalleryRecyclerViewBean> galleryItems = new ArrayList<GalleryRecyclerViewBean>();
	/**
	 * Twenty placeholder icons; initDataViews turns each into a gallery bean named after its
	 * index, so the names run from 0km to 19km.
	 */
	private int[] imageResIds = { R.mipmap.ic_launcher, R.mipmap.ic_launcher,
			R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
			R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
			R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
			R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
			R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
			R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
			R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher };
	
	/**
	 * Stays true until the first changeMakeupCourse call; that call starts from homeEntry's
	 * course, and later calls start from the latest courseEntry.
	 */
	private boolean isFirstRequest = true;
	
	private boolean isReady = true;
	
	/**
	 * Course id sent with MatchingCourseRequest; kept between calls, so it holds its previous
	 * value when courseEntry has no course.
	 */
	private String courseId;
	
	/**
	 * Set by pull-to-refresh; onScrollChanged animates only while it is true.
	 */
	boolean needRefresh = false;
	
	/**
	 * Set by deletion and brand events and by the camera-finish broadcast; onResume posts message
	 * 13 while it is true.
	 */
	boolean needReload = false;
	
	private int pageCount = 0;
	
	/**
	 * When false, the brand grid shows at most four cosmetics; the show/hide icon flips it.
	 */
	private boolean showAllCosmetics = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makeup_home_activity);
		// context must be set before any call below that passes it.
		context = this;
		// Paired with unregister in onDestroy; the onEventMainThread handlers receive nothing
		// before this call.
		de.greenrobot.event.EventBus.getDefault().register(this);

		DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Pageview_ID", null);
		// Fills swipeRefreshLayout and mChart, so it must come before setDelegate below
		// dereferences swipeRefreshLayout.
		Views.inject(this);

		/**
		 * 获取图片，进行加载
		 * */
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.img_default_show)
				.showImageForEmptyUri(R.mipmap.img_default_show)
				.showImageOnFail(R.mipmap.img_default_show)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// 设置下拉刷新代理
		swipeRefreshLayout.setDelegate(this);
		// 为BGARefreshLayout 设置自定义的下拉刷新视图
		swipeRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));

		// The receiver is unregistered in onDestroy; it only marks needReload.
		registerFinishReceiver();

		loadingDialog = new LoadingDialog(context,
				R.mipmap.loadingw);

		// requestMakeupData shows this dialog, so it must exist first; back presses and outside
		// touches cannot dismiss it.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);

		// 获取他人的属性信息
		otherUserId = getIntent().getStringExtra(ConstantUtil.OTHER_USERID);
		userName = getIntent().getStringExtra(ConstantUtil.USER_NAME);

		// The order matters. initDataViews creates cosmeticsAdapter while homeEntry is still null,
		// initViews binds the recommendation slots that fillRecommendCourses writes, and
		// requestMakeupData needs loadingDialog and otherUserId already set.
		initDataViews();
		initViews();
		initListeners();
		requestMakeupData();
	}

	/**
	 * 初始化各个视图控件
	 * */
	private void initViews() {

		
		
		// 化妆课程展示
		findViewById(R.id.ll_cosmetic_one).setOnClickListener(this);
		findViewById(R.id.ll_cosmetic_two).setOnClickListener(this);
		cosmeticImage1 = (ImageView) findViewById(R.id.img_cosmetic_recommend1);
		cosmeticImage2 = (ImageView) findViewById(R.id.img_cosmetic_recommend2);
		flagImage1 = (ImageView) findViewById(R.id.img_mine_flag1);
		flagImage2 = (ImageView) findViewById(R.id.img_mine_flag2);
		brandName1 = (TextView) findViewById(R.id.tv_brand_name1);
		brandName2 = (TextView) findViewById(R.id.tv_brand_name2);
		seriesName1 = (TextView) findViewById(R.id.tv_brand_series_name1);
		seriesName2 = (TextView) findViewById(R.id.tv_brand_series_name2);
		colorName1 = (TextView) findViewById(R.id.tv_color_name1);
		colorName2 = (TextView) findViewById(R.id.tv_color_name2);
		colorPie1 = (PieChartView) findViewById(R.id.pcv_color_view1);
		colorPie2 = (PieChartView) findViewById(R.id.pcv_color_view2);
		// Recommendation swatches are 34 by 34, grid item swatches 30 by 30 and legend swatches 15
		// by 15.
		colorPie1.init(context, 34, 34);
		colorPie2.init(context, 34, 34);
	}

	/**
	 * 初始化数据
	 * */
	private void initDataViews() {

		// 底部画廊展示
		for (int i = 0; i < imageResIds.length; i++) {
			// One bean per icon; galleryItems is never cleared, so each call adds twenty more.
			GalleryRecyclerViewBean bean = new GalleryRecyclerViewBean();
			bean.setImg(imageResIds[i]);
			bean.setName(i + "km");
			galleryItems.add(bean);
		}

		brandGridView = (GrapeGridView) findViewById(R.id.recyclerview_activity_makeup_home_brand_choice);
		addLayout = (LinearLayout) findViewById(R.id.iv_activity_makeup_home_add);
		addLayout.setOnClickListener(this);
		makeupName = (TextView) findViewById(R.id.makeup_name);
		changeText = (TextView) findViewById(R.id.tv_activity_makeup_home_change);
		changeText.setOnClickListener(this);
		defaultImage = (ImageView) findViewById(R.id.iv_activity_makeup_home_default);
		defaultImage.setOnClickListener(this);
		billMoreText = (TextView) findViewById(R.id.tv_activity_makeup_home_bill_more);
		billMoreText.setOnClickListener(this);
		billDefaultLayout = (RelativeLayout) findViewById(R.id.ll_activity_makeup_home_bill_more_default);
		haveMakeupLayout = (RelativeLayout) findViewById(R.id.have_makeup_layout);
		billMoreLayout = (LinearLayout) findViewById(R.id.ll_activity_makeup_home_bill_more);
		editLayout = (LinearLayout) findViewById(R.id.tv_activity_makeup_home_edit);
		editLayout.setOnClickListener(this);
		
		activityListView = (SelfSignListView) findViewById(R.id.recyclerView_activity_makeup_home_activity);
		// 设置数据适配器
		activityAdapter=new ActivityListAdapter(context);
		activityListView.setAdapter(activityAdapter);
		
		ItemClickListener listener=new ItemClickListener();
		activityListView.setOnItemClickListener(listener);
		
		activityLayout = (RelativeLayout) findViewById(R.id.rel_activity_makeup_home_activity);
		

		// 更多布局
		scrollView = (DefineScrollView) findViewById(R.id.scroll_view_makeup_home);
		// Scroll changes are delivered to onScrollChanged.
		scrollView.setScrollListener(this);
		bagsDetailLayout = (RelativeLayout) findViewById(R.id.rel_makeup_home_bags_detailed);
		fitChart = (FitChart) findViewById(R.id.fitChart);
		fitChart.setOnClickListener(this);
		textOne = (TextView) findViewById(R.id.tv__view_makeup_home_text_one);
		textTwo = (TextView) findViewById(R.id.tv__view_makeup_home_text_two);
		textThree = (TextView) findViewById(R.id.tv__view_makeup_home_text_three);
		textFour = (TextView) findViewById(R.id.tv__view_makeup_home_text_four);
		textFive = (TextView) findViewById(R.id.tv__view_makeup_home_text_five);
		textSix = (TextView) findViewById(R.id.tv__view_makeup_home_text_six);
		textSeven = (TextView) findViewById(R.id.tv__view_makeup_home_text_seven);
		textEight = (TextView) findViewById(R.id.tv__view_makeup_home_text_eight);
		chartPriceText = (TextView) findViewById(R.id.tv_makeup_home_chart_price);
		chartNumberText = (TextView) findViewById(R.id.tv_makeup_home_chart_number);
		PieChartView pieOne = (PieChartView) findViewById(R.id.pie_view_makeup_home_one);
		PieChartView pieTwo = (PieChartView) findViewById(R.id.pie_view_makeup_home_two);
		PieChartView pieThree = (PieChartView) findViewById(R.id.pie_view_makeup_home_three);
		PieChartView pieFour = (PieChartView) findViewById(R.id.pie_view_makeup_home_four);
		PieChartView pieFive = (PieChartView) findViewById(R.id.pie_view_makeup_home_five);
		PieChartView pieSix = (PieChartView) findViewById(R.id.pie_view_makeup_home_six);
		PieChartView pieSeven = (PieChartView) findViewById(R.id.pie_view_makeup_home_seven);
		PieChartView pieEight = (PieChartView) findViewById(R.id.pie_view_makeup_home_eight);
		// Eight local legend swatches, each set to one fixed colour below; they are not kept in
		// fields.
		pieOne.init(context, 15, 15);
		pieTwo.init(context, 15, 15);
		pieThree.init(context, 15, 15);
		pieFour.init(context, 15, 15);
		pieFive.init(context, 15, 15);
		pieSix.init(context, 15, 15);
		pieSeven.init(context, 15, 15);
		pieEight.init(context, 15, 15);
		pieOne.setColors(new int[] { Color.parseColor("#8a000f") });
		pieTwo.setColors(new int[] { Color.parseColor("#fbc79f") });
		pieThree.setColors(new int[] { Color.parseColor("#523a3d") });
		pieFour.setColors(new int[] { Color.parseColor("#984d4c") });
		pieFive.setColors(new int[] { Color.parseColor("#48413d") });
		pieSix.setColors(new int[] { Color.parseColor("#e56c5b") });
		pieSeven.setColors(new int[] { Color.parseColor("#7b5548") });
		pieEight.setColors(new int[] { Color.parseColor("#deac9d") });

		monthText = (TextView) findViewById(R.id.month_textview);
		moneyText = (TextView) findViewById(R.id.money_textview);
		overText = (TextView) findViewById(R.id.over_textview);
		monthTexts = (TextView) findViewById(R.id.month_textviews);
		moneyTexts = (TextView) findViewById(R.id.money_textviews);
		overTexts = (TextView) findViewById(R.id.over_textviews);
		galleryView = (GalleryRecyclerView) findViewById(R.id.gallery);

		showOrHideImage = (ImageView) findViewById(R.id.show_or_hide_type);
		showOrHideImage.setOnClickListener(this);
		blurLayout = findViewById(R.id.blur_layout);
		// Created while homeEntry and seriesList are null, so the grid is empty until
		// updateBrandCosmetics runs.
		cosmeticsAdapter = new CosmeticsAdapter(context, homeEntry);
		brandGridView.setAdapter(cosmeticsAdapter);
	}

	/**
	 * 初始化监听事件
	 * */
	private void initListeners() {

	}

	/**
	 * 请求化妆包数据
	 */
	final void requestMakeupData() {
		// Defaults to the saved login id; a non-empty otherUserId from the intent replaces it
		// below.
		String userId = ShareSaveUtil.doGetUserID(this);
		// 是否为其他人的化妆包
		if (!TextUtils.isEmpty(otherUserId)) {
			userId = otherUserId;
			String name = userName;
			// Names longer than six characters keep their first six followed by "...". For
			// example, an eight-character name shows six characters and the ellipsis.
			if (!TextUtils.isEmpty(userName) && userName.length() > 6) {
				name = userName.substring(0, 6) + "...";
			}
			TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "",
					name + "的" + getString(R.string.main_bags_title), "",
					titleLeftListener, titleRightListener);
		} else {
			TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "",
					"我的化妆包", "", titleLeftListener, titleRightListener);
		}
		// With neither a saved id nor an other-user id, nothing is requested and the dialog never
		// shows.
		if (!TextUtils.isEmpty(userId)) {
			loadingDialog.show();
			// 获取化妆包信息
			PackIndexRequest packIndexRequest = new PackIndexRequest(userId);
			// The reply goes to HomeResponseListener, which is given this activity and the
			// request.
			NetworkManager.getInstance(context).sendRequest(packIndexRequest,
					new HomeResponseListener(this, packIndexRequest));
		}
	}

	/*************************** 填充数据信息 ********************************/

	/**
	 * 主页推荐课程填充
	 * */

	private List<CosmeticsOfSeriesHome> homeCosmetics = new ArrayList<CosmeticsOfSeriesHome>();
	/**
	 * Reorders the entry so chosen cosmetics come first, appends it to homeCosmetics, then fills
	 * recommendation slot one from entry 0 and slot two from entry 1. The flag argument is not
	 * read.
	 */
	void fillRecommendCourses(MakeUpRecommendCourseListEntry entry, boolean flag) {
		if(entry != null && entry.cosmeticsList!= null && entry.cosmeticsList.size() > 0){
			List<CosmeticsOfSeriesHome> choosedCourseList = new ArrayList<CosmeticsOfSeriesHome>();
			// Walking backwards while inserting at index 0 keeps the chosen items in their
			// original order. For example, [A, B*, C, D*] gives chosen [B, D] and rest [A, C], so
			// the final list is [B, D, A, C].
			for(int i=entry.cosmeticsList.size()-1;i>=0;i--){
				CosmeticsOfSeriesHome item = entry.cosmeticsList.get(i);
				// isChoosed is a Boolean, so null counts as not chosen.
				if(item.isChoosed != null && item.isChoosed){
					choosedCourseList.add(0, item);
					entry.cosmeticsList.remove(item);
				}
			}
			if(choosedCourseList.size() > 0){
				entry.cosmeticsList.addAll(0, choosedCourseList);
			}
			// This appends rather than replaces, so the slots below always read entries 0 and 1 of
			// the accumulated list.
			homeCosmetics.addAll(entry.cosmeticsList);
		}
		if (homeCosmetics.size() > 0) {
			// With exactly one entry, only slot one is written and slot two keeps its previous
			// content.
			if(homeCosmetics.size() == 1){
				CosmeticsOfSeriesHome cosmeticsOfSeriesHome = homeCosmetics.get(0);
				if(cosmeticsOfSeriesHome != null){
					// Each view is written only when its value is present, so a missing image,
					// brand, name, colour name or colours leaves what the view already showed.
					if(cosmeticsOfSeriesHome.cosmeticsSeries != null && cosmeticsOfSeriesHome.cosmeticsSeries.image != null && !TextUtils.isEmpty(cosmeticsOfSeriesHome.cosmeticsSeries.image.image)){
						ImageLoader.getInstance().displayImage(
								cosmeticsOfSeriesHome.cosmeticsSeries.image.image, cosmeticImage1);
					}
					if(cosmeticsOfSeriesHome.isChoosed != null && cosmeticsOfSeriesHome.isChoosed){
						flagImage1.setVisibility(View.VISIBLE);
					}else{
						flagImage1.setVisibility(View.GONE);
					}
					if(cosmeticsOfSeriesHome.cosmeticsBrand != null && !TextUtils.isEmpty(cosmeticsOfSeriesHome.cosmeticsBrand.ename)){
						brandName1.setText(cosmeticsOfSeriesHome.cosmeticsBrand.ename);
					}
					if(!TextUtils.isEmpty(cosmeticsOfSeriesHome.name)){
						seriesName1.setText(cosmeticsOfSeriesHome.name);
					}
					if(!TextUtils.isEmpty(cosmeticsOfSeriesHome.colorName)){
						colorName1.setText(cosmeticsOfSeriesHome.colorName);
					}
					if(cosmeticsOfSeriesHome.colors != null){
						colorPie1.setColors(cosmeticsOfSeriesHome.colors);
					}
				}
				
			}else{
				// Two or more entries fill both slots from indexes 0 and 1; any later entries are
				// not shown.
				CosmeticsOfSeriesHome cosmeticsOfSeriesHome = homeCosmetics.get(0);
				if(cosmeticsOfSeriesHome != null){
					if(cosmeticsOfSeriesHome.cosmeticsSeries != null && cosmeticsOfSeriesHome.cosmeticsSeries.image != null && !TextUtils.isEmpty(cosmeticsOfSeriesHome.cosmeticsSeries.image.image)){
						ImageLoader.getInstance().displayImage(
								cosmeticsOfSeriesHome.cosmeticsSeries.image.image, cosmeticImage1);
					}
					if(cosmeticsOfSeriesHome.isChoosed != null && cosmeticsOfSeriesHome.isChoosed){
						flagImage1.setVisibility(View.VISIBLE);
					}else{
						flagImage1.setVisibility(View.GONE);
					}
					if(cosmeticsOfSeriesHome.cosmeticsBrand != null && !TextUtils.isEmpty(cosmeticsOfSeriesHome.cosmeticsBrand.ename)){
						brandName1.setText(cosmeticsOfSeriesHome.cosmeticsBrand.ename);
					}
					if(cosmeticsOfSeriesHome.cosmeticsBrand != null && !TextUtils.isEmpty(cosmeticsOfSeriesHome.cosmeticsBrand.ename)){
						brandName1.setText(cosmeticsOfSeriesHome.cosmeticsBrand.ename);
					}
					if(!TextUtils.isEmpty(cosmeticsOfSeriesHome.name)){
						seriesName1.setText(cosmeticsOfSeriesHome.name);
					}
					if(!TextUtils.isEmpty(cosmeticsOfSeriesHome.colorName)){
						colorName1.setText(cosmeticsOfSeriesHome.colorName);
					}
					if(cosmeticsOfSeriesHome.colors != null){
						colorPie1.setColors(cosmeticsOfSeriesHome.colors);
					}
				}
				CosmeticsOfSeriesHome cosmeticsOfSeriesHome2 = homeCosmetics.get(1);
				if(cosmeticsOfSeriesHome2 != null){
					if(cosmeticsOfSeriesHome2.cosmeticsSeries != null && cosmeticsOfSeriesHome2.cosmeticsSeries.image != null && !TextUtils.isEmpty(cosmeticsOfSeriesHome2.cosmeticsSeries.image.image)){
						ImageLoader.getInstance().displayImage(
								cosmeticsOfSeriesHome2.cosmeticsSeries.image.image, cosmeticImage2);
					}
					if(cosmeticsOfSeriesHome2.isChoosed != null && cosmeticsOfSeriesHome2.isChoosed){
						flagImage2.setVisibility(View.VISIBLE);
					}else{
						flagImage2.setVisibility(View.GONE);
					}
					if(cosmeticsOfSeriesHome2.cosmeticsBrand != null && !TextUtils.isEmpty(cosmeticsOfSeriesHome2.cosmeticsBrand.ename)){
						brandName2.setText(cosmeticsOfSeriesHome2.cosmeticsBrand.ename);
					}
					if(!TextUtils.isEmpty(cosmeticsOfSeriesHome2.name)){
						seriesName2.setText(cosmeticsOfSeriesHome2.name);
					}
					if(!TextUtils.isEmpty(cosmeticsOfSeriesHome2.colorName)){
						colorName2.setText(cosmeticsOfSeriesHome2.colorName);
					}
					if(cosmeticsOfSeriesHome2.colors != null){
						colorPie2.setColors(cosmeticsOfSeriesHome2.colors);
					}
				}
			}
		}
		
	}

	/** 处理点击事件 */
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.navibar_title_left_btn:
			this.finish();
			break;
		// Each slot opens the detail page for the same homeCosmetics index it displays. The size
		// check and the non-null Id guard against a tap before data arrives.
		case R.id.ll_cosmetic_one:
			if (homeCosmetics.size() > 0) {
				CosmeticsOfSeriesHome cosmeticsOfSeriesHome = homeCosmetics.get(0);
				if (cosmeticsOfSeriesHome != null && cosmeticsOfSeriesHome.Id != null) {
					intent = new Intent(context, BagsCosmeticDetailActivity.class);
					bundle = new Bundle();
					bundle.putSerializable("cosmeticsId", cosmeticsOfSeriesHome.Id);
					bundle.putSerializable("seriesId", cosmeticsOfSeriesHome.seriesId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_cosmetic_two:
			if (homeCosmetics.size() > 1) {
				CosmeticsOfSeriesHome cosmeticsOfSeriesHome = homeCosmetics.get(1);
				if (cosmeticsOfSeriesHome != null && cosmeticsOfSeriesHome.Id != null) {
					intent = new Intent(context, BagsCosmeticDetailActivity.class);
					bundle = new Bundle();
					bundle.putSerializable("cosmeticsId", cosmeticsOfSeriesHome.Id);
					bundle.putSerializable("seriesId", cosmeticsOfSeriesHome.seriesId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			break;
		case R.id.tv_activity_makeup_home_edit:
			// 统计编辑按钮点击
			DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Sample_edit_ID", null);
			// homeEntry is passed whole as a Serializable extra; before data loads, the tap only
			// records the statistic.
			if(homeEntry != null){
				intent = new Intent(context, MakeUpMoreEditActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("MakeUpEdit", homeEntry);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.iv_activity_makeup_home_add:
			// 统计添加按钮点击
			DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Sample_Add_Top_ID", null);
			startActivity(new Intent(context, AddBrandActivity.class));// 添加品牌
			break;
		// 更多信息
		case R.id.show_or_hide_type:
			// Flips the flag and swaps the icon to match; notifyDataSetChanged makes getCount read
			// the new flag, which switches between four and all items.
			if(showAllCosmetics){
				showAllCosmetics = false;
			}else{
				showAllCosmetics = true;
			}
			if(showAllCosmetics){
				showOrHideImage.setImageResource(R.mipmap.icon_hide_cosmetic);
			}else{
				showOrHideImage.setImageResource(R.mipmap.icon_show_cosmetic);
			}
			cosmeticsAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_activity_makeup_home_bill_more:
			// 统计账单更多按钮点击
			DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Bill_Region_ID", null);
			if(homeEntry != null){
				intent = new Intent(context, MakeUpMoreBillActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("MakeUpMoreBill", homeEntry);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.iv_activity_makeup_home_default:
			// 统计推荐图片点击
			DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Region_ID", null);
			// Opens the course detail only when the loaded entry has a course with a non-null id.
			if(homeEntry != null){
				if(homeEntry.course != null && homeEntry.course.Id != null){
					intent = new Intent(context, MakeUpDetailNewActivity.class);
					intent.putExtra("MakeupItemId", homeEntry.course.Id);
					context.startActivity(intent);
				}
			}
			break;
		case R.id.tv_activity_makeup_home_change:
			changeMakeupCourse();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刷新按钮更换图片
	 * */
	private void changeMakeupCourse(){
		// Uses the saved login id, not otherUserId, and needs a loaded homeEntry with a course;
		// otherwise the tap does nothing.
		String userId = ShareSaveUtil.doGetUserID(this);
		if(!TextUtils.isEmpty(userId) && homeEntry != null && homeEntry.course != null){
			// The first call starts from homeEntry's course. Later calls use the latest
			// courseEntry's course, or the previous courseId when courseEntry has no course. The
			// reply goes to CourseHomeResponseCallback with this activity.
			if(isFirstRequest){
				courseId = homeEntry.course.Id;
				isFirstRequest = false;
			}else{
				if(courseEntry != null && courseEntry.course != null){
					courseId = courseEntry.course.Id;
				}
			}
			MatchingCourseRequest request = new MatchingCourseRequest(userId, courseId);
			NetworkManager.getInstance(context).sendRequest(request, new CourseHomeResponseCallback(this, request));
		}
	}
	
	/** 顶部刷新控件事件监听 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Pull-to-refresh does not re-request data. It reveals the detail layout, sets needRefresh
		// for onScrollChanged and closes the refresh header straight away.
		DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Detailedlist_Pageview_ID", null);
		// 执行事件处理。
		bagsDetailLayout.setVisibility(View.VISIBLE);
		needRefresh = true;
		swipeRefreshLayout.endRefreshing();
	}

	/** 底部加载控件事件监听 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells the layout there is nothing more to load, so it never enters the
		// load-more state.
		return false;
	}

	/**
	 * 填充化妆包数据
	 * */
	void fillHomeEntry(MakeUpHomeEntry entry) {
		// entry must be non-null. Writes the month, monthly spend and cost ratio; a null total fee
		// is shown as 0元. The line chart is built only when both the money and month lists are
		// present.
		monthText.setText(getResources().getString(R.string.makeup_month_tv,
				entry.month + ""));
		moneyText.setText(entry.monthMoney + "元");
		if(entry.cosmeticTotalFee != null){
			chartPriceText.setText(entry.cosmeticTotalFee + "元");
		}else{
			chartPriceText.setText("0元");
		}
		overText.setText(entry.monthCostRatio);

		if(entry.lineChartMoneyList != null && entry.lineChartMonthList != null){

			// Each month gets 月 appended, so 3 becomes 3月; the Y axis uses fixed ticks of 0, 500,
			// 1000 and 1500.
			List<String> xValue = new ArrayList<String>();
			for (String item : entry.lineChartMonthList) {
				xValue.add(item + "月");
			}
			
			List<Integer> yValue = new ArrayList<Integer>();
			yValue.add(0);
			yValue.add(500);
			yValue.add(1000);
			yValue.add(1500);
			List<Integer> price = entry.lineChartMoneyList;
			
			Map<String, Integer> map = new HashMap<String, Integer>();
			// Values above 1500 are capped for plotting, so 2300 is stored as 1500, while the raw
			// price list is also passed to the chart. The price list needs at least as many
			// entries as there are months, and a repeated month label keeps only its last value in
			// the map.
			for(int i=0;i<xValue.size();i++){
				Integer number = (price.get(i) > 1500) ? 1500 : price.get(i);
				map.put(xValue.get(i), number);
			}
			mChart.setData(map,xValue,yValue, price);
		}
	}
	
	@Override
	public void onItemClick2(View view, int position) {
		// position indexes seriesList, the same list the brand grid shows; nothing opens when the
		// item or its Id is null.
		CosmeticsOfSeries cosmeticsOfSeriesHome = seriesList.get(position);
		if(cosmeticsOfSeriesHome != null && cosmeticsOfSeriesHome.Id != null){
			Intent intent = new Intent(context,
					BagsCosmeticDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("cosmeticsId", cosmeticsOfSeriesHome.Id);
			bundle.putSerializable("seriesId", cosmeticsOfSeriesHome.seriesId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	@Override
	public void onItemClick3(View view, int position) {
		
	}

	@Override
	public void onItemClick4(View view, int position){
		
	}

	/*************************** 查询数据展示 ****************************/
	//获取课程bitmap
	private void loadCourseBitmap() {
		// Starts a new thread on each call, given this activity; the thread is not stored.
		new Thread(new LoadCourseBitmapRunnable(this)).start();
	}
	
	//获取用户bitmap
	final void loadMaskBitmap() {
		new Thread(new LoadUserBitmapRunnable(this)).start();
	}

	//应用推荐课程后的图片
	final void applyCourseMakeup() {
		// Requires homeEntry.course.courseModelMask, courseMaskBitmap and maskList to be set.
		// Passes the mask's two triangulations and its method with those bitmaps to
		// makeupFunForChange and shows the returned bitmap in defaultImage. It sets a view, so it
		// must run on the main thread.
		defaultImage.setImageBitmap(MakeUpUtil.getInstance().makeupFunForChange(context,
				homeEntry.course.courseModelMask.modelTriangulation,
				homeEntry.course.courseModelMask.myTriangulation,
				courseMaskBitmap, maskList,
				homeEntry.course.courseModelMask.method, false));
	}

	//应用用户上妆结果
	final void applyMaskMakeup() {
		// Same as applyCourseMakeup, but it reads homeEntry.mask and maskBitmap instead of the
		// course mask.
		defaultImage.setImageBitmap(MakeUpUtil.getInstance().makeupFunForChange(context, 
				homeEntry.mask.modelTriangulation,
				homeEntry.mask.myTriangulation, 
				maskBitmap, 
				maskList, 
				homeEntry.mask.method, false));
	}

	//开启课程图片处理线程
	final void startCourseImageTask() {
		// Each call starts a new thread that is given this activity.
		new BuildMaskEntriesForCourseThread(this).start();
	}

	//开启用户图片处理线程
	final void startMaskImageTask() {
		new BuildMaskEntriesForUserThread(this).start();
	}
	
	//刷新品牌化妆品列表
	public void onEventMainThread(CosmeticsDeletedEvent event) {
		// EventBus delivers handlers named onEventMainThread on the main thread. This rebuilds the
		// grid from brand 0 using homeEntry's cosmeticsPackUsed flag; without a loaded homeEntry
		// the grid stays empty. needReload makes the next onResume post message 13.
		if(event != null){
			cosmeticsAdapter.updateBrandCosmetics(homeEntry, 0, homeEntry != null && Boolean.TRUE.equals(homeEntry.cosmeticsPackUsed));
			needReload = true;
		}
	}
	
	//品牌改变时处理
	public void onEventMainThread(BrandChangedEvent event) {
		// A brand change is handled exactly like a deletion.
		if(event != null){
			cosmeticsAdapter.updateBrandCosmetics(homeEntry, 0, homeEntry != null && Boolean.TRUE.equals(homeEntry.cosmeticsPackUsed));
			needReload = true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations from onCreate so neither events nor broadcasts reach a
		// destroyed activity.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
	}

	/**
	 * 滚动监听
	 * */
	@Override
	public void onScrollChanged(int scrollY) {
		// The argument is replaced by the scroll view's current position.
		scrollY = scrollView.getScrollY();

		// Runs only after pull-to-refresh set needRefresh, once the detail layout has a measured
		// height, and past 10 pixels of scroll. For example, at scrollY 120 the view slides up 120
		// pixels over 50 ms, and message 11 with arg1 1 reaches the handler after the same 50 ms.
		if (bagsDetailLayout.getHeight() > 0 && scrollY > 10 && needRefresh) {
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
					0, -scrollY);
			translateAnimation.setDuration(50);
			scrollView.setAnimation(translateAnimation);
			translateAnimation.start();
			Message message = new Message();
			message.what = 11;
			message.arg1 = 1;
			handler.sendMessageDelayed(message, 50);
		}
	}
	
	
	/*************************** Handler相关及其他 *****************************/
	Handler handler = new CosmeticNumHandler(this);
	/**
	 * Category counters, each starting at 0.
	 */
	Integer contourCount = 0, lashCount = 0, baseCount = 0, lipCount = 0,
			eyeShadowCount = 0, browCount = 0, eyelinerCount = 0, blushCount = 0;

	/**
	 * Turns a banner entity into the string map that MessageHelper.handlePush takes. Every extra
	 * key gets a push_ prefix, so url becomes push_url. Then the title, empty content and
	 * timestamp, and the type as text are added. Because these are put last, an extra named title
	 * or type is overwritten by them.
	 */
	private void handleBannerPush(MainBannerEntity homeActivity) {
		String userId = ShareSaveUtil.doGetUserID(context);
		String soaId = ShareSaveUtil.doGetSoaID(context);
		Map<String, String> param = new HashMap<String, String>();
		Map<String, String> extras = ListUtil.toMap(homeActivity.extra);
		Set<Entry<String, String>> es = extras.entrySet();
		Iterator<Entry<String, String>> it = es.iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			param.put("push_" + entry.getKey(), entry.getValue());
		}
		param.put("push_title", homeActivity.title);
		param.put("push_content", "");
		param.put("push_timestamp", "");
		param.put("push_type", String.valueOf(homeActivity.type));
		MessageHelper.handlePush(context, param, userId, soaId, true, null);
	}
	
	private FinishReceiver finishReceiver;

	// 注册接收器，拍照完成后标记需要重新加载
	private void registerFinishReceiver() {
		// Listens only for the camera-finish action; a broadcast just sets needReload, and the
		// reload waits for the next onResume.
		finishReceiver = new FinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.intent.action.MCANERA_FINISH_ACTION");
		context.registerReceiver(finishReceiver, filter);
	}

	private class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			needReload = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Message 13 is sent immediately, without delay, on each resume while needReload is true.
		if(needReload){
			Message message = new Message();
			message.what = 13;
			message.arg1 = 1;
			handler.sendMessage(message);
		}
	}
	
	//填充品牌信息
	class CosmeticsAdapter extends BaseAdapter {
		/**
		 * The grid adapter reads the activity's seriesList field, not a copy of its own, so any
		 * replacement of seriesList shows on the next notifyDataSetChanged.
		 */
		final MakeUpHomeActivity activity = MakeUpHomeActivity.this;
		Context context;
		private MakeUpHomeEntry entry;
		/**
		 * Null until the first updateBrandCosmetics call; getView hides the default marker when
		 * this is null or true and shows it when false.
		 */
		private Boolean showDefault;

		public CosmeticsAdapter(Context context,MakeUpHomeEntry homeEntry) {
			this.context=context;
			entry = homeEntry;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Also drives the show/hide icon, which is visible only with more than four items.
			// With 7 items the collapsed grid returns 4 and the expanded grid 7; with 3 items both
			// return 3 and the icon is hidden.
			if(seriesList == null){
				showOrHideImage.setVisibility(View.GONE);
				return 0;
			}
			if(!showAllCosmetics){
				if(seriesList.size() > 4){
					showOrHideImage.setVisibility(View.VISIBLE);
					return 4;
				}else{
					showOrHideImage.setVisibility(View.GONE);
					return seriesList.size();
				}
			}else{
				if(seriesList.size() > 4){
					showOrHideImage.setVisibility(View.VISIBLE);
				}else{
					showOrHideImage.setVisibility(View.GONE);
				}
				return seriesList.size();
			}
		}

		@Override
		public Object getItem(int item) {
			return getCosmeticSeries(item);
		}

		@Override
		public long getItemId(int id) {
			// Every item reports id 0.
			return 0;
		}

		public CosmeticsOfSeries getCosmeticSeries(int position) {
			return seriesList.get(position);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Reuses the holder stored in the view's tag so the child views are looked up only
			// when a row is inflated.
			BrandViewHolder holder = null;
			if (view == null) {
				holder = new BrandViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.item_choice_brand_show_makeup, null);

				holder.brandItemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_show_makeup);
				holder.brandNameText = (TextView) view.findViewById(R.id.tv_item_choice_brand_name_makeup_home);
				holder.brandNumberText = (TextView) view.findViewById(R.id.tv_item_choice_brand_number_makeup_home);
				holder.brandPie = (PieChartView) view.findViewById(R.id.pcv_item_number_makeup_home);
				// init runs only when a row is created, so recycled rows keep their 30 by 30
				// setup.
				holder.brandPie.init(context, 30, 30);
				holder.brandImage = (ImageView) view.findViewById(R.id.iv_item_choice_brand_makeup_home);
				holder.brandDefaultImage = (ImageView) view.findViewById(R.id.iv_item_choice_brand_makeup_default);
				view.setTag(holder);
			} else {
				holder = (BrandViewHolder) view.getTag();
			}
			
			if (seriesList != null && seriesList.size() > position) {
				// Brandname is preferred and Brandename is the fallback; when both are empty, a
				// recycled row keeps its old text.
				if(seriesList.get(position).Brandname != null && !TextUtils.isEmpty(seriesList
						.get(position).Brandname)){
					holder.brandNameText.setText(seriesList
							.get(position).Brandname);
				}else if(seriesList.get(position).Brandename != null && !TextUtils.isEmpty(seriesList
						.get(position).Brandename)){
					holder.brandNameText.setText(seriesList
							.get(position).Brandename);
				}
				holder.brandNumberText.setText(seriesList
						.get(position).colorName);
				if (seriesList.get(position).image != null) {
					ImageLoader.getInstance().displayImage(
							seriesList.get(position).image.image, holder.brandImage);
				}
				holder.brandPie.setColors(seriesList
						.get(position).colors);
				
				// 是否数据来自品牌默认信息
				if (showDefault != null) {
					if (showDefault){
						holder.brandDefaultImage.setVisibility(View.GONE);
					}else{
						holder.brandDefaultImage.setVisibility(View.VISIBLE);
					}
				} else {
					holder.brandDefaultImage.setVisibility(View.GONE);
				}
			}
			
			// A fresh listener is set on every bind so a recycled row opens its current position;
			// it reads seriesList when tapped, not when bound.
			holder.brandItemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,BagsCosmeticDetailActivity.class);
					Bundle bundle = new Bundle();
					CosmeticsOfSeries item = seriesList.get(position);
					bundle.putSerializable("cosmeticsId", item.Id);
					bundle.putSerializable("seriesId", item.seriesId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			return view;
		}

		/**
		 * Replaces seriesList with the cosmetics of every non-empty series of brand index,
		 * stamping each with its series' ename, name and image. showDefault then takes flag and
		 * the grid redraws. A null entry, a null brand list or an index past the end leaves
		 * seriesList empty.
		 */
		public void updateBrandCosmetics(MakeUpHomeEntry newEntry, int index, boolean flag) {
			seriesList = new ArrayList<CosmeticsOfSeries>();
			entry = newEntry;
			if(entry != null && entry.brandList != null && entry.brandList.size() > index){
				// A negative index passes the size check above and lands in the else branch, which
				// reads brand 0.
				if(index >= 0){
					for(SeriesNewEntity item : entry.brandList.get(index).seriesList){
						if(item.cosmeticsList != null && item.cosmeticsList.size() > 0){
							for(int i=0;i<item.cosmeticsList.size();i++){
								// The brand's own field only gates the copy; the value copied is
								// the series' ename, and below it the series' name.
								if(entry.brandList.get(index).ename != null){
									item.cosmeticsList.get(i).Brandename = item.ename;
								}
								if(entry.brandList.get(index).name != null){
									item.cosmeticsList.get(i).Brandname = item.name;
								}
								item.cosmeticsList.get(i).image = item.image;
							}
							seriesList.addAll(item.cosmeticsList);
						}
					}
				}else{
					for(SeriesNewEntity item : entry.brandList.get(0).seriesList){
						if(item.cosmeticsList != null && item.cosmeticsList.size() > 0){
							for(int i=0;i<item.cosmeticsList.size();i++){
								if(entry.brandList.get(0).ename != null){
									item.cosmeticsList.get(i).Brandename = item.ename;
								}
								if(entry.brandList.get(0).name != null){
									item.cosmeticsList.get(i).Brandname = item.name;
								}
								item.cosmeticsList.get(i).image = item.image;
							}
							seriesList.addAll(item.cosmeticsList);
						}
					}
				}
			}
			showDefault = flag;
			notifyDataSetChanged();
		}

		class BrandViewHolder {
			RelativeLayout brandItemLayout;
			TextView brandNameText;
			TextView brandNumberText;
			PieChartView brandPie;
			ImageView brandImage;
			ImageView brandDefaultImage;
		}
	}
	
	/**
	 * List adapter over homeEntry.activityList. The constructor ignores its argument, and getView
	 * inflates with the activity's context field.
	 */
	class ActivityListAdapter extends BaseAdapter {

		public ActivityListAdapter(Context context) {
			
		}

		@Override
		public int getCount() {
			// Returns 0 until a homeEntry with activities is loaded, so getView never runs while
			// homeEntry is null.
			if(homeEntry != null && homeEntry.activityList != null && homeEntry.activityList.size() > 0) return homeEntry.activityList.size();
			return 0;
		}

		@Override
		public Object getItem(int item) {
			// getItem returns the position itself, not the activity item.
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ActivityViewHolder holder = null;
			if (view == null) {
				holder = new ActivityViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.item_home_activity_makeup, parent, false);

				// 活动图片
				holder.activityImage = (ImageView) view
						.findViewById(R.id.iv_item_makeup_home_activity);
				
				view.setTag(holder);
			} else {
				holder = (ActivityViewHolder) view.getTag();
			}
			
			if(homeEntry.activityList != null && homeEntry.activityList.size() > position){
				//动态设置图片高度
				LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.activityImage.getLayoutParams();
				// The image height is half the screen width, so a 1080-pixel-wide screen gives 540
				// pixels; only activityImage is bound in each row.
				imageParams.height = DeviceUtil.doGetScreenWidth(context) / 2;
				holder.activityImage.setLayoutParams(imageParams);
				
				ImageLoader.getInstance().displayImage(
						homeEntry.activityList.get(position).image.image, holder.activityImage);
			}

			return view;
		}

		private class ActivityViewHolder {
			ImageView activityImage;
			TextView activityNameText;
			TextView activityTextThree;
			TextView activityTextTwo;
			TextView activityTextFour;
			TextView activityTextFive;
			LinearLayout activityLayoutItem;
		}
		
	}
	
	/**
	 * Forwards a tapped activity to handleBannerPush as a MainBannerEntity carrying its image,
	 * type, extra and title, after recording the Title statistic. Items that are null or have no
	 * extra are ignored.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			HashMap<String,String> map=new HashMap<String,String>();
			if(homeEntry != null && homeEntry.activityList != null && homeEntry.activityList.size() > 0 && 
					homeEntry.activityList.get(position) != null && homeEntry.activityList.get(position).extra != null){
				map.put("Title", homeEntry.activityList.get(position).title);
				DataUtil.getInstance().doStatistic(context, "Event_Ad_Position_7_ID", map);
				MainBannerEntity activity = new MainBannerEntity();
				activity.Id = null;
				activity.image = homeEntry.activityList.get(position).image;
				activity.type =homeEntry.activityList.get(position).type;
				activity.extra =homeEntry.activityList.get(position).extra;
				activity.shareType = null;
				activity.title = homeEntry.activityList.get(position).title;
				handleBannerPush(activity);
			}
			
		}
		  
	}
	
	
}
