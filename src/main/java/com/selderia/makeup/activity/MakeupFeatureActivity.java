/*
 * Shows one facial feature's detail as a sequence of steps. The key from the launching intent is
 * sent in a detail request, and the response fills featureEntry, loads the step photo into the
 * stage layout and builds one pager fragment per step. When the photo finishes loading, its
 * height-to-width ratio is carried through a global-layout listener, so that once the image view
 * has a width, an overlay view is sized to match and drawn over the photo for the chosen step.
 * Page changes reuse the stored width and height to rebuild that overlay and the step indicator.
 * Callbacks hold the activity through weak references, so a late response or image load after the
 * activity is gone does nothing.
 */
package com.selderia.makeup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.NormalViewPagerAdapter;
import com.selderia.makeup.beans.MakeupFeatureEntry;
import com.selderia.makeup.beans.MakeupFeatureStepEntry;
import com.selderia.makeup.fragment.MakeupFeatureFragment;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.feature.FeatureDetailRequest;
import com.selderia.makeup.util.IndicatorUtil;
import com.selderia.makeup.util.MHelp;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.SmartFeatureView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 面部特征详情页，按步骤展示特征标注
 */
public class MakeupFeatureActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {


	private ImageView finishButton;
	private ViewPager viewPager;
	private NormalViewPagerAdapter pagerAdapter;
	private LinearLayout tabStageLayout;
	private List<MakeupFeatureFragment> fragmentList;
	/**
	 * Feature key read from the "mFeature" intent extra; it is sent with the detail request and
	 * attached to the consultation analytics event.
	 */
	private String featureKey;
	LoadingDialog loadingDialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Set by the request callback and read later by the layout listener and by page changes, so
	 * those paths rely on it having been loaded first.
	 */
	MakeupFeatureEntry featureEntry;
	ViewGroup stageLayout;
	ImageView stepImageView;
	ImageView placeholderImageView;
	private SmartFeatureView featureView;
	/**
	 * Overlay size measured after the first step photo was laid out; kept so page switches can
	 * rebuild the overlay without waiting for another layout pass.
	 */
	private float viewHeight;
	private float viewWidth;
	RelativeLayout slideTipLayout;
	/**
	 * Whether the slide tip is still unacknowledged; if it is still true on destroy, the stored
	 * flag is cleared so the tip appears on one visit only.
	 */
	private boolean isFirstShow;
	ImageView videoButton;
	ImageView videoTipImage;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makeup_feature);
		PushAgent.getInstance(this).onAppStart();

		// Views must be found before listeners are bound and before the request goes out, because
		// the request callback writes into these views.
		initViews();
		bindListeners();
		loadData();
	}

	private void initViews() {
		finishButton = (ImageView) findViewById(R.id.img_finish);
		stageLayout = (ViewGroup) findViewById(R.id.layout_stage);
		viewPager = (ViewPager) findViewById(R.id.viewPager_makeup_feature);
		tabStageLayout = (LinearLayout) findViewById(R.id.layout_tab_stage);
		videoButton = (ImageView) findViewById(R.id.makeup_feature_video);
		videoTipImage = (ImageView) findViewById(R.id.makeup_feature_video_tip);

		fragmentList = new ArrayList<MakeupFeatureFragment>();
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and that null is passed on
		// unchanged to the detail request.
		featureKey = intent.getStringExtra("mFeature");
		loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);

		imageLoader = ImageLoader.getInstance();


		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.img_default_show) // 加载开始默认的图片
				.showImageForEmptyUri(R.mipmap.img_default_show) // 没有图片资源的时候默认的图片
				.showImageOnFail(R.mipmap.img_default_show) // 加载失败的时候的图片
				.cacheInMemory(true) // 启动内存缓存
				.cacheOnDisc(true) // 启动外存缓存
				.build();

		// Gives stepImageView a value before any response arrives; showStepImage replaces it with
		// a fresh view each time it runs.
		stepImageView = new ImageView(this);
		placeholderImageView = new ImageView(this);

		slideTipLayout = (RelativeLayout) findViewById(R.id.layout_slide_makeup_process);
		// The flag defaults to true, so on a first visit the tip is shown 500 ms after creation;
		// the weak-referenced runnable does nothing if the activity has been collected by then.
		isFirstShow = ShareSaveUtil.doGetBoolean(this,
				"isFirstFeatureShow", true);
		if (isFirstShow) {
			new Handler().postDelayed(new ShowTipRunnable(this), 500);
		}

	}

	/**
	 * Static with a weak reference, so the pending delayed post does not keep the activity alive.
	 */
	private static class ShowTipRunnable implements Runnable {
		WeakReference<MakeupFeatureActivity> activityRef;
		public ShowTipRunnable(final MakeupFeatureActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void run() {
			MakeupFeatureActivity activity = activityRef.get();
			if (activity != null) {
				activity.slideTipLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 *  设置控件的Margin
	 */
	public void setViewMargins(View view, int left, int top, int right,
			int bottom) {
		// Only views whose layout params carry margins are changed; any other view is left as it
		// is and no layout is requested.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left,
					top, right, bottom);
			view.requestLayout();
		}
	}

	private void bindListeners() {
		finishButton.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
		slideTipLayout.setOnClickListener(this);
		videoButton.setOnClickListener(this);
	}

	private void loadData() {
		requestFeature();
	}

	private void requestFeature() {
		// The dialog shown here is dismissed by the callback on both success and failure.
		loadingDialog.show();
		FeatureDetailRequest request = new FeatureDetailRequest(featureKey);
		NetworkManager.getInstance(this)
				.sendRequest(request, new FeatureResultCallback(this));
	}

	private void showStepImage(MakeupFeatureEntry entry, int position) {
		// Clears the stage, including any previous overlay, before adding a new image view; with a
		// null entry the stage is simply left empty.
		stageLayout.removeAllViews();
		if (entry != null) {
			stepImageView = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			stepImageView.setLayoutParams(params);
			stepImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			stepImageView.setAdjustViewBounds(true);
			stageLayout.addView(stepImageView);
			// Loads the entry's openEyes image; the listener is given the position so the overlay
			// is later drawn for that step once the bitmap size is known.
			imageLoader.displayImage(entry.openEyes, stepImageView,
					displayOptions, new ImageLoadedListener(this, position));
		}
	}

	private static class ImageLoadedListener extends SimpleImageLoadingListener {
		WeakReference<MakeupFeatureActivity> activityRef;
		int position;

		public ImageLoadedListener(final MakeupFeatureActivity activity, final int position) {
			activityRef = new WeakReference<>(activity);
			this.position = position;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			MakeupFeatureActivity activity = activityRef.get();
			if (activity != null) {
				// Aspect ratio as height over width: a 600 x 800 bitmap gives 800 / 600, about
				// 1.33, which is later multiplied by the view's laid-out width.
				float ratio = loadedImage.getHeight() * 1.0F / loadedImage.getWidth();
				activity.waitForLayout(ratio, position);
			}
		}
	}

	private void waitForLayout(float ratio, int position) {
		// The view's width is not reliable until the next layout pass, so the overlay is built
		// from the global-layout callback rather than here.
		stepImageView.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutReadyListener(this, ratio, position));
	}

	/**
	 * 等待UI布局结束后再显示人脸标识view
	 */
	private static class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

		WeakReference<MakeupFeatureActivity> activityRef;
		float ratio;
		int position;

		public LayoutReadyListener(final MakeupFeatureActivity activity, float ratio,
								   int position) {
			activityRef = new WeakReference<>(activity);
			this.ratio = ratio;
			this.position = position;
		}

		@Override
		public void onGlobalLayout() {
			MakeupFeatureActivity activity = activityRef.get();
			if (activity != null) {
				// Removed first so the overlay is built only once per image load, since a
				// global-layout callback fires on every layout pass.
				activity.stepImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				float viewWidth = activity.stepImageView.getWidth();
				// Height follows from the width and the bitmap ratio: a 1080 px wide view with
				// ratio 1.33 gives an overlay about 1440 px tall.
				float viewHeight = viewWidth * ratio;
				activity.showSmartView(activity.featureEntry, viewHeight,
						viewWidth, position);
			}
		}

	};

	final void showSmartView(MakeupFeatureEntry entry, float viewHeight, float viewWidth, int position) {
		this.viewHeight = viewHeight;
		this.viewWidth = viewWidth;
		// Drops the previous overlay, so at most one overlay sits on the stage at a time.
		stageLayout.removeView(featureView);
		if (entry != null) {
			featureView = new SmartFeatureView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) viewHeight);
			featureView.setLayoutParams(params);
			// The overlay receives the step at position and the height-to-width ratio; position
			// must be a valid index into stepList.
			featureView.setStepEntry(
					entry.stepList.get(position), viewHeight / viewWidth);
			stageLayout.addView(featureView);
			// Keeps the overlay above the step photo, which was added to the stage earlier.
			featureView.bringToFront();
		}
	}

	/**
	 * Static with a weak reference, so a response arriving after the activity is gone is ignored,
	 * along with the dialog dismissal.
	 */
	private static class FeatureResultCallback implements ResponseListener {
		WeakReference<MakeupFeatureActivity> activityRef;
		public FeatureResultCallback(final MakeupFeatureActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		public void handleResult(NetResponse response, Boolean ok, NetError error) {
			MakeupFeatureActivity activity = activityRef.get();
			if (activity != null) {
				if (ok) {
					MakeupFeatureEntry entry = (MakeupFeatureEntry) response.getResult();
					// Stored before showStepImage, because the layout listener later reads
					// featureEntry back from the activity.
					activity.featureEntry = entry;
					activity.showStepImage(entry, 0);
					activity.onFeatureLoaded(entry);
				} else {
					PrintUtil.showErrorToast(activity, error);
				}
				activity.loadingDialog.dismissLoading();
			}
		}

		@Override
		public void onResponse(NetResponse response, Object okObj, NetError error) {
			handleResult(response, (Boolean) okObj, error);
		}
	}

	private void onFeatureLoaded(MakeupFeatureEntry entry) {
		// Fragments must be built before the adapter is created, because the adapter receives the
		// list; the indicator starts at step 0 to match the first page.
		buildFragments(entry);
		pagerAdapter = new NormalViewPagerAdapter(getSupportFragmentManager(),
				fragmentList);
		viewPager.setAdapter(pagerAdapter);
		IndicatorUtil.doShowTabStageView(this, tabStageLayout,
				entry.stepList, 0);

	}

	private void buildFragments(MakeupFeatureEntry entry) {
		// Reuses the list when it has items, so a reload replaces the old steps instead of
		// appending to them; an empty or null list is replaced with a new one.
		if (fragmentList != null && fragmentList.size() > 0) {
			fragmentList.clear();
		} else {
			fragmentList = new ArrayList<MakeupFeatureFragment>();
		}
		List<MakeupFeatureStepEntry> stepEntries = entry.stepList;
		int count = stepEntries.size();
		for (int i = 0; i < count; i++) {
			MakeupFeatureFragment fragment = new MakeupFeatureFragment();
			MakeupFeatureStepEntry mStepEntry = stepEntries.get(i);
			Bundle bundle = new Bundle();
			// Each fragment gets its step through its arguments under "mStepEntry", so the step is
			// still there when the fragment is recreated.
			bundle.putSerializable("mStepEntry", mStepEntry);
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_finish:
			finish();
			break;
		case R.id.makeup_feature_video:
			// Records the consultation event with the user id and feature key before calling
			// MHelp.getInstance().showAsk.
			HashMap<String, String> map = new HashMap<>();
			map.put("userId", ShareSaveUtil.doGetUserID(this));
			map.put("facialCharacteristicId", featureKey);
			MobclickAgent.onEvent(this,
					"Event_Personal_Tailor_Detail_Consultation_ID",
					map);
			MHelp.getInstance().showAsk(this);
			break;
		case R.id.layout_slide_makeup_process:
			slideTipLayout.setVisibility(View.GONE);
			// Persisting false and clearing isFirstShow keeps the tip hidden on later visits and
			// makes onDestroy skip its own write.
			ShareSaveUtil.doEditBoolean(MakeupFeatureActivity.this,
					"isFirstFeatureShow", false);
			isFirstShow = false;
			break;


		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Reuses the size measured for the first image; on a page change only the overlay and
		// indicator move to the new position, and the step photo is not reloaded.
		showSmartView(featureEntry, viewHeight, viewWidth, position);
		IndicatorUtil.doShowTabStageView(this, tabStageLayout,
				featureEntry.stepList, position);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1101:
			// For this request code the feature is requested again and the personal-tailor
			// broadcast is sent.
			loadData();
			sendPersonalTailorBroadcast();
			break;
		default:
			break;
		}
	}

	private void sendPersonalTailorBroadcast() {
		Intent intent = new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION");
		this.sendBroadcast(intent);
	}
	@Override
	protected void onDestroy() {
		// Marks the tip as seen even if it was never tapped, so it shows on one visit only.
		if (isFirstShow) {
			ShareSaveUtil.doEditBoolean(MakeupFeatureActivity.this,
					"isFirstFeatureShow", false);
		}
		fragmentList = null;
		super.onDestroy();
	}

}
