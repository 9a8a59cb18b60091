/*
 * Shows a makeup lesson's portrait, applies the lesson's makeup mask to it, and lets the user
 * compare, save or take a new photo. Startup either uses the lesson passed in the intent or
 * fetches it by item id, and a broadcast can trigger that fetch again later. The portrait is
 * loaded into stageImage; layoutStage overlays a scaled SmartMakeUpView, startMakeupLoad starts a
 * mask-loading thread, and applyMakeup turns originalBitmap plus maskEntries into resultBitmap.
 * The loading dialog and loadingBg shown by loadLesson and fetchMakeupDetail are hidden in
 * applyMakeup whether or not any mask entries were loaded.
 */
package com.selderia.makeup.activity.V260Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.imagePicker.CameraLauncher;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.lesson.LessonDetailRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.MakeUpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.SmartMakeUpView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 试妆
 */
public class MakeUpTryActivity extends Activity implements
		View.OnClickListener {

	@InjectView(R.id.back_img_cancel)
	ImageView backImg;

	@InjectView(R.id.common_title)
	TextView commonTitle;

	@InjectView(R.id.layout_stage)
	ViewGroup mStage;
	
	@InjectView(R.id.loading_bg)
	ImageView loadingBg;

	@InjectView(R.id.stage_footlayout)
	RelativeLayout stageFootlayout;

	Context context;
	Lesson lesson;
	/**
	 * Holds the mask layers used by applyMakeup; startMakeupLoad replaces it with a new empty list
	 * before each load.
	 */
	LinkedList<MaskEntry> maskEntries;
	Bitmap originalBitmap;
	Bitmap resultBitmap;

	
	/**
	 * maskMethod and the two triangulation strings are copied from lesson.mask in loadLesson and
	 * passed unchanged to MakeUpUtil; they keep their defaults, 0 and null, when the lesson has no
	 * mask.
	 */
	private int maskMethod;
	private String myTriangulation;
	private String modelTriangulation;

	ImageView stageImage;
	private SmartMakeUpView makeUpView;

	/**
	 * sourceHeight is the unscaled image height and stageHeight the shown stage height; their
	 * ratio scales the overlay animations.
	 */
	private float sourceHeight;
	private float stageHeight;

	private ImageView downloadButton;
	private String makeupItemId;


	private MakeupDetailReceiver detailReceiver;

	LoadingDialog loadingDialog;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	WeakReference<MakeUpTryActivity> activityRef = new WeakReference<MakeUpTryActivity>(
			this);

	/**
	 * Receives the message with what 0 that saveBitmap sends once a picture is stored.
	 */
	Handler saveHandler = new MakeUpTryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makeup_try);
		// Views.inject fills the @InjectView fields, so it has to run before commonTitle, backImg
		// or stageFootlayout are touched below.
		Views.inject(this);
		PushAgent.getInstance(this).onAppStart();
		commonTitle.setText(R.string.title_try_maketitle);
		backImg.setVisibility(View.VISIBLE);

		context = this;

		makeupItemId = getIntent().getStringExtra("MakeupItemId");
		lesson = (Lesson) getIntent().getSerializableExtra("lesson");
		
		maskEntries = new LinkedList<MaskEntry>();

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		loadingDialog = new LoadingDialog(context,R.mipmap.loadingw);
		// The cast requires the footer's parent to be a LinearLayout; its height becomes the
		// screen width, the same height displayPortrait gives the stage image.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stageFootlayout
				.getLayoutParams();
		params.height = DeviceUtil.doGetScreenWidth(context);
		stageFootlayout.setLayoutParams(params);

		// The toast appears only when both the lesson extra and the item id are missing. Without a
		// lesson the detail is fetched by item id; otherwise loadLesson runs with the passed lesson.
		if(lesson == null && TextUtils.isEmpty(makeupItemId)){
			PrintUtil.showTextToast(context, "妆容不存在");
		}else if(lesson == null){
			fetchMakeupDetail();
		}else{
			loadLesson(lesson);
		}
		
		// Each broadcast of the detail action re-runs fetchMakeupDetail; the receiver is
		// unregistered in onDestroy.
		registerDetailReceiver();

		// Setting the activity as listener replaces the click listener that injection put on
		// common_right_img, so download taps reach onClick directly.
		downloadButton = (ImageView) this.findViewById(R.id.common_right_img);
		downloadButton.setVisibility(View.VISIBLE);
		downloadButton.setImageResource(R.mipmap.icon_makeuptry_download);
		downloadButton.setOnClickListener(this);

	}

	/**
	 * Shows the loading state, copies the mask parameters only when lesson.mask is set, then
	 * starts loading the portrait.
	 */
	void loadLesson(Lesson lesson) {
		loadingBg.setVisibility(View.VISIBLE);
		loadingDialog.show();
		if (lesson.mask != null) {
			myTriangulation = lesson.mask.myTriangulation;
			modelTriangulation = lesson.mask.modelTriangulation;
			maskMethod = lesson.mask.method;
		}
		displayPortrait(lesson);
		
	}

	/**
	 * Removes every child of the stage, including an earlier makeup overlay; a null lesson leaves
	 * the stage empty, and otherwise only the first entry of lesson.portrait is loaded, so that
	 * array needs at least one element.
	 */
	private void displayPortrait(Lesson lesson) {
		mStage.removeAllViews();
		if (lesson != null) {
			stageImage = new ImageView(this);
			RelativeLayout.LayoutParams stageParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtil.doGetScreenWidth(context));
			stageImage.setLayoutParams(stageParams);
			stageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			stageImage.setAdjustViewBounds(true);

			// The compare view gets its touch listener only once a portrait is being loaded.
			CompareTouchListener compareTouchListener = new CompareTouchListener();
			findViewById(R.id.duibi_tv).setOnTouchListener(compareTouchListener);
			imageLoader.displayImage(lesson.portrait[0], stageImage,
					displayOptions,
					new MakeUpTryImageListener(this));

		}
	}

	/**
	 * Hands the target value to a global-layout listener on stageImage, so it can be used once the
	 * view has been laid out.
	 */
	private void waitForLayout(float target) {
		stageImage.getViewTreeObserver().addOnGlobalLayoutListener(
				new MakeUpTryLayoutListener(this, target));
	}

	/**
	 * Stores both heights and adds a {@link SmartMakeUpView} scaled by their ratio to the stage.
	 *
	 * @param heightOfStage the final height of the stage.
	 * @param heightOfImage the unscaled height of the image.
	 */
	void layoutStage(float heightOfStage, float heightOfImage) {
		this.stageHeight = heightOfStage;
		this.sourceHeight = heightOfImage;

		// Drops the overlay from an earlier call before a new one is made, so repeated layouts do
		// not stack overlays.
		mStage.removeView(makeUpView);

		// Without lesson.label no overlay is added, though both heights are still stored.
		if (lesson.label != null) {
			makeUpView = new SmartMakeUpView(this);
			RelativeLayout.LayoutParams makeUpViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) this.stageHeight);
			makeUpView.setLayoutParams(makeUpViewParams);
			// For example a stage 1080 high and an image 720 high give a scale of 1080 / 720 = 1.5
			// for the animations.
			makeUpView.setAnimations(lesson.label.animations, this.stageHeight
					/ this.sourceHeight);
			mStage.addView(makeUpView);

			// Keeps the overlay drawn above the stage image.
			makeUpView.bringToFront();
		}
	}

	/**
	 * Pressing the compare view shows originalBitmap; releasing it shows resultBitmap if one
	 * exists, otherwise the original stays. Returning true consumes every touch event on that
	 * view.
	 */
	public class CompareTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == (MotionEvent.ACTION_UP)){
				if(resultBitmap != null){
					stageImage.setImageBitmap(resultBitmap);
				}
			}
			if(event.getAction() == (MotionEvent.ACTION_DOWN)) {
				stageImage.setImageBitmap(originalBitmap);
			}
			return true;
		}


	}

	/**
	 * A fresh list is made before the thread starts, so entries from an earlier load are not
	 * reused.
	 */
	final void startMakeupLoad() {
		maskEntries = new LinkedList<MaskEntry>();
		new MaskLoadThread(this).start();
	}

	/**
	 * When maskEntries is null or empty nothing is drawn and stageImage keeps the original
	 * picture; both branches hide the loading dialog and background.
	 */
	final void applyMakeup() {
		if(maskEntries != null && maskEntries.size() > 0){
			if (maskEntries != null && maskEntries.size() > 0) {
				// The result replaces what the stage shows and becomes the bitmap the compare and
				// download actions use.
				resultBitmap = MakeUpUtil.getInstance()
						.makeupFunForChange(context, modelTriangulation,
								myTriangulation, originalBitmap, maskEntries,
								maskMethod, true);

				stageImage.setImageBitmap(resultBitmap);
			}
			loadingDialog.dismiss();
			loadingBg.setVisibility(View.GONE);
		}else{
			loadingDialog.dismiss();
			loadingBg.setVisibility(View.GONE);
		}

	}

	@Override
	@OnClick({ R.id.back_img_cancel, R.id.btn_makeup_photo,
			R.id.duibi_tv, R.id.common_right_img })
	public void onClick(View v) {
		// The map carries the user id for the statistics event.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", ShareSaveUtil.doGetUserID(this));
		switch (v.getId()) {
		// Back Event
		case R.id.back_img_cancel:
			finish();
			break;
		// Take a photo
		case R.id.btn_makeup_photo:
			DataUtil.getInstance().doStatistic(this,
					"Event_Makeup_View_Takephoto_ID", map);
			// Without network only a toast is shown. A user who is not logged in is sent to
			// LoginActivity with request code 1101 and isNeedReturn set; a logged-in user goes
			// straight to the camera.
			if (HttpUtil.isNetWorking(this)) {
				Intent intent = new Intent();
				boolean isLogin = ShareSaveUtil.doGetBoolean(this,
						"LoginStatus", false);
				if (!isLogin) {
					intent.setClass(this, LoginActivity.class);
					intent.putExtra("isNeedReturn", true);
					startActivityForResult(intent, 1101);
				} else {

					new CameraLauncher()
							.startCapture(this, true);
				}
			} else {
				PrintUtil.showTextToast(this,
						getString(R.string.text_load_error_title));
			}
			break;
		// Download
		case R.id.common_right_img:
			// Saving is offered only once resultBitmap exists; before makeup is applied a tap does
			// nothing.
			if (resultBitmap != null) {
				showSaveDialog();
			}
			break;
		}
	}

	private void registerDetailReceiver() {
		detailReceiver = new MakeupDetailReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.intent.action.MAKEUP_DETAIL_ACTION");
		registerReceiver(detailReceiver, filter);
	}

	private class MakeupDetailReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			fetchMakeupDetail();
		}

	}

	/**
	 * Sends a detail request for makeupItemId and hands the response, together with the request,
	 * to LessonResponseListener. Runs at startup when no lesson was passed and again on each
	 * detail broadcast.
	 */
	public void fetchMakeupDetail() {
		loadingBg.setVisibility(View.VISIBLE);
		loadingDialog.show();
		LessonDetailRequest request = new LessonDetailRequest(makeupItemId);
		NetworkManager.getInstance(this).sendRequest(request,
				new LessonResponseListener(this, request));
	}

	/**
	 * The dialog is built only when inflation returns a view; both buttons get listeners that hold
	 * the dialog so they can act on it.
	 */
	private void showSaveDialog() {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.save_picture_dialog, null);
		if (dialogView != null) {
			TextView cancelButton = (TextView) dialogView.findViewById(R.id.scan_picture_cancel);
			TextView saveButton = (TextView) dialogView.findViewById(R.id.scan_save_tv);

			Dialog dialog = DialogUtil.doCreateDialog(context,
					dialogView, Gravity.CENTER, 160, 0);
			dialog.show();

			cancelButton.setOnClickListener(
					new DismissClickListener(this, dialog));
			saveButton.setOnClickListener(
					new SavePictureClickListener(this, dialog));
		}
	}

	/**
	 * Saves the bitmap as a JPEG in the "image" folder of external storage and adds it to the system album.
	 */
	void saveBitmap(Context context, Bitmap bmp) {
		// mkdir creates only the last folder level, under the external storage root.
		File path = new File(Environment.getExternalStorageDirectory(), "image");
		if (!path.exists()) {
			path.mkdir();
		}
		//Create filename
		String filename = System.currentTimeMillis() + ".jpg";
		// Naming by the current time in milliseconds keeps saves distinct unless two fall in the
		// same millisecond.
		File file = new File(path, filename);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// A null bitmap still leaves an empty file behind, which is then inserted and scanned
			// like any other.
			if (bmp != null) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		//Insert into the system album
		try {
			// A failure to add the picture to the media store is only logged, and the scan
			// broadcast still goes out.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		//Ask the media scanner to pick up the new picture
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
		Message message = Message.obtain();
		message.obj = message;
		message.what = 0;
		// what 0 tells MakeUpTryHandler that the save has finished.
		saveHandler.sendMessage(message);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate before the activity is torn down.
		unregisterReceiver(detailReceiver);
		super.onDestroy();
	}

}
