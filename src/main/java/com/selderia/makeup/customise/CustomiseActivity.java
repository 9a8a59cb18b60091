/*
 * Runs a multi-step customisation screen: it loads options from the server, then the user picks a
 * makeup look, a clothing style and a birth date, and the screen shows a constellation and an age.
 * The current step is not kept in a field. It is worked out from which of the clothing, birthday
 * and constellation layouts are GONE, and tapping a bottom thumbnail returns to an earlier step by
 * hiding the later layouts. Network callbacks reach the activity through weak references and write
 * into shared fields such as the option lists and lesson numbers. After a successful save, an exit
 * animation plays, the customised flag is persisted, an event is posted, and a timer runs a jump
 * task 2200 ms later.
 */
package com.selderia.makeup.customise;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.customise.ClothingStyle;
import com.selderia.makeup.beans.customise.Constellation;
import com.selderia.makeup.beans.customise.CustomiseResult;
import com.selderia.makeup.beans.customise.FaceMode;
import com.selderia.makeup.beans.customise.Options;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.CustomiseDoneEvent;
import com.selderia.makeup.image.ImageLoaderHelper;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.customise.CustomiseOptionsRequest;
import com.selderia.makeup.network.request.customise.CustomiseResultRequest;
import com.selderia.makeup.network.request.customise.CustomiseSaveRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.looperview.LoopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 私人订制界面：依次选择妆容、穿衣风格和生日，提交后显示星座
 */
public class CustomiseActivity extends Activity implements View.OnClickListener {
	/**
	 * First year in the year picker, so a year's picker index is year minus this value. For
	 * example, an index of 25 is 25 years after the base year.
	 */
	private static final int STEP_BASE_YEAR = 1970;
	private UserInfoEntry userInfo;
	LoopView dayLoop;
	LoopView yearLoop;
	LoopView monthLoop;
	private ImageView paopaoImage;
	private ImageView loadingImage;
	private LinearLayout customiseBottomLayout;
	private LinearLayout constellationImgLayout;
	private LoadingDialog loadingDialog;
	private View moreLine;
	private ImageView backButton;
	private TextView titleText;
	private TextView typeTestText;
	private TextView selectYourEnjoyText;
	private ImageView selectedClothingStyle;
	private ImageView constellationStyle;
	private TextView constellationAgeText;
	/**
	 * Set to the tapped clothing style's cached bitmap, so it stays null if that style's image
	 * never finished loading. onNextStep shows it rounded, and onDestroy recycles it.
	 */
	private Bitmap selectedClothingBitmap;

	private Animation slideInBottomAnim;
	private Animation slideOutBottomAnim;
	private Animation showRightAnim;
	private RelativeLayout clothingStyleLayout;
	private RelativeLayout timeStyleLayout;
	private RelativeLayout constellationLayout;
	private ImageView goNextStep;
	private ImageView goNextOval;
	private TextView constellationNameText;
	private CircleImageView selectedModelFace;
	private RecyclerView clothingRecycler;
	View whiteBackground;

	private DisplayImageOptions clothingImageOptions;
	private DisplayImageOptions avatarImageOptions;

	/**
	 * Set by LessonInfoCallback when the lesson request returns a result, together with lessonNum
	 * and suitableLessonNum.
	 */
	private boolean hasLessonData;
	private int lessonNum;
	private int suitableLessonNum;
	/**
	 * Checked by LessonInfoCallback. When true, a late lesson response is dropped.
	 */
	private boolean isCancelled;
	/**
	 * Read once from the launching intent, defaulting to true. It picks option type 1 (true) or 2
	 * (false) for the options request.
	 */
	private boolean isSingleEyes;
	/**
	 * Empty until a clothing item is tapped. The birthday step cannot be reached while it is
	 * empty.
	 */
	String selectedClothingId;
	/**
	 * Empty until a face item is tapped. onNextStep does nothing at all while it is empty.
	 */
	String selectedFaceId;
	/**
	 * Filled only when the user moves to the constellation step, from the three date pickers.
	 */
	long birthdayMillis;
	private RecyclerView faceModeRecycler;
	private LinearLayoutManager faceModeLayoutManager;
	/**
	 * Replaced as a whole when options arrive. The adapters read this field on every bind instead
	 * of keeping their own copy, so the new list shows once an adapter is set.
	 */
	private List<FaceMode> faceModes = new ArrayList<FaceMode>();
	private List<ClothingStyle> clothingStyles = new ArrayList<ClothingStyle>();
	private List<Constellation> constellations = new ArrayList<Constellation>();
	private TextView stepNode2Text;
	private TextView stepNode3Text;
	private TextView stepNode4Text;
	private TextView stepNode5Text;
	private View progressBar3;
	private View progressBar4;
	private View progressBar5;
	/**
	 * Copied once when the activity instance is created. Later changes to
	 * ConstantUtil.isHaveCustomise are not seen. When false, a successful save also requests
	 * lesson info.
	 */
	private boolean hasCustomised = ConstantUtil.isHaveCustomise;

	/**
	 * Holds the activity only through a weak reference, so queued messages do not keep it alive.
	 */
	ActivityHandler activityHandler = new ActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customise);

		initViews();
	}

	/**
	 * Setup must run in this order. initTimePickers has to finish before the options request goes
	 * out, because the options callback can move the pickers to a saved birthday. The loading
	 * dialog is created first because requestCustomiseOptions shows it.
	 */
	public void initViews() {
		DataUtil.getInstance().doStatistic(this, "Event_Choose_Items_Pageview_ID", null);
		loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);
		// The dialog cannot be dismissed by the user. Only OptionsCallback closes it, on both
		// success and failure.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		backButton = (ImageView) findViewById(R.id.back_img_cancel);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText("私人订制");
		typeTestText = (TextView) findViewById(R.id.type_test);
		selectYourEnjoyText = (TextView) findViewById(R.id.select_your_enjoy);

		// 加载动画
		slideInBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
		slideOutBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
		showRightAnim = AnimationUtils.loadAnimation(this, R.anim.show_right_view);
		// 初始化服饰风格界面
		clothingStyleLayout = (RelativeLayout) findViewById(R.id.clothing_style_layout);

		selectedModelFace = (CircleImageView) findViewById(R.id.selected_model_face);
		selectedClothingStyle = (ImageView) findViewById(R.id.selected_clothing_style);
		constellationStyle = (ImageView) findViewById(R.id.constellation_style);

		constellationAgeText = (TextView) findViewById(R.id.constellation_age);
		constellationNameText = (TextView) findViewById(R.id.constellation_name);

		customiseBottomLayout = (LinearLayout) findViewById(R.id.customise_bottom_layout);
		constellationImgLayout = (LinearLayout) findViewById(R.id.constellation_img_layout);
		moreLine = findViewById(R.id.more_line);
		selectedModelFace.setOnClickListener(this);
		selectedClothingStyle.setOnClickListener(this);
		constellationStyle.setOnClickListener(this);


		// Both option sets use the same settings apart from the placeholder icon. They cache in
		// memory and on disk, fade in over 0 ms (no visible fade), stretch to the view, and decode
		// as RGB_565, which uses half the memory of ARGB_8888.
		clothingImageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_clothes_default)
				.showImageForEmptyUri(R.mipmap.icon_clothes_default).showImageOnFail(R.mipmap.icon_clothes_default).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(0)).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
		avatarImageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_private_avatar_default)
				.showImageForEmptyUri(R.mipmap.icon_private_avatar_default).showImageOnFail(R.mipmap.icon_private_avatar_default).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(0)).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

		// 界面底部“下一步”
		goNextStep = (ImageView) findViewById(R.id.go_next_step);
		whiteBackground = findViewById(R.id.white_back_ground);
		goNextStep.setOnClickListener(this);
		// 底部进度条图片
		goNextOval = (ImageView) findViewById(R.id.go_next_oval);

		initStepViews();
		initRecyclerViews();
		initTimePickers();
		initLoadingViews();
		constellationLayout = (RelativeLayout) findViewById(R.id.constellation_layout);
		// The flag has to be read before the request below, because it picks the request type.
		isSingleEyes = getIntent().getBooleanExtra("isSingleEyes", true);
		requestCustomiseOptions(isSingleEyes?1:2);
		userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
	}

	/*
	 * 步骤进度条初始化
	 */
	private void initStepViews() {
		progressBar3 = findViewById(R.id.bar3);
		progressBar4 = findViewById(R.id.bar4);
		progressBar5 = findViewById(R.id.bar5);

		stepNode2Text = (TextView) findViewById(R.id.node2);
		stepNode3Text = (TextView) findViewById(R.id.node3);
		stepNode4Text = (TextView) findViewById(R.id.node4);
		stepNode5Text = (TextView) findViewById(R.id.node5);
	}

	private void initRecyclerViews() {
		faceModeRecycler = (RecyclerView) findViewById(R.id.face_mode_circle_rv);
		clothingRecycler = (RecyclerView) findViewById(R.id.clothing_style_circle_rv);

		// A GridLayoutManager with span 2 and HORIZONTAL orientation gives two rows that scroll
		// sideways. It fits the LinearLayoutManager field because GridLayoutManager extends it.
		faceModeLayoutManager = new GridLayoutManager(this, 2);
		faceModeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		faceModeRecycler.setLayoutManager(faceModeLayoutManager);

		LinearLayoutManager clothingLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		clothingRecycler.setLayoutManager(clothingLayoutManager);

		// A change duration of 0 makes the notifyItemChanged calls from the click handlers rebind
		// at once, so the checkbox switches with no cross-fade.
		clothingRecycler.getItemAnimator().setChangeDuration(0);
		faceModeRecycler.getItemAnimator().setChangeDuration(0);
	}

	private void initTimePickers() {
		timeStyleLayout = (RelativeLayout) findViewById(R.id.time_style_layout);
		dayLoop = (LoopView) findViewById(R.id.loop_day);
		// numToList seems to take a start value and a count. Here that is days 1 to 31, and index
		// 15 is day 16.
		dayLoop.setItems(DateTimeUtil.numToList(1, 31));
		dayLoop.setInitPosition(15);
		dayLoop.initData();

		int CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
		yearLoop = (LoopView) findViewById(R.id.loop_year);
		// The count is current year minus base plus one, so the list runs from the base year up to
		// and including the current year.
		yearLoop.setItems(DateTimeUtil.numToList(STEP_BASE_YEAR, CURRENT_YEAR - STEP_BASE_YEAR + 1));
		yearLoop.setInitPosition(25);
		yearLoop.initData();

		monthLoop = (LoopView) findViewById(R.id.loop_month);
		monthLoop.setItems(DateTimeUtil.numToList(1, 12));
		// Index 6 selects the seventh item, month 7.
		monthLoop.setInitPosition(6);
		monthLoop.initData();

		// 年、月变化监听
		DayChangeListener dayChangeListener = new DayChangeListener(this);
		yearLoop.setListener(dayChangeListener);
		monthLoop.setListener(dayChangeListener);
	}

	private void initLoadingViews() {
		paopaoImage = (ImageView) findViewById(R.id.paopao_001);
		loadingImage = (ImageView) findViewById(R.id.loading_apng);
	}

	/**
	 * The dialog is shown before the request is sent, and OptionsCallback dismisses it when the
	 * response arrives.
	 */
	private void requestCustomiseOptions(int type) {
		loadingDialog.show();
		String userID = ShareSaveUtil.doGetUserID(this);
		CustomiseOptionsRequest optionsRequest = new CustomiseOptionsRequest(type,userID);
		NetworkManager.getInstance(this).sendRequest(optionsRequest, new OptionsCallback(this));
	}

	@Override
	public void onClick(View view) {
		// The three thumbnail cases step back through the flow. Each hides the layouts after the
		// chosen step and updates the progress nodes, which makes onNextStep treat that step as
		// current again.
		switch (view.getId()) {
		case R.id.back_img_cancel:
			DataUtil.getInstance().doStatistic(this, "Event_Choose_Items_Back_ID", null);
			finish();
			break;
		case R.id.selected_model_face:// 点击选项人脸动画
			typeTestText.setText("审美倾向测试");
			selectYourEnjoyText.setText("请选出看起来最舒服的妆容");

			progressBar5.setVisibility(View.INVISIBLE);
			stepNode5Text.setVisibility(View.INVISIBLE);
			progressBar4.setVisibility(View.INVISIBLE);
			stepNode4Text.setVisibility(View.INVISIBLE);
			progressBar3.setVisibility(View.INVISIBLE);
			stepNode3Text.setVisibility(View.INVISIBLE);
			stepNode2Text.setVisibility(View.VISIBLE);
			// The slide-out starts and the layout is then set GONE straight away. A view animation
			// still draws, but the view leaves the layout now.
			clothingStyleLayout.startAnimation(slideOutBottomAnim);
			constellationLayout.setVisibility(View.GONE);
			timeStyleLayout.setVisibility(View.GONE);
			clothingStyleLayout.setVisibility(View.GONE);
			goNextOval.setImageResource(R.mipmap.oval2);
			// Going back to the face step keeps the chosen face, so the next button stays enabled.
			goNextStep.setImageResource(R.mipmap.img_customise_ok);

			break;

		case R.id.selected_clothing_style:// 点击选项服饰动画
			timeStyleLayout.startAnimation(slideOutBottomAnim);
			typeTestText.setText("风格偏好测试");
			selectYourEnjoyText.setText("请选出你最近的穿衣风格");

			progressBar5.setVisibility(View.INVISIBLE);
			stepNode5Text.setVisibility(View.INVISIBLE);
			progressBar4.setVisibility(View.INVISIBLE);
			stepNode4Text.setVisibility(View.INVISIBLE);
			stepNode3Text.setVisibility(View.VISIBLE);
			constellationLayout.setVisibility(View.GONE);
			timeStyleLayout.setVisibility(View.GONE);
			goNextOval.setImageResource(R.mipmap.oval3);
			goNextStep.setImageResource(R.mipmap.img_customise_ok);
			break;
			
		case R.id.constellation_style:// 点击选项星座动画
			constellationLayout.startAnimation(slideOutBottomAnim);
			// The subtitle is not cleared here, which matches what onNextStep left when it entered
			// the birthday step.
			typeTestText.setText("你的生日");

			progressBar5.setVisibility(View.INVISIBLE);
			stepNode5Text.setVisibility(View.INVISIBLE);
			stepNode4Text.setVisibility(View.VISIBLE);
			constellationLayout.setVisibility(View.GONE);
			goNextOval.setImageResource(R.mipmap.oval4);

			break;
		case R.id.go_next_step:
			onNextStep();
			break;
		default:
			break;
		}
	}

	/**
	 * Moves forward one step, chosen by the first of the clothing, birthday and constellation
	 * layouts that is still GONE. Nothing happens without a face choice, and the birthday step
	 * also needs a clothing choice. When all three layouts are visible, the method does nothing.
	 */
	@SuppressLint("NewApi")
	private void onNextStep() {
		if (!TextUtils.isEmpty(selectedFaceId)) {
			// Clothing layout GONE means the user is on the face step. The new button image
			// depends on whether a clothing style was already chosen earlier, which can happen
			// after stepping back.
			if (View.GONE == clothingStyleLayout.getVisibility()) {
				propertyValuesHolder(selectedModelFace);
				typeTestText.setText("风格偏好测试");
				selectYourEnjoyText.setText("请选出你最近的穿衣风格");

				progressBar3.setVisibility(View.VISIBLE);
				stepNode3Text.setVisibility(View.VISIBLE);
				stepNode2Text.setVisibility(View.INVISIBLE);
				clothingStyleLayout.setVisibility(View.VISIBLE);
				clothingStyleLayout.startAnimation(slideInBottomAnim);
				goNextOval.setImageResource(R.mipmap.oval3);
				if (!TextUtils.isEmpty(selectedClothingId)) {
					goNextStep.setImageResource(R.mipmap.img_customise_ok);
				} else {
					goNextStep.setImageResource(R.mipmap.img_unclickable_ok);
				}
				
			} else if (View.GONE == timeStyleLayout.getVisibility()) {
				// The birthday step needs a clothing choice. Without one the tap does nothing, and
				// the button shows the unclickable image set when the clothing step opened.
				if (!TextUtils.isEmpty(selectedClothingId)) {
					if (selectedClothingBitmap != null) {
						// Corner rounding is applied only when the chosen style's bitmap had
						// loaded; otherwise the default clothing icon is shown.
						selectedClothingStyle.setImageBitmap(BitmapUtil.doGetCornerBitmap(selectedClothingBitmap));
					} else {
						selectedClothingStyle.setImageResource(R.mipmap.icon_clothes_default);
					}
					propertyValuesHolder(selectedClothingStyle);
					typeTestText.setText("你的生日");
					selectYourEnjoyText.setText("");

					progressBar4.setVisibility(View.VISIBLE);
					stepNode4Text.setVisibility(View.VISIBLE);
					stepNode3Text.setVisibility(View.INVISIBLE);
					timeStyleLayout.setVisibility(View.VISIBLE);
					timeStyleLayout.startAnimation(slideInBottomAnim);
					goNextOval.setImageResource(R.mipmap.oval4);
				}
			} else if (View.GONE == constellationLayout.getVisibility()) {
				// getBirthdayMillis also writes the age text. It therefore runs before the
				// constellation is shown, so both update together.
				birthdayMillis = getBirthdayMillis();
				showConstellation(DataUtil.getConstellation(birthdayMillis));
				
				progressBar5.setVisibility(View.VISIBLE);
				stepNode5Text.setVisibility(View.VISIBLE);
				stepNode4Text.setVisibility(View.INVISIBLE);
				constellationLayout.setVisibility(View.VISIBLE);
				constellationLayout.startAnimation(slideInBottomAnim);
				goNextOval.setImageResource(R.mipmap.oval5);
				
				DataUtil.getInstance().doStatistic(this, "Event_Choose_Items_Confirm_ID", null);

				// The listener is attached to the shared slide-in animation object after it
				// starts, and it stays on that object for any later run of slideInBottomAnim.
				slideInBottomAnim.setAnimationListener(new ResultAnimationListener(this));
			}
		}
	}

	/**
	 * Plays a 1000 ms pulse on the view. Alpha and both scale axes go 1 → 0 → 1 at the same time,
	 * so the view shrinks out of sight and grows back.
	 */
	public void propertyValuesHolder(View view){
		PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f);
		PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f);
		PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f);
		ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(view,pvh1,pvh2,pvh3);
		scaleAnim.setDuration(1000);
		scaleAnim.start();
	}

	private final long getBirthdayMillis() {
		// Each picker returns its selected item as text, which is parsed back to an int.
		int year = Integer.parseInt(yearLoop.getSelectedItem());
		int month = Integer.parseInt(monthLoop.getSelectedItem());
		int day = Integer.parseInt(dayLoop.getSelectedItem());
		Calendar birthdayCalendar = Calendar.getInstance();
		int currentYear = birthdayCalendar.get(Calendar.YEAR);
		// Calendar months start at 0, hence month - 1. Hours, minutes and seconds stay at the
		// current time. The default Calendar is lenient, so a day past the end of the month moves
		// into the next month.
		birthdayCalendar.set(year, month - 1, day);
		// Age is the difference in calendar years only, so month and day do not change it.
		constellationAgeText.setText(String.valueOf(currentYear - year));// 设置显示的年龄
		return birthdayCalendar.getTimeInMillis();
	}

	/**
	 * 设置显示星座
	 * 
	 * @param currentConstellationName
	 *            当前的星座名
	 */
	private void showConstellation(String currentConstellationName) {
		// The name is always written. The image is loaded only when an entry in the server's
		// constellation list has the same name and a non-empty image. If several entries match,
		// each one starts a load into the same view.
		constellationNameText.setText(currentConstellationName);
		if (constellations.size() > 0) {
			for (Constellation constellation : constellations) {

				if (constellation.name.equals(currentConstellationName) && !TextUtils.isEmpty(constellation.image)) {
					ImageLoader.getInstance().displayImage(constellation.image, constellationStyle);
				}
			}
		}
	}
	/*
	 * 提交所有的修改信息
	 */
	final void submitCustomise(String selectedClothingStyleId, String selectedModeId, long birthday) {
		// Package-private and final, so nested or same-package classes can call it. The result
		// goes to SaveResultCallback.
		CustomiseSaveRequest saveRequest = new CustomiseSaveRequest(selectedClothingStyleId,selectedModeId,birthday);
		NetworkManager.getInstance(this).sendRequest(saveRequest, new SaveResultCallback(this));

	}

	private void requestLessonInfo() {
		String userID = ShareSaveUtil.doGetUserID(this);
		// Uses the stored user id. The response only fills the lesson fields through
		// LessonInfoCallback.
		CustomiseResultRequest lessonRequest = new CustomiseResultRequest(userID);
		NetworkManager.getInstance(this).sendRequest(lessonRequest, new LessonInfoCallback(this));
	}

	@Override
	protected void onDestroy() {
		// Recycles the selected clothing bitmap and every bitmap stored on face and clothing
		// items, then calls super. Null list entries and items with no bitmap are skipped.
		if (selectedClothingBitmap != null) {
			selectedClothingBitmap.recycle();
		}
		if (faceModes != null && faceModes.size() > 0) {

			for (int i = 0; i < faceModes.size(); i++) {
				FaceMode faceMode = faceModes.get(i);
				if (faceMode != null) {
					if (faceMode.faceModeBitmap != null) {
						faceMode.faceModeBitmap.recycle();
					}
				}
			}
		}
		if (clothingStyles != null && clothingStyles.size() > 0) {

			for (int i = 0; i < clothingStyles.size(); i++) {
				ClothingStyle clothingStyle = clothingStyles.get(i);
				if (clothingStyle != null) {
					if (clothingStyle.clothingStyleBitmap != null) {
						clothingStyle.clothingStyleBitmap.recycle();
					}
				}
			}
		}
		super.onDestroy();
	}

	private void playExitAnimation() {
		// 给对应的脸的大小和衣服和星座添加动画
		float transList = customiseBottomLayout.getY();
		TranslateAnimation translateFaceImg = new TranslateAnimation(0, 0, 0, transList - 100);
		translateFaceImg.setDuration(600);
		translateFaceImg.setFillAfter(true);
		TranslateAnimation translateClothImg = new TranslateAnimation(0, 0, 0, transList - 100);
		translateClothImg.setDuration(900);
		translateClothImg.setFillAfter(true);
		TranslateAnimation translateConstellationImg = new TranslateAnimation(0, 0, 0, transList - 100);
		translateConstellationImg.setDuration(900);
		translateConstellationImg.setFillAfter(true);
		// The exit listener sits only on the constellation animation, one of the two 900 ms
		// animations that finish last.
		translateConstellationImg.setAnimationListener(new ExitAnimationListener(this));

		// These three views are brought to the front so they draw over sibling views while they
		// slide. The face is raised last, so it ends on top.
		constellationImgLayout.bringToFront();
		selectedClothingStyle.bringToFront();
		selectedModelFace.bringToFront();

		// The bottom layout is hidden at once, and the moving images continue on their animations.
		customiseBottomLayout.setVisibility(View.GONE);
		paopaoImage.setVisibility(View.VISIBLE);
		moreLine.setVisibility(View.VISIBLE);
		selectedModelFace.startAnimation(translateFaceImg);
		selectedClothingStyle.startAnimation(translateClothImg);
		constellationImgLayout.startAnimation(translateConstellationImg);
		constellationNameText.setVisibility(View.INVISIBLE);
		// 动画图片的大小设为屏幕大小
		int screenWidth = DeviceUtil.doGetScreenWidth(this);
		int screenHeight = DeviceUtil.doGetScreenHeight(this);
		// Sizes the loading image to the full screen and centres it. This assumes its parent is a
		// RelativeLayout, given the cast.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingImage.getLayoutParams();
		params.height = screenHeight;
		params.width = screenWidth;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);//居中显示
		loadingImage.setLayoutParams(params);
		loadingImage.setAdjustViewBounds(true);// 设置ImageView大小自适应
		// paopaoImage was made visible earlier in this method and is hidden here, so after the
		// method it is GONE.
		paopaoImage.setVisibility(View.GONE);
		// The customised flag is written only the first time. After that the stored entry already
		// says true.
		if(!userInfo.isCustomise){
			userInfo.isCustomise = true;
			KVDao.doSetValue("USERINFOENTITY", userInfo, "KVDAOID");
		}
		EventBus.getDefault().post(new CustomiseDoneEvent());
		// A Timer runs its task on its own background thread. The finally block cancels the timer
		// after the single run, so that thread ends even if the jump task throws.
		final Timer timer = new Timer();

		// 加载动画图片
		ImageLoaderHelper.getInstance().displayImage("assets://apng/paopao2.png", loadingImage, new ImageLoaderHelper.DisplayOptions(1, true));
		loadingImage.setVisibility(View.VISIBLE);
		// 动画播放2200ms后执行
		final JumpToDetailTask jumpTask = new JumpToDetailTask(this);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					jumpTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 2200);
	}

	/**
	 * Handles the save response. It reaches the activity through a weak reference and gives up if
	 * the activity has been collected.
	 */
	private class SaveResultCallback implements ResponseListener {

		WeakReference<CustomiseActivity> activityRef;

		public SaveResultCallback(CustomiseActivity activity) {
			activityRef = new WeakReference<CustomiseActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object data, NetError error) {
			handleSaveResponse(response, (Boolean) data, error);
		}

		public void handleSaveResponse(NetResponse response2, Boolean success, NetError error) {
			CustomiseActivity activity = activityRef.get();
			if (activity == null)
				return;
			// On success, the exit animation starts right away. The lesson request is sent only
			// when hasCustomised was false, and its response can come before or after the 2200 ms
			// jump timer.
			if (success) {
				playExitAnimation();
				if (!hasCustomised) {
					requestLessonInfo();
				}
			} else {
				PrintUtil.showErrorToast(activity, error);
			}
		}
	}

	/*
	 * 课程信息处理
	 */
	private class LessonInfoCallback implements ResponseListener {
		/**
		 * Weak reference, so a pending request does not keep a closed activity alive.
		 */
		WeakReference<CustomiseActivity> activityRef;
		public LessonInfoCallback(CustomiseActivity activity) {
			activityRef = new WeakReference<CustomiseActivity>(activity);
		}
		@Override
		public void onResponse(NetResponse response, Object data, NetError error) {
			handleLessonResponse(response, (Boolean) data, error);
		}

		public void handleLessonResponse(NetResponse response, Boolean success, NetError error) {
			CustomiseActivity activity = activityRef.get();
			// Stops when the activity is gone, when the request failed, or when isCancelled is
			// set. Unboxing success assumes data is a non-null Boolean.
			if (activity == null || !success || isCancelled) {
				return;
			}
			CustomiseResult customiseResult = ((CustomiseResult) response.getResult());
			if (customiseResult != null) {
				// Each count is copied only when the server sent it, so a missing field keeps the
				// earlier value (0 by default). hasLessonData becomes true for any non-null
				// result, even with both counts missing.
				if (customiseResult.lessonNum != null) {
					lessonNum = customiseResult.lessonNum;
				}
				if (customiseResult.suitableLessonNum != null) {
					suitableLessonNum = customiseResult.suitableLessonNum;
				}
				hasLessonData = true;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only logs the back press. Returning super's result keeps the normal back behaviour,
		// which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DataUtil.getInstance().doStatistic(this, "Event_Choose_Items_Back_ID", null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak") private class ActivityHandler extends Handler {
		private WeakReference<CustomiseActivity> activityRef;

		public ActivityHandler(CustomiseActivity activity) {
			activityRef = new WeakReference<CustomiseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomiseActivity activity = activityRef.get();
			if (activity == null)
				return;
			switch (msg.what) {
			default:
				break;
			}
		}
	}

	/**
	 * 妆容选择列表的适配器
	 */
	class FaceModeAdapter extends RecyclerView.Adapter<FaceModeViewHolder> implements View.OnClickListener {
		/**
		 * Keeps a context only to inflate item rows. The image options and lists come from the
		 * outer activity.
		 */
		private Context context;
		/**
		 * -1 means nothing is selected yet. It is the adapter position of the checked item.
		 */
		private int selectedPosition = -1;
		FaceModeImageListener imageListener;

		public FaceModeAdapter(Context context) {
			this.context = context;
			imageListener = new FaceModeImageListener();
		}

		public FaceModeViewHolder createView(ViewGroup viewGroup, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View itemView = inflater.inflate(R.layout.item_face_mode, viewGroup, false);
			return new FaceModeViewHolder(itemView);
		}

		/**
		 * A face bitmap that has already loaded is drawn straight from the model. Otherwise
		 * ImageLoader fetches it, and the listener stores the result on the model at the position
		 * in the image's tag.
		 */
		public void bindView(FaceModeViewHolder holder, int position) {

			FaceMode currentObject = faceModes.get(position);
			// The tag must be set before displayImage, because FaceModeImageListener reads it to
			// find the item that gets the bitmap.
			holder.image.setTag(position);
			if (currentObject.image != null && !TextUtils.isEmpty(currentObject.image.image)) {
				if (currentObject.faceModeBitmap == null) {
					ImageLoader.getInstance().displayImage(currentObject.image.image, holder.image, avatarImageOptions, imageListener);

				} else {
					holder.image.setImageBitmap(currentObject.faceModeBitmap);
				}
			}
			// The badge number starts at 1: position 0 shows 1.
			holder.numText.setText("" + (position + 1));
			holder.itemLayout.setTag(position);
			holder.itemLayout.setOnClickListener(this);
			if (selectedPosition == position) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

		}

		@Override
		public int getItemCount() {
			return faceModes == null ? 0 : faceModes.size();
		}

		@Override
		public FaceModeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return createView(viewGroup, viewType);
		}

		@Override
		public void onBindViewHolder(FaceModeViewHolder holder, int position) {
			bindView(holder, position);
		}

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		@Override
		public void onClick(View v) {
			// The position comes from the item layout's tag set in bindView. Both the old and new
			// positions are rebound, which moves the checkmark. On the first pick the old position
			// is -1.
			int position = (Integer) v.getTag();
			FaceMode currentObject = faceModes.get(position);
			selectedFaceId = currentObject.Id;
			faceModes.get(position).isSelected = true;
			// The bottom thumbnail changes only if this face's image has loaded. Otherwise it
			// keeps its current image.
			if (faceModes.get(position).faceModeBitmap != null) {
				selectedModelFace.setImageBitmap(faceModes.get(position).faceModeBitmap);
			}
			int lastPosition = selectedPosition;
			setSelectedPosition(position);
			notifyItemChanged(lastPosition);
			notifyItemChanged(selectedPosition);
			goNextStep.setImageResource(R.mipmap.img_customise_ok);
			goNextOval.setImageResource(R.mipmap.oval2);

		}

	}

	/**
	 * Holds the views of one face row. The title text is found here but bindView never sets it.
	 */
	class FaceModeViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
		CircleImageView image;
		TextView numText;
		CheckBox checkBox;
		RelativeLayout itemLayout;

		public FaceModeViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.item_text);
			image = (CircleImageView) itemView.findViewById(R.id.top_item_img);
			numText = (TextView) itemView.findViewById(R.id.top_item_num);
			checkBox = (CheckBox) itemView.findViewById(R.id.top_selected);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.top_item_layout);
		}

	}

	/**
	 * Only the completion callback does anything. It caches the loaded bitmap on the face item
	 * found by the view's position tag, so later binds and selections can use it without
	 * reloading.
	 */
	class FaceModeImageListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The tag holds the adapter position set in bindView, and it is used to index the
			// current faceModes list.
			int position = (Integer) view.getTag();
			FaceMode currentFace = faceModes.get(position);
			if (loadedImage != null) {
				if (currentFace != null) {
					faceModes.get(position).faceModeBitmap = loadedImage;
				}
			}

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}

	/**
	 * Lists clothing styles in one horizontal row. Each row shows the style's name and its first
	 * image, and a tap stores the style's id and cached bitmap.
	 */
	class ClothingStyleAdapter extends RecyclerView.Adapter<ClothingStyleViewHolder> implements View.OnClickListener {
		private Context context;
		private int selectedPosition = -1;
		ImageLoader imageLoader;
		ClothingStyleImageListener imageListener;

		public ClothingStyleAdapter(Context context) {
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			imageListener = new ClothingStyleImageListener();
		}

		public ClothingStyleViewHolder createView(ViewGroup viewGroup, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View itemView = inflater.inflate(R.layout.item_clothing_style, viewGroup, false);
			return new ClothingStyleViewHolder(itemView);
		}

		/**
		 * Unlike the face adapter, every bind calls displayImage, even after a bitmap is cached.
		 * The image's tag is set only when a first image exists.
		 */
		public void bindView(ClothingStyleViewHolder holder, int position) {
			ClothingStyle currentObject = clothingStyles.get(position);
			holder.descText.setText(currentObject.name);

			// The image loads only when the style has at least one image whose first URL is
			// non-empty. Otherwise the row keeps whatever image the recycled view last showed.
			if (currentObject.images != null && !currentObject.images.isEmpty() && !TextUtils.isEmpty(currentObject.images.get(0).image)) {
				holder.image.setTag(position);
				imageLoader.displayImage(currentObject.images.get(0).image, holder.image, clothingImageOptions, imageListener);
			}
			holder.itemLayout.setTag(position);
			holder.itemLayout.setOnClickListener(this);
			if (selectedPosition == position) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}

		@Override
		public int getItemCount() {
			return clothingStyles == null ? 0 : clothingStyles.size();
		}

		@Override
		public ClothingStyleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return createView(viewGroup, viewType);
		}

		@Override
		public void onBindViewHolder(ClothingStyleViewHolder holder, int position) {
			bindView(holder, position);
		}

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		@Override
		public void onClick(View v) {
			// Records the id and the bitmap together, so a later step sees the bitmap of the
			// chosen style. The bitmap is null if that style's image has not loaded yet.
			int position = (Integer) v.getTag();
			ClothingStyle currentObject = clothingStyles.get(position);
			selectedClothingId = currentObject.Id;
			// If this style's image has not loaded, selectedClothingBitmap becomes null.
			selectedClothingBitmap = currentObject.clothingStyleBitmap;
			int last = selectedPosition;
			setSelectedPosition(position);
			notifyItemChanged(last);
			notifyItemChanged(selectedPosition);
			goNextStep.setImageResource(R.mipmap.img_customise_ok);
			goNextOval.setImageResource(R.mipmap.oval3);

		}

	}

	class ClothingStyleViewHolder extends RecyclerView.ViewHolder {
		TextView descText;
		ImageView image;
		CheckBox checkBox;
		LinearLayout layout;
		RelativeLayout itemLayout;

		public ClothingStyleViewHolder(View itemView) {
			super(itemView);
			descText = (TextView) itemView.findViewById(R.id.item_style_desc);
			image = (ImageView) itemView.findViewById(R.id.item_style_img);
			checkBox = (CheckBox) itemView.findViewById(R.id.style_selected);
			layout = (LinearLayout) itemView.findViewById(R.id.clothing_style_layout);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.clothing_item_layout);
		}

	}

	/**
	 * Saves each loaded clothing bitmap on the item at the view's position tag.
	 * ClothingStyleAdapter.onClick reads it back when that style is tapped.
	 */
	class ClothingStyleImageListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The tag exists only when bindView started a load, and only then does this callback
			// fire for that view.
			int position = (Integer) view.getTag();
			ClothingStyle currentClothingStyle = clothingStyles.get(position);
			if (loadedImage != null) {
				if (currentClothingStyle != null) {
					clothingStyles.get(position).clothingStyleBitmap = loadedImage;
				}
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}

	/**
	 * Handles the options response. It fills the shared lists, creates adapters, presets the date
	 * pickers, and closes the loading dialog.
	 */
	private class OptionsCallback implements ResponseListener {

		WeakReference<CustomiseActivity> activityRef;
		
		public OptionsCallback(CustomiseActivity activity){
			activityRef = new WeakReference<CustomiseActivity>(activity);
		}
		@Override
		public void onResponse(NetResponse response, Object data, NetError error) {
			handleOptionsResponse(response, (Boolean) data, error);
		}

		public void handleOptionsResponse(NetResponse response, Boolean success, NetError error) {
			CustomiseActivity activity = activityRef.get();
			if (activity == null)
				return;
			if (success) {
				Options optionsResult = ((Options) response.getResult());
				if (optionsResult != null) {
					if (optionsResult.faceModelList != null) {
						// The list field is assigned before the adapter is set, because the
						// adapter reads the outer field when it binds rows.
						faceModes = optionsResult.faceModelList;
						faceModeRecycler.setAdapter(new FaceModeAdapter(activity));
					}
					if (optionsResult.clothingStyleList != null) {
						clothingStyles = optionsResult.clothingStyleList;
						clothingRecycler.setAdapter(new ClothingStyleAdapter(activity));
					}

					if (optionsResult.constellationList != null) {
						constellations = optionsResult.constellationList;
					}
					// Moves the pickers to the saved birthday. The index is year minus the base
					// year. Calendar months are already 0-based, so month maps straight to the
					// 1–12 list, and day is shifted down by one.
					if (optionsResult.birthday != null) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(optionsResult.birthday);
						int year = calendar.get(Calendar.YEAR);
						int month = calendar.get(Calendar.MONTH);
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						yearLoop.setInitPosition(year - STEP_BASE_YEAR);
						monthLoop.setInitPosition(month);
						dayLoop.setInitPosition(day - 1);
					}
				}
			} else {
				PrintUtil.showErrorToast(activity, error);
			}

			// Runs on success and on failure, so the non-cancelable dialog always closes once a
			// response arrives for a live activity.
			loadingDialog.dismissLoading();
		}

	}
}
