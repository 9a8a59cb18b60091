/*
 * The app's home screen: four tab fragments in a ViewPager with a radio-button tab bar and one
 * indicator image per tab. Across the lifecycle it also fetches and stores a remote config, checks
 * for updates, loads technician info, uploads device and push data, and reacts to posted events.
 * Location results arrive through onEventMainThread(LocationHolder), which saves the location
 * under "LOCATION" and the "City" preference. uploadDeviceInfo and loadArtificerInfo later read
 * those stored values, so both may use data from an earlier session. Network callbacks hold the
 * activity only through a WeakReference and return early once it is gone.
 */
package com.selderia.makeup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.R;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.beans.GoldEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.YmConfigEntry;
import com.selderia.makeup.beans.technician.ArtificerBasicInfo;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.FinishEvent;
import com.selderia.makeup.event.LocationHolder;
import com.selderia.makeup.fragment.IndividualFragment;
import com.selderia.makeup.fragment.V245Fragment.AdviserFragment;
import com.selderia.makeup.fragment.V260Fragment.CustomiseFragment;
import com.selderia.makeup.fragment.V260Fragment.EmptyPlaceholder;
import com.selderia.makeup.fragment.V260Fragment.NewHotFragment;
import com.selderia.makeup.imagePicker.CameraLauncher;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.config.YmConfigRequest;
import com.selderia.makeup.network.user.BasicInfoRequest;
import com.selderia.makeup.network.user.PushTokenUpdateRequest;
import com.selderia.makeup.util.CheckUpdataHelper;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.LocationHelper;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

/**
 * 首页
 */
public class MainActivity extends BaseActivity
{
	private TextView fourTextView;
	private TextView fiveTextView;
	RadioGroup tabRadioGroup;
	RadioButton tabOneRadio;
	RadioButton tabTwoRadio;
	RadioButton tabThreeRadio;
	RadioButton tabFourRadio;
	ViewPager viewPager;

	private ImageView tabOneImage;
	private ImageView tabTwoImage;
	private ImageView tabThreeImage;
	private ImageView tabFourImage;

	private TabFragmentPagerAdapter pagerAdapter;

	/**
	 * Read from the launching intent's "tabPosition" extra; it is -1 when the extra is absent.
	 */
	private int tabPosition;

	/**
	 * Starts true, so the first onStart of each activity instance runs the update check and clears
	 * it; later onStart calls skip the check.
	 */
	private boolean needCheckUpdate = true;

	static Context appContext; //当前Activity的上下文

	private CheckUpdataHelper helper;

	private boolean initialized = false;

	private String userId;

	YmConfigEntry ymConfig;

	String defaultCode = "0";

	/**
	 * Last location delivered by a LocationHolder event; null until one arrives.
	 */
	private AMapLocation location;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Kept static because the static pager adapter and the location handler read it; it holds
		// the application context.
		appContext = getApplicationContext();
		// initViews must run before initListeners, because the listeners are attached to the pager
		// and radio group that initViews looks up.
		initViews();
		helper = new CheckUpdataHelper(this);
		// Uses the "City" preference as it stands now, which is the value saved by an earlier
		// location result or the default city name.
		loadArtificerInfo();
		initListeners();
		new LocationHelper(this);
	}

	private void initViews()
	{
		Intent intent = getIntent();
		tabPosition = intent.getIntExtra("tabPosition", -1);

		fourTextView = (TextView) findViewById(R.id.four_textview);
		fiveTextView = (TextView) findViewById(R.id.five_textview);
		tabRadioGroup = (RadioGroup) findViewById(R.id.rg_nav_content);

		tabOneRadio = (RadioButton) findViewById(R.id.main_rb_one);
		tabTwoRadio = (RadioButton) findViewById(R.id.main_rb_two);
		tabThreeRadio = (RadioButton) findViewById(R.id.main_rb_three);
		tabFourRadio = (RadioButton) findViewById(R.id.main_rb_four);

		tabOneImage = (ImageView) findViewById(R.id.img_tab_one);
		tabTwoImage = (ImageView) findViewById(R.id.img_tab_two);
		tabThreeImage = (ImageView) findViewById(R.id.img_tab_three);
		tabFourImage = (ImageView) findViewById(R.id.img_tab_four);

		viewPager = (ViewPager) this.findViewById(R.id.mViewPager);

		BadgeManager.getInstance().attachBadge(this, fiveTextView);
		com.selderia.makeup.badge2.BadgeManager.getInstance().attachBadge(this, fiveTextView);

		// Cached here and read again in onResume, because the logged-in user can change while this
		// screen is in the back stack.
		userId = ShareSaveUtil.doGetUserID(this);

		//获取屏幕尺寸大小
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Page 0 and the first radio are both selected here, so the pager and the tab bar start in
		// step.
		viewPager.setCurrentItem(0);
		//选中第一个
		tabOneRadio.setChecked(true);
	}

	private void initListeners()
	{
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		tabRadioGroup.setOnCheckedChangeListener(new MainTabCheckedListener(this));
	}

	@Override protected void onStart()
	{
		super.onStart();
		// Runs on every onStart, unlike the update check below, so the config is requested each
		// time the screen becomes visible.
		fetchYmConfig(this);
		if (needCheckUpdate)
		{
			helper.checkUpdate(true);
			needCheckUpdate = false;
		}
	}

	/**
	 * 请求Ym配置
	 */
	public void fetchYmConfig(Context context)
	{
		YmConfigRequest request = new YmConfigRequest(
				1,
				AppContext.channelName,
				AppContext.versionName);

		// Goes through the application-context manager; the response is handed to
		// MainConfigResponseListener built with this activity.
		NetworkManager.getInstance(appContext).sendRequest(request, new MainConfigResponseListener(this));
	}

	final void saveYmConfig(YmConfigEntry ymConfig, Context context)
	{
		// If either argument is null, nothing is written and the previously stored config keys
		// keep their values.
		if (ymConfig != null && context != null)
		{
			ShareSaveUtil.doEditInt(context, "YMCLIENTTYPE", ymConfig.getClientType());
			ShareSaveUtil.doEditString(context, "YMCHANNEL", ymConfig.getChannel());
			ShareSaveUtil.doEditString(context, "YMVERSION", ymConfig.getVersion());
			ShareSaveUtil.doEditString(context, "YMID", ymConfig.getId());

			ShareSaveUtil.doEditInt(context, "YMISDEFAULT", ymConfig.getIsDefault());
			// The attribute object is serialized to a single string under "YmStr" rather than
			// stored key by key.
			ShareSaveUtil.doEditString(context, "YmStr", ShareSaveUtil.doSerializeObject(ymConfig.getAttribute()));
		}
	}

	private void uploadDeviceInfo()
	{
		String serial = Build.SERIAL;
		String tokenStr = PushAgent.getInstance(this).getRegistrationId();
		// Reads the location that the LocationHolder handler stored for this user ID; it may be
		// stale or from a failed fix.
		AMapLocation location = KVDao.doGetLocationEntity("LOCATION", userId);
		PushTokenUpdateRequest request = new PushTokenUpdateRequest(serial, tokenStr, true, location, 0);
		// The server reply can carry a GoldEntry, which GoldCallback shows as a toast.
		NetworkManager.getInstance(this).sendRequest(request, new GoldCallback(this));
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both values must match for the broadcast; a resultCode of 4 starts the eye makeup flow
		// whatever the request code was.
		if (resultCode == 1100 && requestCode == 1101)
		{
			sendPersonalTailorBroadcast();
		}
		if (resultCode == 4)
		{
			openEyeMakeUp(this);
		}
	}

	private void sendPersonalTailorBroadcast()
	{
		Intent intent = new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION");
		sendBroadcast(intent);
	}

	/*
	 * 适配器
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter
	{

		public TabFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);

		}

		@Override public Fragment getItem(int position)
		{
			Fragment frag = null;
			// FragmentPagerAdapter calls getItem only when a page's fragment is not already held
			// by the manager, so each statistic counts fragment creations, not tab views. Any
			// position outside 0 to 3 returns null.
			switch (position)
			{
				case 0:
					DataUtil.getInstance().doStatistic(appContext, "Event_Home_ID", null);
					frag = new NewHotFragment();
					break;
				case 1:
					DataUtil.getInstance().doStatistic(appContext, "Event_Personal_Tailor_Tab_ID", null);
					frag = new CustomiseFragment();
					break;
				case 2:
					DataUtil.getInstance().doStatistic(appContext, "Event_Service_ID", null);
					frag = new AdviserFragment();
					break;

				case 3:
					DataUtil.getInstance().doStatistic(appContext, "Event_User_Center_ID", null);
					frag = new IndividualFragment();
					break;
			}
			return frag;
		}

		@Override public int getCount()
		{
			// Must equal the number of cases handled in getItem.
			return 4;
		}
	}

	@Override protected void onDestroy()
	{
		//将整个Window布局中的view全部删除
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		// Clearing the decor view happens before super.onDestroy, while the window still exists.
		view.removeAllViews();
		// These are static fields, so they outlive this activity and are reset by hand when it is
		// destroyed.
		ConstantUtil.discoverIndex = 0;
		ConstantUtil.isConsultHaveUnReadTips = 0;
		ShareSaveUtil.doEditBoolean(this, "FIRSTENTRYAPPLICATION", true);
		super.onDestroy();
	}

	public void onResume()
	{

		super.onResume();
		userId = ShareSaveUtil.doGetUserID(this);
		//如果已经登陆，则上传数据给服务器
		if (ShareSaveUtil.doGetBoolean(this, "LoginStatus", false) && !TextUtils.isEmpty(userId))
		{
			uploadDeviceInfo();
			com.selderia.makeup.badge2.BadgeManager.getInstance().refreshAll(this);
		}

		DataUtil.getInstance().doOnResume(this);

	}

	public void onPause()
	{
		super.onPause();
		DataUtil.getInstance().doOnPause(this);
	}

	/*
	 * 显示金币
	 */
	private static class GoldCallback implements ResponseListener
	{

		@Override public void onResponse(NetResponse netResponse, Object o, NetError error)
		{
			// The second argument is the success flag, boxed as a Boolean.
			Boolean isOk = (Boolean) o;
			handleGoldResult(netResponse, isOk, error);
		}

		WeakReference<MainActivity> activityRef;

		public GoldCallback(MainActivity activity)
		{
			activityRef = new WeakReference<MainActivity>(activity);
		}

		public void handleGoldResult(NetResponse netResponse, Boolean isOk, NetError error)
		{
			// The activity may already be collected when the reply arrives; in that case the
			// result is dropped.
			Context context = activityRef.get();
			if (context == null)
			{
				return;
			}
			// A failed request shows nothing; a success with no GoldEntry also shows nothing.
			if (isOk)
			{
				GoldEntry entry = (GoldEntry) netResponse.getResult();
				if (entry != null)
				{
					PrintUtil.doShowGoldToast(context, entry);
				}
			}

		}
	}

	private class ArtificerInfoCallback implements ResponseListener
	{

		@Override public void onResponse(NetResponse netResponse, Object o, NetError error)
		{
			Boolean isOk = (Boolean) o;
			handleArtificerInfo(netResponse, isOk, error);
		}

		WeakReference<MainActivity> activityRef;

		public ArtificerInfoCallback(MainActivity activity)
		{
			activityRef = new WeakReference<MainActivity>(activity);
		}

		public void handleArtificerInfo(NetResponse netResponse, Boolean isOk, NetError error)
		{

			MainActivity activity = activityRef.get();
			if (activity == null)
			{
				return;
			}

			if (isOk)
			{
				ArtificerBasicInfo entity = (ArtificerBasicInfo) netResponse.getResult();
				if (entity == null)
					return;
				// The info is kept in a static field for in-process use and also written to KVDao
				// under "artificer_basic_info" for later runs.
				ConstantUtil.basicArtificerInfo = entity;
				String key = "artificer_basic_info";
				KVDao.doSetValue(key, entity, "ARTIFICERENTITY");
			}
		}
	}

	/**
	 * 选中个性定制
	 */
	public void selectCustomiseTab()
	{
		viewPager.setCurrentItem(1);
		tabTwoRadio.setChecked(true);
	}

	/*
	 * 只显示当前选中tab的指示图标
	 */
	void updateTabIcons(int position)
	{
		// Exactly one indicator is visible for positions 0 to 3; any other position leaves all
		// four as they were.
		if (position == 0)
		{
			tabOneImage.setVisibility(View.VISIBLE);
			tabTwoImage.setVisibility(View.INVISIBLE);
			tabThreeImage.setVisibility(View.INVISIBLE);
			tabFourImage.setVisibility(View.INVISIBLE);

		}
		else if (1 == position)
		{
			tabOneImage.setVisibility(View.INVISIBLE);
			tabTwoImage.setVisibility(View.VISIBLE);
			tabThreeImage.setVisibility(View.INVISIBLE);
			tabFourImage.setVisibility(View.INVISIBLE);

		}
		else if (2 == position)
		{
			tabOneImage.setVisibility(View.INVISIBLE);
			tabTwoImage.setVisibility(View.INVISIBLE);
			tabThreeImage.setVisibility(View.VISIBLE);
			tabFourImage.setVisibility(View.INVISIBLE);
		}
		else if (3 == position)
		{
			tabOneImage.setVisibility(View.INVISIBLE);
			tabTwoImage.setVisibility(View.INVISIBLE);
			tabThreeImage.setVisibility(View.INVISIBLE);
			tabFourImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取技师基本信息
	 */
	private void loadArtificerInfo()
	{
		String cityStr = ShareSaveUtil.doGetString(this, "City", getString(R.string.default_cityname));
		String id = ShareSaveUtil.doGetUserID(this);
		// With no stored user ID, no request is sent and any earlier technician info stays in
		// place.
		if (!TextUtils.isEmpty(id))
		{
			BasicInfoRequest request = new BasicInfoRequest(cityStr, id);

			NetworkManager.getInstance(this).sendRequest(request, new ArtificerInfoCallback(this));
		}
	}

	//开启美妆
	private void openEyeMakeUp(Context ctx)
	{
		UserInfoEntry _entry = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
		// A saved open-eye portrait lets the user go straight to MakeUpActivity in single-eye
		// mode; otherwise a capture is started to obtain one.
		if (_entry != null && !TextUtils.isEmpty(_entry.openEyePortrait))
		{
			Intent intent = new Intent(ctx, MakeUpActivity.class);
			intent.putExtra("isSingleEyes", true);
			ctx.startActivity(intent);
		}
		else
		{
			CameraLauncher picker = new CameraLauncher();
			// The cast holds because the only caller shown passes this activity.
			picker.startCapture((MainActivity) ctx, true);
		}

	}

	public void onEventMainThread(FinishEvent event)
	{
		// Any non-null FinishEvent closes this screen; the event's contents are not read.
		if (event != null)
		{
			finish();
		}

	}

	public void onEventMainThread(LocationHolder holder)
	{
		if (holder != null)
		{
			location = holder.location;

			if (location != null)
			{
				// Stored before the error code is checked, so a failed fix also replaces the saved
				// location for this user.
				KVDao.doSetLocationValue("LOCATION", location, ShareSaveUtil.doGetUserID(appContext));

				// Error code 0 is a successful fix; if it carries an empty city, the previously
				// saved City is kept.
				if (location.getErrorCode() == 0)
				{
					if (!TextUtils.isEmpty(location.getCity()))
					{
						ShareSaveUtil.doEditString(appContext, "City", location.getCity());
					}
				}
				else
				{
					String errorMessage = null;
					switch (location.getErrorCode())
					{
						// Only codes 12 and 4 produce a toast; every other non-zero code resets
						// City silently.
						case 12:
							errorMessage = getString(R.string.title_error_location);
							break;
						case 4:
							errorMessage = getString(R.string.title_error_location_1);
							break;
					}
					if (errorMessage != null)
					{
						Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
					}
					// Any non-zero error code falls back to the default city name, so later
					// requests never use a stale city from a failed fix.
					ShareSaveUtil.doEditString(appContext, "City", getString(R.string.default_cityname));
				}
			}
			else
			{
				// A holder with no location is treated like a failure and also resets City to the
				// default.
				ShareSaveUtil.doEditString(appContext, "City", getString(R.string.default_cityname));
			}
		}
	}

	public void onEventMainThread(EmptyPlaceholder event)
	{
		if (event != null)
			viewPager.setCurrentItem(2);
	}

}
