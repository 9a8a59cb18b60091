/*
 * Shows a personal page that loads an index for the stored user and city, then fills in the
 * greeting, lucky colour, summary text, mirror scores and three rows of recommended cosmetics. A
 * request is sent from onCreate, from a pull-to-refresh, and from either EventBus event. The
 * response arrives through CustomiseIndexCallback, which binds the data, starts the mask-list load
 * and ends the refresh animation. The fields indexEntry, maskList and userInfo are written during
 * that binding and read later by onClick. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.V250Activity.MakeUpHomeActivity;
import com.selderia.makeup.activity.mirror.MirrorActivity;
import com.selderia.makeup.adapter.MirrorScoreAdapter;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.v245Beans.CosmeticsEntry;
import com.selderia.makeup.beans.v245Beans.CustomiseIndexEntry;
import com.selderia.makeup.beans.v245Beans.LipMakeupEntry;
import com.selderia.makeup.beans.v245Beans.RecommendCosmeticsEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.MakeupShowDialog;
import com.selderia.makeup.event.CustomiseRefreshEvent;
import com.selderia.makeup.event.IndexReloadEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.lesson.CustomiseIndexRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

public class CustomiseDetailActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	Context context;
	// 刷新控件
	@InjectView(R.id.swipeRefreshLayout)
	BGARefreshLayout swipeRefreshLayout;

	@InjectView(R.id.img_customise_head)
	CircleImageView img_customise_head;
	@InjectView(R.id.hello_tv)
	TextView hello_tv;
	@InjectView(R.id.change_name_tv)
	TextView change_name_tv;
	@InjectView(R.id.data_tv)
	TextView data_tv;
	@InjectView(R.id.hint_text)
	TextView hintText;
	@InjectView(R.id.content_tv)
	TextView content_tv;
	@InjectView(R.id.sub_content_tv)
	TextView sub_content_tv;
	@InjectView(R.id.over_count_tv)
	TextView overCountTv;
	@InjectView(R.id.have_makeup_count)
	TextView haveMakeupCount;
	@InjectView(R.id.xingzuo_tv)
	TextView xingzuo_tv;
	@InjectView(R.id.lucky_color_tv)
	TextView lucky_color_tv;
	@InjectView(R.id.btn_to_makeup)
	Button btn_to_makeup;
	@InjectView(R.id.mirror_list)
	HorizontalListView mirror_list;
	@InjectView(R.id.heigh_score)
	TextView heigh_score;
	@InjectView(R.id.ranking_tv)
	TextView ranking_tv;
	@InjectView(R.id.history_score)
	TextView history_score;
	@InjectView(R.id.btn_to_mirror)
	Button btn_to_mirror;
	@InjectView(R.id.caihong_listview)
	LinearLayout kouhong_listview;
	@InjectView(R.id.difen_listview)
	LinearLayout difen_listview;
	@InjectView(R.id.yanzhuang_listview)
	LinearLayout yanzhuang_listview;
	@InjectView(R.id.btn_to_lookmakeup)
	Button btnToLookmakeup;
	@InjectView(R.id.recommend_yz_layout)
	LinearLayout recommendYZLayout;
	@InjectView(R.id.recommend_fd_layout)
	LinearLayout recommendFDLayout;
	@InjectView(R.id.recommend_kh_layout)
	LinearLayout recommendKHLayout;
	@InjectView(R.id.navibar_title_left_btn)
	Button finishBt;
	@InjectView(R.id.lucky_color_img)
	PieChartView luckyColorImg;
	private MirrorScoreAdapter mirrorAdapter;
	private DisplayImageOptions displayOptions;
	private Bitmap placeholderBitmap;
	private Bitmap avatarBitmap;

	private ImageLoader imageLoader;
	private int itemWidth;
	MakeupShowDialog makeupDialog;

	@InjectView(R.id.customise_title_layout)
	View customise_title_layout;
	@InjectView(R.id.name_layout)
	RelativeLayout nameLayout;
	
	CustomiseIndexEntry indexEntry;
	LinkedList<MaskEntry> maskList;

	private String lipCosmeticIds;
	private String baseCosmeticIds;
	private String eyeCosmeticIds;
	private UserInfoEntry userInfo;

	private String pendingTitle;
	private String pendingSubtitle;
	private View.OnClickListener titleClickListener = new CloseClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customise_detail);
		PushAgent.getInstance(this).onAppStart();
		// Must be set before the statistic and requestCustomiseIndex below, which read strings and
		// the stored user id through context.
		context = this;
		DataUtil.getInstance().doStatistic(context, "Event_Home_Personal_Tailor_Pageview_ID", null);
		// The title bar is set up through findViewById before Views.inject has run, with empty
		// texts and the listener stored in titleClickListener.
		TitleUtils.initTitle(findViewById(R.id.customise_title_layout), "", "", "", titleClickListener, null);
		Views.inject(this);
		// This has to come after Views.inject, since customise_title_layout is only assigned
		// there.
		customise_title_layout.setBackgroundResource(R.color.transparent);

		// The two onEventMainThread methods receive events only while this registration is active;
		// onDestroy undoes it.
		EventBus.getDefault().register(this);// 注册事件
		
		// The same placeholder image is shown while loading, for an empty URI and on failure, and
		// results are cached in memory and on disc. These options are used for both the avatar and
		// the cosmetic images.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_place_holder)
		.showImageForEmptyUri(R.drawable.bg_place_holder)
		.showImageOnFail(R.drawable.bg_place_holder).cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		// The reply comes back through the callback, which calls swipeRefreshLayout.endRefreshing;
		// that field was already assigned by Views.inject above.
		requestCustomiseIndex();
		
		// With this delegate set, a pull-down calls onBGARefreshLayoutBeginRefreshing, which sends
		// the same request again.
		swipeRefreshLayout.setDelegate(this);
		swipeRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
			
		change_name_tv.setOnClickListener(this);
		btn_to_makeup.setOnClickListener(this);
		btn_to_mirror.setOnClickListener(this);
		btnToLookmakeup.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		requestCustomiseIndex();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returns false, so no load-more is started; the page only supports a full refresh.
		return false;
	}

	/**
	 * Sends the index request only when a non-empty user id is stored. The city comes from the
	 * stored location for that user.
	 */
	private void requestCustomiseIndex() {
		String userId = ShareSaveUtil.doGetUserID(this);
		if (!TextUtils.isEmpty(userId)) {
			// 拿到当前地址
			AMapLocation locationEntity = KVDao.doGetLocationEntity(
					"LOCATION", ShareSaveUtil.doGetUserID(context));

			// Falls back to the default_cityname string when no location is stored or its city is
			// empty.
			String cityName = context.getString(R.string.default_cityname);
			if (locationEntity != null
					&& !TextUtils.isEmpty(locationEntity.getCity())) {
				cityName = locationEntity.getCity();
			}

			CustomiseIndexRequest request = new CustomiseIndexRequest(userId,
					cityName);
			NetworkManager.getInstance(this).sendRequest(request,
					new CustomiseIndexCallback(this));
		}
	}

	/**
	 * Holds the activity only through a WeakReference, so a pending request does not keep a closed
	 * activity in memory. If the activity has been collected, the response is dropped.
	 */
	private static class CustomiseIndexCallback implements ResponseListener {

		WeakReference<CustomiseDetailActivity> activityRef;

		@Override
		public void onResponse(NetResponse response, Object userdata,
				NetError error) {
			// The network layer's userdata is read as the success flag. It must be a Boolean, and
			// the unboxing in handleResponse also needs it to be non-null.
			Boolean succeed = (Boolean) userdata;
			handleResponse(response, succeed, error);
		}

		public CustomiseIndexCallback(
				CustomiseDetailActivity activityContext) {
			activityRef = new WeakReference<>(
					activityContext);
		}

		public void handleResponse(NetResponse response, Boolean succeed,
				NetError error) {
			CustomiseDetailActivity activityContext = activityRef
					.get();
			if (activityContext != null) {
				if (succeed) {
					// The result is kept on the activity because onClick later passes it to the
					// dialog. A null result skips binding and the mask load, but refreshing still
					// ends below.
					activityContext.indexEntry = (CustomiseIndexEntry) response
							.getResult();
					if (activityContext.indexEntry != null) {
						activityContext.bindIndexData(activityContext.indexEntry);
						
						activityContext.loadMaskList();
					}
				} else {
					PrintUtil.showErrorToast(activityContext, error);
				}
				// Runs after both success and failure, as long as the activity is still alive, so
				// the refresh indicator does not stay visible.
				activityContext.swipeRefreshLayout.endRefreshing();
			}
		}
	}

	private void bindIndexData(CustomiseIndexEntry indexEntry) {
		// 幸运色图标
		luckyColorImg.init(context, 40, 40);
		// A one-element colour array, so the chart shows only the lucky colour.
		luckyColorImg.setColors(new int[] { indexEntry.luckColorValueHex });
		lucky_color_tv.setText(indexEntry.luckColor);

		// Picks a greeting by hour: 6–11 gives the first, 12–19 the second, and everything else
		// (20–23 and 0–5) the third. For example, hour 5 falls to the third and hour 12 to the
		// second.
		int timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String hello = "";
		if(timeOfDay > 5 && timeOfDay < 12){
			hello = "上午好";
		}else if(timeOfDay>=12&&timeOfDay<20){
			hello = "下午好";
		}else{
			hello = "晚上好";
		}
		
		// 用户头像
		userInfo = KVDao.doGetUserInfoEntity(
				"USERINFOENTITY",
				"KVDAOID");
		String name = "";
		if (userInfo != null) {
			if (userInfo.avatar != null) {
				ImageLoader.getInstance().displayImage(userInfo.avatar,img_customise_head, displayOptions);
			}
			if(TextUtils.isEmpty(userInfo.nickname)){
				name = "";
			}else{
				name = userInfo.nickname;
			}
			// Nicknames longer than four characters are cut to four plus "...": a six-character
			// name shows as its first four characters then "...", and a name of exactly four is
			// shown whole.
			if(!TextUtils.isEmpty(name)&& name.length()>4){
				name = name.substring(0, 4)+"...";
			}
		}
		// With no stored user info, name stays empty and only the greeting plus two spaces is
		// shown.
		hello_tv.setText(hello+"  "+name);
		
		// 提示文字
		data_tv.setText(indexEntry.today);

		if (!TextUtils.isEmpty(indexEntry.summary)
				&& indexEntry.summary.contains("#")) {
			// The -1 limit keeps trailing empty parts, so "text#" still yields two elements and
			// strArray[1] exists. Only the parts before the first and second '#' are shown:
			// "a#b#c" puts "a" and "b" on screen and drops "c".
			String[] strArray = indexEntry.summary.split("\\#", -1);
			sub_content_tv.setVisibility(View.VISIBLE);
			content_tv.setText(strArray[0]);
			sub_content_tv.setText(strArray[1]);
		} else {
			sub_content_tv.setVisibility(View.GONE);
			content_tv.setText(indexEntry.summary);
		}

		xingzuo_tv.setText(indexEntry.constellationName);
		haveMakeupCount.setText(context.getString(R.string.customise_makeup_num, indexEntry.coursesuitableNum+""));
		overCountTv.setText(indexEntry.courseMatchingDegree + "");

		// A new adapter with an empty list is made on each bind. Records are set only when chart
		// data is non-empty, and -1 is passed as the selected position, which is outside any list
		// index.
		mirrorAdapter = new MirrorScoreAdapter(new ArrayList<>(),
				context);
		mirror_list.setAdapter(mirrorAdapter);
		
		if (indexEntry.mirrorChartData != null) {
			if (indexEntry.mirrorChartData.size() > 0) {
				mirrorAdapter.setRecords(indexEntry.mirrorChartData);
				mirrorAdapter.setSelectedPosition(-1);
			}
		}

		// Both scores are shown with exactly one decimal: 90 becomes "90.0" and 87.26 becomes
		// "87.3".
		DecimalFormat df = new DecimalFormat("0.0");
		String todayScore = df.format(indexEntry.mirrorTodayHeightScore);
		String avgScore = df.format(indexEntry.mirrorHeightScore);

		heigh_score.setText(todayScore);
		ranking_tv.setText(indexEntry.mirrorRanking + "");
		history_score.setText(avgScore);

		if(indexEntry.recommendCosmeticsList!=null){
			RecommendCosmeticsEntry entry = indexEntry.recommendCosmeticsList;

			final LipMakeupEntry lip = entry.lipMakeup;
			final LipMakeupEntry base = entry.baseMakeup;
			final LipMakeupEntry eye = entry.eyeMakeup;
			// 屏幕宽度减去左右边距后三等分
			int itemWidth = (DeviceUtil.doGetScreenWidth(context) - DeviceUtil.Dp2Px(context, 40.0F)) / 3;
			
			// A row is rebuilt only when its list is non-empty. removeAllViews stops a refresh
			// from appending duplicates; an empty category keeps whatever visibility and children
			// it had before.
			if(lip!=null&&lip.cosmeticsList!=null&&lip.cosmeticsList.size()>0){
				kouhong_listview.setVisibility(View.VISIBLE);
				kouhong_listview.removeAllViews();
				lipCosmeticIds = ""; 
				for(int i=0;i<lip.cosmeticsList.size();i++){
					final CosmeticsEntry item = lip.cosmeticsList.get(i);
					// Joins the ids with "|" and no trailing separator, so ids 3, 7 and 9 become
					// "3|7|9".
					lipCosmeticIds+=i == lip.cosmeticsList.size()-1?item.cosmeticsId:item.cosmeticsId+"|";
					// The layout is inflated without a parent, but lay_item is a child inside it
					// and so already has MarginLayoutParams from its own parent. That lets the
					// width be overridden here.
					View kh = LayoutInflater.from(context).inflate(R.layout.item_customise_layout, null);
					LinearLayout lay_item = (LinearLayout) kh.findViewById(R.id.item_customise_footlayout);
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)lay_item.getLayoutParams();
					layoutParams.width = itemWidth;
					lay_item.setLayoutParams(layoutParams);
					final TextView nameText = (TextView) kh.findViewById(R.id.cosmeticsname);
					final TextView colorText = (TextView) kh.findViewById(R.id.colorname);
					final ImageView cosmeticImage = (ImageView) kh.findViewById(R.id.customise_iv);
					if(lip.cosmeticsList.get(i).cosmeticsImage!=null &&!TextUtils.isEmpty(lip.cosmeticsList.get(i).cosmeticsImage.image)){
						ImageLoader.getInstance().displayImage(lip.cosmeticsList.get(i).cosmeticsImage.image, cosmeticImage, displayOptions);
					}
					nameText.setText(lip.cosmeticsList.get(i).cosmeticsName);
					colorText.setText(lip.cosmeticsList.get(i).colorName);
					// Each item gets its own listener, built with this activity and that item's
					// CosmeticsEntry.
					lay_item.setOnClickListener(new RougeRecommendClickListener(this, item));
					kouhong_listview.addView(kh);
				}
			}
			
			// Builds the same kind of row as the lip list, from the base-makeup list, with its own
			// id string and listener class.
			if(base!=null&&base.cosmeticsList!=null&&base.cosmeticsList.size()>0){
				difen_listview.setVisibility(View.VISIBLE);
				difen_listview.removeAllViews();
				baseCosmeticIds = "";
				for(int i=0;i<base.cosmeticsList.size();i++){
					final CosmeticsEntry item = base.cosmeticsList.get(i);
					baseCosmeticIds+=i == base.cosmeticsList.size()-1?item.cosmeticsId:item.cosmeticsId+"|";
					View difen = LayoutInflater.from(context).inflate(R.layout.item_customise_layout, null);
					LinearLayout lay_item = (LinearLayout) difen.findViewById(R.id.item_customise_footlayout);
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)lay_item.getLayoutParams();
					layoutParams.width = itemWidth;
					lay_item.setLayoutParams(layoutParams);
					final TextView nameText = (TextView) difen.findViewById(R.id.cosmeticsname);
					final TextView colorText = (TextView) difen.findViewById(R.id.colorname);
					final ImageView cosmeticImage = (ImageView) difen.findViewById(R.id.customise_iv);
					if(base.cosmeticsList.get(i).cosmeticsImage!=null &&!TextUtils.isEmpty(base.cosmeticsList.get(i).cosmeticsImage.image)){
						ImageLoader.getInstance().displayImage(base.cosmeticsList.get(i).cosmeticsImage.image, cosmeticImage, displayOptions);
					}
					nameText.setText(base.cosmeticsList.get(i).cosmeticsName);
					colorText.setText(base.cosmeticsList.get(i).colorName);
					lay_item.setOnClickListener(new FoundationRecommendClickListener(this,item));
					difen_listview.addView(difen);
				}
			}
			
			// Builds the third row from the eye-makeup list in the same way.
			if(eye!=null&&eye.cosmeticsList!=null&&eye.cosmeticsList.size()>0){
				yanzhuang_listview.setVisibility(View.VISIBLE);
				yanzhuang_listview.removeAllViews();
				eyeCosmeticIds = "";
				for(int i=0;i<eye.cosmeticsList.size();i++){
					final CosmeticsEntry item = eye.cosmeticsList.get(i);
					eyeCosmeticIds+=i == eye.cosmeticsList.size()-1?item.cosmeticsId:item.cosmeticsId+"|";
					View yanzhuang = LayoutInflater.from(context).inflate(R.layout.item_customise_layout, null);
					LinearLayout lay_item = (LinearLayout) yanzhuang.findViewById(R.id.item_customise_footlayout);
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)lay_item.getLayoutParams();
					layoutParams.width =itemWidth;
					lay_item.setLayoutParams(layoutParams);
					final TextView nameText = (TextView) yanzhuang.findViewById(R.id.cosmeticsname);
					final TextView colorText = (TextView) yanzhuang.findViewById(R.id.colorname);
					final ImageView cosmeticImage = (ImageView) yanzhuang.findViewById(R.id.customise_iv);
					if(eye.cosmeticsList.get(i).cosmeticsImage!=null &&!TextUtils.isEmpty(eye.cosmeticsList.get(i).cosmeticsImage.image)){
						ImageLoader.getInstance().displayImage(eye.cosmeticsList.get(i).cosmeticsImage.image, cosmeticImage, displayOptions);
					}
					nameText.setText(eye.cosmeticsList.get(i).cosmeticsName);
					colorText.setText(eye.cosmeticsList.get(i).colorName);
					lay_item.setOnClickListener(new EyeRecommendClickListener(this, item));
					yanzhuang_listview.addView(yanzhuang);
				}
			}
		}else{
			// When there is no recommendation entry at all, all three rows are hidden.
			kouhong_listview.setVisibility(View.GONE);
			difen_listview.setVisibility(View.GONE);
			yanzhuang_listview.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens MakeUpActivity with isSingleEyes set to true.
		case R.id.name_layout: {
			// 跳转到单眼
			Intent intent = new Intent(CustomiseDetailActivity.this, MakeUpActivity.class);
			intent.putExtra("isSingleEyes",true);
			startActivity(intent);
			break;
		}	
		// Records the statistic first, then opens the home screen only when the network is
		// available; otherwise it shows a toast. The nickname is an empty string when no user info
		// has been read.
		case R.id.change_name_tv:
			DataUtil.getInstance().doStatistic(context, "Event_Home_Personal_Tailor_MakeupPackage_ID", null);
			if (HttpUtil.isNetWorking(context)) {
				String nickName = userInfo != null ? userInfo.nickname : "";
				Intent intent = new Intent(context,MakeUpHomeActivity.class)
					.putExtra(ConstantUtil.USER_NAME,nickName);
				startActivity(intent);
			} else {
				PrintUtil.showTextToast(context,
						getString(R.string.text_load_error_title));
			}
			break;
		case R.id.btn_to_makeup:
			// Passes the current fields as they are; both are still null if no response has been
			// bound yet.
			showMakeupDialog(indexEntry, context);
			break;
		case R.id.btn_to_lookmakeup:
			startActivity(new Intent(this,SuitLessonListActivity.class));
			break;
		case R.id.btn_to_mirror:
			// 统计测试魔镜数据量
			DataUtil.getInstance().doStatistic(context, "Event_Personal_Tailor_Mirror_ID", null);

			startActivity(new Intent(this, MirrorActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Each successful load replaces maskList with a fresh empty list before starting
	 * MakeupMaskLoadThread with this activity, so a dialog opened afterwards gets the new list.
	 */
	private void loadMaskList(){
		maskList = new LinkedList<>();
		new MakeupMaskLoadThread(CustomiseDetailActivity.this).start();
	}
	
	private void showMakeupDialog(final CustomiseIndexEntry indexEntry,
			final Context context) {
		// The dialog is kept in makeupDialog and given a DismissCallback built with this activity.
		makeupDialog = new MakeupShowDialog(indexEntry, maskList, context);
		makeupDialog.show(new DismissCallback(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so a destroyed activity receives no more
		// events.
		EventBus.getDefault().unregister(this);// 解绑
	}
	
	/**
	 * greenrobot EventBus finds this handler by its onEventMainThread name and calls it on the
	 * main thread. It triggers the same reload as a pull-to-refresh.
	 */
	public void onEventMainThread(CustomiseRefreshEvent event) {
		if (event != null) {
			requestCustomiseIndex();
		}
	}

	/**
	 * An IndexReloadEvent triggers the same reload as a CustomiseRefreshEvent.
	 */
	public void onEventMainThread(IndexReloadEvent event) {
		if (event != null) {
			requestCustomiseIndex();
		}
	}
}
