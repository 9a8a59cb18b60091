/*
 * Lipstick try-on screen that runs either on a still photo or on the live camera, as chosen by an
 * intent extra read in onCreate. onCreate reads the extras, binds the views and calls initUi,
 * which sets up the colour list, the seek bar and the radio groups and then applies the first
 * series. In photo mode that path detects a face in the static sourceBitmap, builds triangle data
 * and renders on a background thread. In camera mode startCamera builds a filter group of colour
 * blend, gloss and lighting and hands it to the camera view. Later colour picks, the compare
 * button and the add-colour round trip all work on the shared seriesList, selectedSeries and
 * filterGroup. filterGroup exists only after startCamera, and other methods read its filters by
 * position 0, 1 and 2.
 */
package com.selderia.makeup.activity.dinosaur;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.selderia.dynamicmakeup.MdjCameraView;
import com.selderia.dynamicmakeup.basefilter.FaceDataManager;
import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;
import com.selderia.dynamicmakeup.basefilter.MdjCameraFilterGroup;
import com.selderia.dynamicmakeup.basefilter.MdjFinalFilter;
import com.selderia.dynamicmakeup.basefilter.MeiContext;
import com.selderia.dynamicmakeup.cfilter.MdjBrightKeepColorBlendFilter;
import com.selderia.dynamicmakeup.gfilter.MdjFrostGlossBlendFilter;
import com.selderia.dynamicmakeup.gfilter.MdjSoftGlossBlendFilter;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.SeriesFavoriteActivity;
import com.selderia.makeup.adapter.color.ColorChoiceAdapter;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.dinosaur.ListDefaultFootBean;
import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.makeupBagsNew.ChoiceBrandNewActivity;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.SaveOrCancelRequest;
import com.selderia.makeup.network.request.user.UserSeriesRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.selderia.makeup.util.faceUtil.MeituTriangulationUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.makeupbags.VerticalSeekBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TryToMakeUpForMouthActivity extends FragmentActivity
		implements
			ColorChoiceAdapter.ColorChoiceListener,
			View.OnClickListener {

	WeakReference<TryToMakeUpForMouthActivity> activityRef = new WeakReference<TryToMakeUpForMouthActivity>(
			this);

	/**
	 * Read once in onCreate from the IS_STATIC extra, defaulting to false. Nearly every method
	 * branches on it: true uses the photo path with staticAvatarIV, false uses the camera path
	 * with filterGroup.
	 */
	boolean isStaticMode;
	@InjectView(R.id.tryto_makeup_layout)
	RelativeLayout trytoMakeupLayout;
	@InjectView(R.id.iv_pre_create_back)
	LinearLayout mBack;
	@InjectView(R.id.choice_color_footlayout)
	RelativeLayout choiceColorFootlayout;
	@InjectView(R.id.recyclerview_activity_try_to_makeup_choice_color)
	RecyclerView mChoiceColorRecyclerView;

	@InjectView(R.id.layout_choice_drawing)
	RadioGroup layoutChoiceDrawing;
	@InjectView(R.id.rd_zd_one)
	RadioButton rd_zd_one;
	@InjectView(R.id.rd_zd_two)
	RadioButton rd_zd_two;

	@InjectView(R.id.layout_choice_light)
	RadioGroup layoutChoiceLight;
	@InjectView(R.id.rd_gy_one)
	RadioButton rd_gy_one;
	@InjectView(R.id.rd_gy_two)
	RadioButton rd_gy_two;
	@InjectView(R.id.rd_gy_three)
	RadioButton rd_gy_three;

	@InjectView(R.id.under_util_layout)
	RelativeLayout under_util_layout;
	@InjectView(R.id.color_img)
	CircleImageView colorView;
	@InjectView(R.id.color_num_tv)
	TextView colorNumTV;
	@InjectView(R.id.color_name_tv)
	TextView colorNameTV;
	@InjectView(R.id.try_to_makeup_addcolor)
	ImageView tryToMakeupAddcolor;

	@InjectView(R.id.vertical_seekBar)
	VerticalSeekBar verticalSeekBar;

	@InjectView(R.id.brand_name_title)
	TextView brandNameTitle;
	@InjectView(R.id.static_avatar)
	ImageView staticAvatarIV;
	@InjectView(R.id.layout_static_avatar)
	LinearLayout layoutStaticAvatar;
	@InjectView(R.id.draw_fatherlayout)
	RadioGroup radioGroup;
	@InjectView(R.id.try_rb_one)
	RadioButton tryRbOne;
	@InjectView(R.id.try_rb_two)
	RadioButton tryRbTwo;
	@InjectView(R.id.try_rb_three)
	RadioButton tryRbThree;
	@InjectView(R.id.add_to_grasslist)
	ImageView addToGrasslist;

	@InjectView(R.id.fragment_container)
	FrameLayout fragmentContainer;

	@InjectView(R.id.try_download)
	ImageView tryDownload;
	@InjectView(R.id.mdj_camera)
	MdjCameraView cameraView;// 相机
	@InjectView(R.id.blur_layout)
	View blurLayout; // 背景模糊蒙层

	LoadingDialog loadingDialog;// 加载框

	private ImageLoader imageLoader;// 图片显示
	private DisplayImageOptions displayOptions;

	private ColorChoiceAdapter colorAdapter; // 颜色列表适配器
	List<CosmeticsOfSeries> seriesList; // 颜色列表
	CosmeticsOfSeries selectedSeries; // 被选中的颜色信息

	ListDefaultFootBean footBean;

	private String extraText;

	/**
	 * Pixel sizes for 150, 90, 80, 50, 40 and 20 dp, each filled once at the start of initUi
	 * through DeviceUtil.Dp2Px.
	 */
	private int dp150Px;
	private int dp90Px;
	private int dp80Px;
	private int dp50Px;
	private int dp40Px;
	private int dp20Px;

	Context context; // 上下文

	private FaceDataManager faceDataManager; // 追踪数据
	/**
	 * Built anew by each startCamera call with filters in a fixed order: 0 is the colour blend, 1
	 * the gloss and 2 the lighting. onColorChoice and PreviewTouchListener fetch them by index and
	 * cast, so the add order in startCamera must stay as it is. Null until the camera path has
	 * run.
	 */
	MdjCameraFilterGroup filterGroup; // 效果层管理

	String triangleData; // 三角数据
	/**
	 * Set in detectFaceAndTriangulate. PreviewTouchListener shows it on press so the unmade face
	 * can be compared.
	 */
	Bitmap originalBitmap; // 原始图片

	/**
	 * Rendered photo. PreviewTouchListener puts it back on release, but only if it is not null.
	 */
	Bitmap makeupBitmap;

	private PathMeasure pathMeasure; // 数据相关
	private float[] pointBuffer = new float[2]; // 数据相关

	private LinkedList<MaskEntry> maskList; // 效果层list

	/**
	 * Set by onPause in camera mode and by the add-colour click. onResume restarts rendering only
	 * when it is true.
	 */
	private boolean isPaused = false; // 页面暂停标志

	private int selectedIndex = 0;

	private String userId; // 用户id

	private UserInfoEntry userInfo; // 用户信息

	/**
	 * Read in startCamera: 0 adds the soft gloss filter, any other value adds the frost filter.
	 */
	int glossType = 0; // 口红类型
	/**
	 * 0 gives NORMAL, 1 gives WARM and any other value gives COLD lighting, both in startCamera
	 * and on release of the compare button.
	 */
	int lightingMode = 0; // 灯光

	private boolean isFragmentShown; // 碎片容器显示标志

	private int screenWidth;
	private int screenHeight;

	/**
	 * Stays true until onActivityResult receives a non-empty list. While it is true, the
	 * add-colour click does not pass the current list on.
	 */
	private boolean isFirstLoad = true;

	/**
	 * Photo used in static mode. applyFirstSeries runs face detection on it and shows it in
	 * staticAvatarIV.
	 */
	public static Bitmap sourceBitmap;

	boolean loaded;

	private Bitmap cachedBitmap;

	/**
	 * 口红颜色渲染过滤器
	 */
	private MdjAlphaColorFilter alphaColorFilter;

	Handler handler = new TryMakeUpHandler(this);

	/**
	 * 效果透明度比率
	 */
	int alphaPercent = 50;

	/**
	 * 相机前后摄像头
	 */
	int cameraIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the preview runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.avtivity_makeup_bags_try_to_makeup);
		Views.inject(this);
		// Must be read before initUi, which decides between the photo and camera paths using this
		// flag.
		isStaticMode = getIntent().getBooleanExtra(ConstantUtil.IS_STATIC,
				false);
		// Unchecked cast of the serializable extra. The value may be null, and every later use of
		// seriesList checks for that.
		seriesList = (List<CosmeticsOfSeries>) getIntent()
				.getSerializableExtra(ConstantUtil.CHOICE_LIST);
		context = this;

		HashMap<String, String> map0 = new HashMap<String, String>();
		map0.put("userId", ShareSaveUtil.doGetUserID(this));
		// The statistics label depends only on whether the caller passed a non-empty list.
		if (seriesList != null && seriesList.size() > 0) {
			map0.put("位置", "热门口红");
		} else {
			map0.put("位置", "口红试色");
		}
		DataUtil.getInstance().doStatistic(context,
				isStaticMode ? "Event_Color_Photo_Pageview_ID"
						: "Event_Color_Camera_Pageview_ID", map0);

		// Initialises the detector before applyFirstSeries, reached through initUi, calls
		// FaceDetector.detect.
		FaceDetector.init(new MeiContext());
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();

		// 获取用户ID
		userId = ShareSaveUtil.doGetUserID(this);
		// 设置用户信息
		userInfo = ConstantUtil.userInfoEntry;
		// Falls back to the stored user entity when the shared static copy is not set.
		if (userInfo == null) {
			userInfo = KVDao.doGetUserInfoEntity(
					"USERINFOENTITY",
					"KVDAOID");
		}
		maskList = new LinkedList<MaskEntry>();
		if (isStaticMode) {
			brandNameTitle.setText("照片试色");
			tryDownload.setVisibility(View.VISIBLE);
		} else {
			brandNameTitle.setText("相机试色");
			tryDownload.setVisibility(View.GONE);
		}
		tryDownload.setOnClickListener(this);

		// In photo mode the static avatar layout is shown and the camera view is removed. In
		// camera mode it is the other way round.
		layoutStaticAvatar.setVisibility(isStaticMode ? View.VISIBLE : View.INVISIBLE);
		cameraView.setVisibility(isStaticMode ? View.GONE : View.VISIBLE);

		imageLoader = ImageLoader.getInstance();

		// Runs last because it uses the bound views, isStaticMode and seriesList set above.
		initUi();
	}

	private void initUi() {
		dp150Px = DeviceUtil.Dp2Px(context, 150);
		dp90Px = DeviceUtil.Dp2Px(context, 90);
		dp80Px = DeviceUtil.Dp2Px(context, 80);
		dp50Px = DeviceUtil.Dp2Px(context, 50);
		dp40Px = DeviceUtil.Dp2Px(context, 40);
		dp20Px = DeviceUtil.Dp2Px(context, 20);

		// 加载框
		loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
		// The dialog cannot be cancelled by touch or back, so onKeyDown closes it explicitly with
		// dismissLoading.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);

		// 颜色列表
		LinearLayoutManager mLLayoutManager = new LinearLayoutManager(this);
		// The colour chips scroll sideways.
		mLLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mChoiceColorRecyclerView.setLayoutManager(mLLayoutManager);
		mChoiceColorRecyclerView.setHasFixedSize(true);
		// Starts with an empty list. applyFirstSeries and onColorChoice later fill it through
		// setData.
		colorAdapter = new ColorChoiceAdapter(context,
				new ArrayList<CosmeticsOfSeries>(), true);
		colorAdapter.setColorChoiceListener(this);
		mChoiceColorRecyclerView.setAdapter(colorAdapter);

		faceDataManager = new FaceDataManager();
		cameraView.setFaceDistinguishFrequency(10);
		// The same FaceDataManager is later given to filterGroup in startCamera, so the camera and
		// the filters read the same tracking data.
		cameraView.setFaceDataManager(faceDataManager);

		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = DeviceUtil.doGetScreenHeight(this);

		// Matches the starting alphaPercent of 50 so that the slider and the render agree.
		verticalSeekBar.setProgress(50);
		verticalSeekBar.setOnProgressChangedListener(new SeekBarListener(this));
		radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		// The check listener is attached on the line above, so this call also runs
		// TabCheckListener once.
		tryRbOne.setChecked(true);
		rd_zd_one.setChecked(true);
		rd_gy_one.setChecked(true);

		// 应用第一个系列色号
		if (HttpUtil.isNetWorking(context)) {
			blurLayout.setVisibility(View.GONE);
			applyFirstSeries();
		} else {
			PrintUtil.showTextToast(context,
					context.getString(R.string.text_load_error_title));
		}

		// 原图比较
		PreviewTouchListener listener = new PreviewTouchListener();
		findViewById(R.id.clean_makeup_tv)
				.setOnTouchListener(listener);

		// Attached after rd_zd_one and rd_gy_one are checked above, so those initial checks do not
		// fire these two listeners.
		layoutChoiceDrawing.setOnCheckedChangeListener(new DrawingChoiceListener(this));

		layoutChoiceLight.setOnCheckedChangeListener(new LightChoiceListener(this));
	}

	@Override
	public void onColorChoice(View view, int position, boolean showFavorite) {
		// position indexes seriesList directly, so the adapter's rows must match that list, which
		// setData keeps in step.
		under_util_layout.setVisibility(View.VISIBLE);
		CosmeticsOfSeries series = seriesList.get(position);
		// A favourite tap only asks to log in or sends the favourite request. It does not change
		// the selected colour.
		if (showFavorite) {
			// 收藏系列
			if (!ShareSaveUtil.doGetBoolean(context,
					"LoginStatus", false)) {
				// 需要登录
				new ConfirmDialog(context, "您当前没有登录，无法收藏该妆品",
						"去登录", new LoginPromptListener(this))
						.show();
			} else {
				if (!TextUtils.isEmpty(series.Id)) {
					favoriteSeries(series);
				}
			}
		} else {
			selectedSeries = series;
			updateColorInfo();
			verticalSeekBar.setVisibility(View.VISIBLE);
			// Leaves exactly one series checked, the one at position, before refreshing the
			// adapter.
			for (int i = 0; i < seriesList.size(); i++) {
				if (i == position) {
					seriesList.get(i).isChecked = true;
				} else {
					seriesList.get(i).isChecked = false;
				}
			}
			colorAdapter.setData(seriesList);

			// update mask
			int dy = 16371664;
			if (selectedSeries.colors != null
					&& selectedSeries.colors.length > 0) {
				dy = selectedSeries.colors[0];
			}
			// Splits 0xRRGGBB into channels. For example 0x3366CC gives r=51, g=102, b=204, and
			// dividing by 255 gives 0.2, 0.4 and 0.8 for the filter.
			int r = (dy & 0xff0000) >> 16;
			int g = (dy & 0x00ff00) >> 8;
			int b = dy & 0x0000ff;

			selectedIndex = position;
			loadingDialog.show();

			// The photo path re-renders on a background thread. The camera path updates the live
			// filters directly, so the dialog can be dismissed at once.
			if (isStaticMode) {
				loadSeriesAsync(selectedSeries);
			} else {
				((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setColor(
						r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);

				((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setAlpha(alphaPercent / 100.0f);
				((MdjAlphaColorFilter) filterGroup.getFilters().get(1)).setAlpha(alphaPercent / 100.0f);

				loadingDialog.dismiss();
			}

		}
	}

	/**
	 * 更新口红信息
	 */
	private void updateColorInfo() {
		// Does nothing when no series is selected. The title is built from brand and series names
		// and the swatch image is loaded into colorView.
		if (selectedSeries != null) {
			String title = "";
			// When all four flat name fields are empty, the names and image come from the nested
			// cosmeticsBrand and cosmeticsSeries objects instead.
			if (TextUtils.isEmpty(selectedSeries.brandEname)
					&& TextUtils.isEmpty(selectedSeries.brandName)
					&& TextUtils.isEmpty(selectedSeries.seriesName)
					&& TextUtils.isEmpty(selectedSeries.seriesEname)) {
				// old data
				if (selectedSeries.cosmeticsBrand != null) {
					if (!TextUtils.isEmpty(selectedSeries.cosmeticsBrand.ename)) {
						// 品牌英文名
						title = selectedSeries.cosmeticsBrand.ename;
					} else if (!TextUtils
							.isEmpty(selectedSeries.cosmeticsBrand.name)) {
						// 品牌中文名
						title = selectedSeries.cosmeticsBrand.name;
					}
				}
				if (selectedSeries.cosmeticsSeries != null) {
					if (!TextUtils
							.isEmpty(selectedSeries.cosmeticsSeries.name)) {
						// 系列中文名
						title += " " + selectedSeries.cosmeticsSeries.name;
					} else if (!TextUtils
							.isEmpty(selectedSeries.cosmeticsSeries.ename)) {
						// 系列英文名
						title += " " + selectedSeries.cosmeticsSeries.ename;
					}
					// The swatch is loaded only when cosmeticsSeries is present. In this branch
					// the brand alone does not set an image.
					imageLoader.displayImage(selectedSeries.cosmeticsSeries.image.image,
							colorView, displayOptions);
				}
			} else {
				// 新的数据结构
				if (!TextUtils.isEmpty(selectedSeries.brandEname)) {
					// 品牌英文名
					title = selectedSeries.brandEname;
				} else if (!TextUtils.isEmpty(selectedSeries.brandName)) {
					// 品牌中文名
					title = selectedSeries.brandName;
				}
				if (!TextUtils.isEmpty(selectedSeries.seriesName)) {
					// 系列中文名
					title += " " + selectedSeries.seriesName;
				} else if (!TextUtils.isEmpty(selectedSeries.seriesEname)) {
					// 系列英文名
					title += " " + selectedSeries.seriesEname;
				}
				imageLoader.displayImage(selectedSeries.seriesImage.image,
						colorView, displayOptions);
			}
			colorNumTV.setText(selectedSeries.colorName);
			// Caps the title at 15 characters plus an ellipsis. A 20-character title becomes its
			// first 15 characters followed by "...", 18 in all.
			if (title.length() > 15) {
				title = title.substring(0, 15) + "...";
			}
			colorNameTV.setText(title);
		}
	}

	/**
	 * 收藏系列
	 *
	 * @param series
	 */
	private void favoriteSeries(CosmeticsOfSeries series) {
		// Reads the user id again from storage instead of using the field. An empty id means no
		// request is sent.
		String userId = ShareSaveUtil.doGetUserID(this);
		if (!TextUtils.isEmpty(userId)) {
			String brandId = "";
			String seriesId = "";
			// Each id prefers the flat field, then the nested object's Id, and stays an empty
			// string if neither is set.
			if (!TextUtils.isEmpty(series.brandId)) {
				brandId = series.brandId;
			} else if (series.cosmeticsBrand != null
					&& !TextUtils.isEmpty(series.cosmeticsBrand.Id)) {
				brandId = series.cosmeticsBrand.Id;
			}
			if (!TextUtils.isEmpty(series.seriesId)) {
				seriesId = series.seriesId;
			} else if (series.cosmeticsSeries != null
					&& !TextUtils.isEmpty(series.cosmeticsSeries.Id)) {
				seriesId = series.cosmeticsSeries.Id;
			}
			SaveOrCancelRequest request = new SaveOrCancelRequest(
					series.Id, // 妆品ID
					brandId, // 品牌ID
					seriesId, // 系列ID
					true, // 是否添加收藏
					userId);
			NetworkManager.getInstance(
					context).sendRequest(
					request, new FavoriteCallback(this));
		}
	}

	/**
	 * 获取用户的系列列表
	 */
	private void fetchUserSeries() {
		loadingDialog.show();
		UserSeriesRequest request = new UserSeriesRequest(
				"", userId);
		NetworkManager.getInstance(context).sendRequest(request,
				new UserSeriesCallback(this));
	}

	/**
	 * 应用第一个牌子的系列色号
	 */
	final void applyFirstSeries() {
		// A null or empty list does nothing, so neither detection nor the camera starts.
		if (seriesList != null && seriesList.size() > 0) {
			// 更新底部列表
			seriesList.get(0).isChecked = true;
			selectedSeries = seriesList.get(0);
			updateColorInfo();
			colorAdapter.setData(seriesList);

			if (isStaticMode) {
				// 检测人脸
				FaceDetector.detect(sourceBitmap);
				// 仅支持单人脸
				int faceNum = FaceInfo.getFaceCount();

				staticAvatarIV.setImageBitmap(sourceBitmap);

				// Proceeds only when the count is not 0 and at most 1. Otherwise a no-face dialog
				// is shown and nothing is rendered.
				if (faceNum != 0 && faceNum <= 1) {
					detectFaceAndTriangulate(sourceBitmap);
				} else {
					new ConfirmDialog(
							context,
							getString(R.string.dialog_noface_title),
							getString(R.string.dialog_noface_ok), true,
							new NoFaceDialogListener(this)).show();
				}

			} else {
				// 开启相机
				startCamera();
			}
		}
	}

	/**
	 * 检测人脸，获取特征点位数据
	 *
	 * @param bitmap
	 */
	private void detectFaceAndTriangulate(Bitmap bitmap) {
		// With a non-null bitmap it stores the original, takes the landmark points of face 0,
		// triangulates them into triangleData and starts the render thread.
		if (bitmap != null) {
			// 保存原始图片
			originalBitmap = bitmap;
			// 检测人脸
			FaceDetector.detect(bitmap);

			ArrayList<PointF> facePoints = FaceInfo.getFacePoints(0);
			// 生成三角数据
			ArrayList<DoublePointEntity> points = new ArrayList<DoublePointEntity>();
			// An empty or null point list still goes to triangulation, as an empty list.
			if (facePoints != null && facePoints.size() > 0) {
				for (int j = 0; j < facePoints.size(); j++) {
					PointF p = facePoints.get(j);
					points.add(new DoublePointEntity(p.x, p.y));
				}
			}
			triangleData = DoublePointUtil
					.triangleToString(MeituTriangulationUtil
							.generateTriangulation(points));

			// 渲染色号
			loadSeriesAsync(selectedSeries);
		}
		// Detection runs a second time on the same bitmap, outside the null check. The same toast
		// is shown when the count is 0 or above 1.
		FaceDetector.detect(bitmap);
		int faceNum = FaceInfo.getFaceCount();
		if (faceNum != 0 && faceNum > 1) {
			PrintUtil.showTextToast(context, getString(R.string.dialog_noface_title2
			));
		} else if (faceNum == 0) {
			PrintUtil.showTextToast(context, getString(R.string.dialog_noface_title2
			));
		}
	}


	/**
	 * Expects selectedSeries to be non-null because its colours are read at once. Each call builds
	 * a new filter group that replaces the previous one.
	 */
	final void startCamera() {
		// 加载效果层
		// 开启相机渲染

		loadingDialog.show();

		// 仅演示水光、磨砂
		int dy;
		if (selectedSeries.colors != null
				&& selectedSeries.colors.length > 0) {
			dy = selectedSeries.colors[0];
		} else {
			dy = 16371664;
		}

		int r = (dy & 0xff0000) >> 16;
		int g = (dy & 0x00ff00) >> 8;
		int b = dy & 0x0000ff;
		// Filters are added in the order colour, gloss and then lighting. Other methods depend on
		// those positions 0, 1 and 2.
		filterGroup = new MdjCameraFilterGroup();
		filterGroup.setFaceDataManager(faceDataManager);

		// 高透渲染
		MdjBrightKeepColorBlendFilter lipstickFilter = new MdjBrightKeepColorBlendFilter();
		lipstickFilter.setAlpha(alphaPercent / 100.0f);
		lipstickFilter.setBitmap(BitmapFactory
				.decodeResource(getResources(), R.mipmap.mask2));
		// The colour comes from selectedSeries. Strength is set separately through setAlpha from
		// alphaPercent.
		lipstickFilter.setColor(r / 255.0f, g / 255.0f, b / 255.0f, 0.5f);
		filterGroup.addFilter(lipstickFilter);

		// 水光、磨砂效果
		if (glossType == 0) {
			// 水光
			MdjSoftGlossBlendFilter glossFilter = new MdjSoftGlossBlendFilter();
			glossFilter.setBitmap(BitmapFactory
					.decodeResource(getResources(), R.mipmap.mask1));
			glossFilter.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			filterGroup.addFilter(glossFilter);
		} else {
			// 磨砂
			MdjFrostGlossBlendFilter glossFilter = new MdjFrostGlossBlendFilter();
			glossFilter.setBitmap(BitmapFactory
					.decodeResource(getResources(), R.mipmap.mask2));
			glossFilter.setColor(1.0f, 1.0f, 1.0f, 0.5f);
			filterGroup.addFilter(glossFilter);
		}

		// 灯光
		MdjFinalFilter lightFilter = new MdjFinalFilter();
		if (lightingMode == 0) {
			lightFilter.setColor(MdjFinalFilter.LightingEffect.NORMAL);
		} else if (lightingMode == 1) {
			lightFilter.setColor(MdjFinalFilter.LightingEffect.WARM);
		} else {
			lightFilter.setColor(MdjFinalFilter.LightingEffect.COLD);
		}
		filterGroup.addFilter(lightFilter);

		// cameraIndex % 2 keeps the index at 0 or 1.
		cameraView.startPreview(filterGroup, this, cameraIndex % 2);

		loadingDialog.dismiss();
	}

	@Override
	protected void onPause() {
		// Only camera mode pauses the camera and marks the screen as paused for onResume.
		if (!isStaticMode) {
			isPaused = true;
			cameraView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restarts rendering only after a recorded pause: photo mode re-renders selectedSeries,
		// and camera mode rebuilds the filters if a series is chosen.
		if (isPaused) {
			if (isStaticMode) {
				loadSeriesAsync(selectedSeries);
			} else if (selectedSeries != null) {
				startCamera();
			}

		}
	}

	@OnClick({
			R.id.try_to_makeup_addcolor,
			R.id.iv_pre_create_back,
			R.id.add_to_grasslist
	})
	@Override
	public void onClick(View v) {
		// try_download is not in the @OnClick list and reaches this method through
		// setOnClickListener(this) in onCreate.
		switch (v.getId()) {
			case R.id.iv_pre_create_back:
				this.finish();
				break;
			case R.id.try_to_makeup_addcolor:
				DataUtil.getInstance().doStatistic(context, "Event_Color_Add_ID", null);
				// 增加色号
				isPaused = true;
				cameraView.pause();
				Intent addColorIntent = new Intent(context,
						ChoiceBrandNewActivity.class);
				// The current list is sent only after one has come back from that screen once, as
				// tracked by isFirstLoad.
				if (!isFirstLoad) {
					addColorIntent.putExtra(ConstantUtil.CHOICE_LIST,
							(Serializable) seriesList);
				}
				addColorIntent.putExtra(ConstantUtil.NEED_RETURN, true);
				// Request code 0. onActivityResult does not check it.
				startActivityForResult(addColorIntent, 0);
				break;
			case R.id.add_to_grasslist:
				// 达到草丛列表
				if (!ShareSaveUtil.doGetBoolean(
						context, "LoginStatus",
						false)) {
					Intent intent = new Intent();
					intent.setClass(context,
							LoginActivity.class);
					intent.putExtra("isNeedReturn", true);
					this.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(this,
							SeriesFavoriteActivity.class);
					this.startActivity(intent);
				}
				break;
			case R.id.try_download:
				// 保存图片至相册
				Bitmap combineBitmap = captureView(staticAvatarIV);
				saveToAlbum(context, combineBitmap);
				break;
			default:
				break;
		}
	}

	private Bitmap captureView(View view) {
		// Sized to the view's current width and height. Bitmap.createBitmap throws for a zero
		// size, so the view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	public File saveTempPng(Bitmap bm) {
		// Always the same path under external storage. An old file is deleted first, and null is
		// returned if opening or writing fails.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temporary.png");
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the 90 quality value has no effect.
				if (bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {
					out.flush();
				}
			} finally {
				out.close();
			}
			return file;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void saveToAlbum(Context context, Bitmap bitmap) {
		// 存储路径
		File appDir = new File(Environment.getExternalStorageDirectory(), "image");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// 存储文件名字
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// When the file cannot be opened the method returns after the finally block, before
			// the gallery insert and the toast.
			return;
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			// Copies the saved file into the MediaStore image collection. The broadcast below then
			// asks the media scanner to index the file path.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
					fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
		PrintUtil.showTextToast(this.context, "已保存到相册");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the fragment shown only hides the container, and returning false leaves the
		// event unconsumed. Any key other than back goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFragmentShown) {
				fragmentContainer.setVisibility(View.GONE);
				isFragmentShown = false;
				return false;
			} else {
				// A back press while loading closes only the dialog. Otherwise it finishes the
				// activity.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismissLoading();
				} else {
					this.finish();
				}
				return super.onKeyDown(keyCode, event);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each call starts a new LipColorRenderThread; overlapping calls are not merged.
	 */
	void loadSeriesAsync(CosmeticsOfSeries series) {
		new LipColorRenderThread(this,
				series).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0 with a data Intent is handled. Everything else goes straight to
		// super.
		if (data != null && resultCode == 0){
			List<CosmeticsOfSeries> seriesList = (List<CosmeticsOfSeries>) data.getSerializableExtra(ConstantUtil.CHOICE_LIST);
			if (seriesList != null && seriesList.size() > 0) {

				// 如果是第一次进入传入的为空，置为false,代表列表发生变化，需要更新
				if (isFirstLoad) {
					isFirstLoad = false;
				}
				boolean containsCurrent = false; // 默认列表中不包含正在应用的色号
				// Checks by Id whether the series in use is still in the returned list.
				for (CosmeticsOfSeries series : seriesList) {
					if (this.selectedSeries != null
							&& this.selectedSeries.Id
							.equals(series.Id)) {
						containsCurrent = true;
						break;
					}
				}

				// Uses List.equals, so the lists compare element by element.
				boolean listChanged = !seriesList
						.equals(this.seriesList);
				this.seriesList = seriesList;
				if (listChanged) {
					// If the current series was removed, the first one becomes selected and its
					// info text is refreshed. onResume, which runs after this callback, re-renders
					// selectedSeries when isPaused is set, as the add-colour click sets it.
					if (!containsCurrent) {
						// 如果当前应用色号不在新的色号列表中，更新底部列表&应用第一个色号
						this.seriesList.get(0).isChecked = true;
						selectedSeries = this.seriesList.get(0);
						updateColorInfo();
					}
					colorAdapter.setData(this.seriesList);
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Empties the list held by this activity before it is destroyed.
		if (seriesList != null) {
			seriesList.clear();
		}
		super.onDestroy();
	}

	/**
	 * Press shows the face without the effect, and release restores it: in photo mode by swapping
	 * bitmaps, in camera mode by changing the filter alpha and lighting.
	 */
	public class PreviewTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (isStaticMode) {
					// 显示渲染后的图片
					if (makeupBitmap != null) {
						staticAvatarIV.setImageBitmap(makeupBitmap);
					}
				} else if (filterGroup != null) {
					((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setAlpha(alphaPercent / 100.0f);
					((MdjAlphaColorFilter) filterGroup.getFilters().get(1)).setAlpha(alphaPercent / 100.0f);

					// Restores the chosen lighting mode, which the press set to NORMAL.
					MdjFinalFilter lightFilter = (MdjFinalFilter) filterGroup.getFilters().get(2);
					if (lightingMode == 0) {
						lightFilter.setColor(MdjFinalFilter.LightingEffect.NORMAL);
					} else if (lightingMode == 1) {
						lightFilter.setColor(MdjFinalFilter.LightingEffect.WARM);
					} else {
						lightFilter.setColor(MdjFinalFilter.LightingEffect.COLD);
					}

				}
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (isStaticMode) {
					// 显示原图
					staticAvatarIV.setImageBitmap(originalBitmap);
				} else if (filterGroup != null) {
					((MdjAlphaColorFilter) filterGroup.getFilters().get(0)).setAlpha(0.0f);
					((MdjAlphaColorFilter) filterGroup.getFilters().get(1)).setAlpha(0.0f);

					((MdjFinalFilter) filterGroup.getFilters().get(2)).setColor(MdjFinalFilter.LightingEffect.NORMAL);
				}

			}
			// Consuming the event means this view keeps getting the touch stream, so the release
			// arrives after the press.
			return true;
		}

	}

}
