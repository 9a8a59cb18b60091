/*
 * Lets the user shoot or pick an open-eye and a close-eye portrait, shows whichever one is stored
 * in the cached user record, and passes each new image on to LocationPointPhotoActivity. A tap
 * sets isOpenEye and hands off to CameraLauncher. Results come back through onActivityResult:
 * capture results go straight to the point page, while gallery picks are copied, cropped (request
 * 3) and then sent on. The point page returns as request 4, which redraws the views and broadcasts
 * a change. userInfo is reloaded from KVDao on every refresh. A receiver registered in onCreate
 * and removed in onDestroy redraws the selected eye when the makeup-photo broadcast arrives.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.imagePicker.CameraLauncher;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;

public class MakeUpPhotoActivity extends Activity implements View.OnClickListener {

	private TextView titleText;
	private ImageView backImg;
	private ImageView openEyePhotoImg;
	private ImageView closeEyePhotoImg;

	/**
	 * Codes 0 and 1 are matched in onActivityResult. The crop and point-page steps use the bare
	 * literals 2, 3 and 4, so any new request code must avoid all five values.
	 */
	private static final int REQUEST_CAPTURE = 0;// 请求码相机
	private static final int REQUEST_GALLERY = 1;

	private Uri tempUri;
	/**
	 * Names the same file that the capture branch and request 2 reach as mSDCardImagePath +
	 * "/takeTemp.jpg". tempUri is parsed from it and becomes the crop output when cropImage gets
	 * source "0".
	 */
	public static String tempPhotoUri = "file:///" + BitmapUtil.mSDCardImagePath + "/takeTemp.jpg";

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	// add photo
	private ImageView addImg;
	private LinearLayout addLayout;

	private UserInfoEntry userInfo;

	private Button openEyeBtn, closeEyeBtn;
	/**
	 * Selects the eye the next photo belongs to. It is passed to CameraLauncher and
	 * LocationPointPhotoActivity, and it decides which view PhotoReceiver refreshes.
	 */
	private boolean isOpenEye = true;

	/**
	 * Read from the "mFrom" extra. Only the value "MakeupDetail" changes the back-key result.
	 */
	private String fromSource;// 标记从哪个页面启动相机页面

	private PhotoReceiver photoReceiver;
	LoadingDialog loadingDialog;

	private ImageView takeOpenPhotoImg;
	private ImageView takeClosePhotoImg;
	/**
	 * Last path segment of a gallery pick, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg". The copy, the
	 * crop output and the request 3 read all build mSDCardImagePath + photoFileName, so these
	 * three paths must stay identical. It is empty until a gallery pick.
	 */
	private String photoFileName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_set_eye_photo);
		PushAgent.getInstance(this).onAppStart();
		// initViews must run first, because the listener binding and initState both dereference
		// the views it finds.
		initViews();
		bindClickListeners();
		initState();
		// Pairs with unregisterReceiver in onDestroy.
		registerPhotoReceiver();
	}

	/**
	 * 加载视图组件
	 */
	private void initViews() {
		// 标题
		titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.text_eye_photo);
		// 取消按钮
		backImg = (ImageView) findViewById(R.id.back_img_cancel);
		backImg.setVisibility(View.VISIBLE);
		// 睁眼照片
		openEyePhotoImg = (ImageView) findViewById(R.id.img_open_eye_photo);
		// 闭眼照片
		closeEyePhotoImg = (ImageView) findViewById(R.id.img_close_eye_photo);
		tempUri = Uri.parse(tempPhotoUri);

		loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);

		// 缓存
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()// @formatter:off
				.showStubImage(R.mipmap.img_default_show)
				.showImageForEmptyUri(R.mipmap.img_default_show).showImageOnFail(R.mipmap.img_default_show)// 默认图片加载失败后显示的照片
				.cacheInMemory(true).cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // @formatter:on
		// 添加照片
		addImg = (ImageView) findViewById(R.id.img_add);

		addLayout = (LinearLayout) findViewById(R.id.layout_eye_photo_add);
		// 睁眼
		openEyeBtn = (Button) findViewById(R.id.btn_open_eye_photo);
		// 闭眼
		closeEyeBtn = (Button) findViewById(R.id.btn_close_eye_photo);
		// 用户信息
		userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY",
				"KVDAOID");
		// addLayout is shared by both eyes, so the close-eye check, which runs second, decides its
		// final visibility. initState then recomputes everything through refreshPhotoViews(true,
		// false).
		if (userInfo != null) {
			if (userInfo.openEyePortrait == null) {
				addLayout.setVisibility(View.VISIBLE);
				openEyePhotoImg.setVisibility(View.GONE);
			} else {
				addLayout.setVisibility(View.GONE);
				openEyePhotoImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(userInfo.openEyePortrait,
						openEyePhotoImg, displayOptions);
			}

			if (userInfo.closeEyePortrait == null) {
				addLayout.setVisibility(View.VISIBLE);
				closeEyePhotoImg.setVisibility(View.GONE);
			} else {
				addLayout.setVisibility(View.GONE);
				closeEyePhotoImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(userInfo.closeEyePortrait,
						closeEyePhotoImg, displayOptions);
			}
		}

		fromSource = getIntent().getStringExtra("mFrom");
		takeOpenPhotoImg = (ImageView) findViewById(R.id.img_take_open_photo);
		takeClosePhotoImg = (ImageView) findViewById(R.id.img_take_close_photo);
	}

	/**
	 * 绑定监听器
	 */
	private void bindClickListeners() {
		backImg.setOnClickListener(this);
		openEyePhotoImg.setOnClickListener(this);
		closeEyePhotoImg.setOnClickListener(this);
		addImg.setOnClickListener(this);
		openEyeBtn.setOnClickListener(this);
		closeEyeBtn.setOnClickListener(this);
		takeOpenPhotoImg.setOnClickListener(this);
		takeClosePhotoImg.setOnClickListener(this);
	}

	/**
	 * 初始化状态
	 */
	private void initState() {
		backImg.setImageResource(R.mipmap.img_finish);
		refreshPhotoViews(true, false);
	}

	@Override
	public void onClick(View v) {
		// The user id is fetched on every click to fill the statistics map, even when the click
		// does not log an event.
		String userId = ShareSaveUtil.doGetUserID(this);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("userId", userId);
		switch (v.getId()) {
			case R.id.back_img_cancel:
				finish();
				break;
			case R.id.img_add:// 添加图片
				// Logs an upload event for the currently selected eye, then opens the picker for
				// that eye.
				if (isOpenEye) {
					DataUtil.getInstance().doStatistic(this, "Event__Upload_Eyeopened_Photo_ID", hashMap);
				} else {
					DataUtil.getInstance().doStatistic(this, "Event__Upload_Eyeoclosed_Photo_ID", hashMap);
				}
				onTakePhotoRequested();
				break;
			case R.id.img_open_eye_photo:
			// Tapping a shown photo or its retake icon selects that eye and reopens the picker, so
			// an existing portrait gets replaced.
			case R.id.img_take_open_photo:
				isOpenEye = true;
				onTakePhotoRequested();
				break;
			case R.id.img_close_eye_photo:
			case R.id.img_take_close_photo:
				isOpenEye = false;
				onTakePhotoRequested();
				break;
			case R.id.btn_open_eye_photo:
				DataUtil.getInstance().doStatistic(this, "Event_Save_Eyeopened_Photo_ID", hashMap);
				isOpenEye = true;
				updateEyeButtons(true);
				refreshOpenEyeView();
				break;
			case R.id.btn_close_eye_photo:
				// The close-eye tab opens only once an open-eye portrait exists, or when no user
				// record was loaded. Otherwise it shows a toast.
				if (userInfo == null || userInfo.openEyePortrait != null) {
					isOpenEye = false;
					updateEyeButtons(false);
					refreshCloseEyeView();
				} else {
					PrintUtil.toast(this, "你还未设置睁眼照哦～");
				}
				break;
			default:
				break;
		}
	}

	private void onTakePhotoRequested() {
		launchPicker();
	}

	/**
	 * The selected tab gets text colour #ff6621 and its selected icon. The other tab gets black
	 * text and its normal icon.
	 */
	private void updateEyeButtons(boolean open) {
		openEyeBtn.setTextColor(open ? Color.parseColor("#ff6621")
				: Color.parseColor("#000000"));
		openEyeBtn.setCompoundDrawablesWithIntrinsicBounds(0, open ? R.mipmap.img_open_eye_icon_selected
				: R.mipmap.img_open_eye_icon_normal, 0, 0);

		closeEyeBtn.setTextColor(open ? Color.parseColor("#000000")
				: Color.parseColor("#ff6621"));
		closeEyeBtn.setCompoundDrawablesWithIntrinsicBounds(0, open ? R.mipmap.img_close_eye_icon_normal
				: R.mipmap.img_close_eye_icon_selected, 0, 0);
	}

	/**
	 * 刷新界面
	 */
	private void refreshOpenEyeView() {
		// 用户信息
		userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY",
				"KVDAOID");
		// Reloads the record so a photo saved elsewhere shows up. The photo and retake icon appear
		// when a portrait exists; otherwise the add layout appears.
		if (userInfo != null) {
			// 更新
			if (userInfo.openEyePortrait == null) {
				addLayout.setVisibility(View.VISIBLE);
				openEyePhotoImg.setVisibility(View.GONE);
				takeOpenPhotoImg.setVisibility(View.GONE);
			} else {
				addLayout.setVisibility(View.GONE);
				openEyePhotoImg.setVisibility(View.VISIBLE);
				takeOpenPhotoImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(userInfo.openEyePortrait,
						openEyePhotoImg, displayOptions,
						new OpenEyePhotoLoadingListener(this));
			}
		}
		// Hides the other eye's photo and retake icon so only one eye is on screen.
		if (closeEyePhotoImg.getVisibility() == View.VISIBLE) {
			closeEyePhotoImg.setVisibility(View.GONE);
			takeClosePhotoImg.setVisibility(View.GONE);
		}
	}

	private void refreshCloseEyeView() {
		// 用户信息
		userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY",
				"KVDAOID");
		if (userInfo != null) {
			// 更新
			if (userInfo.closeEyePortrait == null) {
				addLayout.setVisibility(View.VISIBLE);
				closeEyePhotoImg.setVisibility(View.GONE);
				takeClosePhotoImg.setVisibility(View.GONE);
			} else {
				addLayout.setVisibility(View.GONE);
				closeEyePhotoImg.setVisibility(View.VISIBLE);
				takeClosePhotoImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(userInfo.closeEyePortrait,
						closeEyePhotoImg, displayOptions,
						new CloseEyePhotoLoadingListener(this));
			}
		}
		if (openEyePhotoImg.getVisibility() == View.VISIBLE) {
			openEyePhotoImg.setVisibility(View.GONE);
			takeOpenPhotoImg.setVisibility(View.GONE);
		}
	}

	/**
	 * 启动图片选择器
	 */
	private void launchPicker() {
		showImagePicker();
	}

	/**
	 * 打开图片选择器
	 */
	private void showImagePicker() {
		// CameraLauncher receives this activity and the selected eye, and its results arrive in
		// onActivityResult.
		new CameraLauncher().startCapture(this, isOpenEye);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, so a cancel leaves the views as they were.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAPTURE) {
				// The returned file is decoded and re-saved as takeTemp.jpg. requestCode 0 makes
				// openLocationPointPage pass that copy rather than the original path.
				Uri uri = data.getData();
				if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
					String filePath = uri.getPath();
					// 保存图片到SD
					Bitmap originalBitmap = BitmapUtil.doGetBitmap(filePath);
					if (originalBitmap != null) {
						BitmapUtil.doSaveBitmap(originalBitmap, BitmapUtil.mSDCardImagePath + "/takeTemp.jpg");
						openLocationPointPage(new File(filePath), requestCode, originalBitmap.getWidth());
					}
				}
			}
			if (requestCode == REQUEST_GALLERY) {
				Uri mImageCaptureUri = data.getData();
				// 相册选择图片
				String[] proj = {MediaStore.Images.Media.DATA};
				// Resolves the picked content Uri to a file path through the MediaStore DATA
				// column. The method returns early if the column is missing, the cursor is empty
				// or the path is null.
				Cursor cursor = managedQuery(mImageCaptureUri, proj, null, null, null);
				if (cursor != null) {
					// 获得用户选择的图片的索引值
					int column_index = cursor.getColumnIndex(proj[0]);
					// 将光标移至开头
					if (column_index < 0 || !cursor.moveToFirst()) {
						return;
					}
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);
					if (path == null) {
						return;
					}
					photoFileName = path.substring(path.lastIndexOf("/") + 1, path.length());

					// Decodes the pick with the argument 100 and saves it into the image directory
					// under its own name. cropImage with "1" then writes the crop over that copy
					// and returns as request 3.
					Bitmap originalBitmap = BitmapUtil.doGetBitmap(path, 100);
					BitmapUtil.doSaveBitmap(originalBitmap, BitmapUtil.mSDCardImagePath + photoFileName);

					cropImage(data.getData(), "1");
				}
			}
			// Crop result for source "0": reads the crop written through tempUri and opens the
			// point page once it decodes.
			if (requestCode == 2) {
				File file = new File(BitmapUtil.mSDCardImagePath + "/takeTemp.jpg");
				Bitmap bitmap = BitmapUtil.doGetBitmap(BitmapUtil.mSDCardImagePath + "/takeTemp.jpg", 1);
				if (bitmap != null) {
					openLocationPointPage(file, requestCode, bitmap.getWidth());
				}
			}
			if (requestCode == 3) {
				// Crop result for source "1". Because its id is non-zero, openLocationPointPage
				// uses the photoFileName path.
				File file = new File(BitmapUtil.mSDCardImagePath + photoFileName);
				Bitmap bitmap = BitmapUtil.doGetBitmap(BitmapUtil.mSDCardImagePath + photoFileName);
				if (bitmap != null) {
					openLocationPointPage(file, requestCode, bitmap.getWidth());
				}
			}
			if (requestCode == 4) {
				// Return from the point page: redraws the selected eye in its just-taken state,
				// then announces the change.
				refreshPhotoViews(isOpenEye, true);
				sendTailorBroadcast();
			}
		}
	}

	/**
	 * 发送美妆广播
	 */
	private void sendTailorBroadcast() {
		Intent intent = new Intent("com.android.intent.action.PERSONAL_TAILOR_ACTION");
		sendBroadcast(intent);
	}

	/**
	 * 切换默认显示的眼睛的照片状态
	 *
	 * @param showOpenEye 默认情况下显示睁眼照, 为true表示显示睁眼照片, 为false显示闭眼照片
	 * @param isFromTake  从拍照页面返回
	 */
	private void refreshPhotoViews(boolean showOpenEye, boolean isFromTake) {
		// 用户信息
		userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY",
				"KVDAOID");
		if (showOpenEye) {// 睁眼照
			if (userInfo != null) {
				if (userInfo.openEyePortrait == null) {// 没有拍照
					addLayout.setVisibility(View.VISIBLE);
					openEyePhotoImg.setVisibility(View.GONE);
					closeEyePhotoImg.setVisibility(View.GONE);
					takeOpenPhotoImg.setVisibility(View.GONE);
					takeClosePhotoImg.setVisibility(View.GONE);
				} else if (!TextUtils.isEmpty(userInfo.openEyePortrait)) {
					if (isFromTake) {// 从拍照页面返回
						// After an open-eye photo is saved, the selection moves to the close eye
						// so the next pick fills that slot.
						isOpenEye = false;
						addLayout.setVisibility(View.GONE);
						openEyePhotoImg.setVisibility(View.VISIBLE);
						takeOpenPhotoImg.setVisibility(View.VISIBLE);
						imageLoader.displayImage(userInfo.openEyePortrait,
								openEyePhotoImg, displayOptions,
								new TakenOpenEyePhotoLoadingListener(this));
						closeEyePhotoImg.setVisibility(View.GONE);
						takeClosePhotoImg.setVisibility(View.GONE);
					} else {
						// 闭眼照为空
						if (userInfo.closeEyePortrait == null) {
							addLayout.setVisibility(View.VISIBLE);
							openEyePhotoImg.setVisibility(View.GONE);
							closeEyePhotoImg.setVisibility(View.GONE);
							takeOpenPhotoImg.setVisibility(View.GONE);
							takeClosePhotoImg.setVisibility(View.GONE);

							// With no close-eye portrait yet, the close tab is highlighted and the
							// add layout is shown.
							updateEyeButtons(false);// 泡泡设置在闭眼
						} else {
							addLayout.setVisibility(View.GONE);
							openEyePhotoImg.setVisibility(View.VISIBLE);
							takeOpenPhotoImg.setVisibility(View.VISIBLE);
							imageLoader.displayImage(userInfo.openEyePortrait,
									openEyePhotoImg, displayOptions,
									new DefaultOpenEyePhotoLoadingListener(this));
							closeEyePhotoImg.setVisibility(View.GONE);
							takeClosePhotoImg.setVisibility(View.GONE);
							updateEyeButtons(true);// 泡泡设置在睁眼
						}
					}
				}
			}
		} else {// 闭眼照
			if (userInfo != null) {
				if (userInfo.closeEyePortrait == null) {// 没有拍照
					addLayout.setVisibility(View.VISIBLE);
					openEyePhotoImg.setVisibility(View.GONE);
					closeEyePhotoImg.setVisibility(View.GONE);
					takeOpenPhotoImg.setVisibility(View.GONE);
					takeClosePhotoImg.setVisibility(View.GONE);
				} else {
					addLayout.setVisibility(View.GONE);
					closeEyePhotoImg.setVisibility(View.VISIBLE);
					takeClosePhotoImg.setVisibility(View.VISIBLE);
					imageLoader.displayImage(userInfo.closeEyePortrait,
							closeEyePhotoImg, displayOptions,
							new DefaultCloseEyePhotoLoadingListener(this));
					openEyePhotoImg.setVisibility(View.GONE);
					takeOpenPhotoImg.setVisibility(View.GONE);
				}
			}
		}
	}

	// 剪切
	private void cropImage(Uri uri, String source) {
		// Asks the system crop action for a square (1:1) JPEG. Its width and height both equal the
		// screen width, e.g. 1080 gives 1080x1080.
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("scale", true);
		// Source "0" writes to tempUri and returns as request 2. Any other source writes to the
		// photoFileName copy and returns as request 3.
		if (source.equals("0")) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + BitmapUtil.mSDCardImagePath + photoFileName));
		}
		intent.putExtra("crop", true);
		// 输入宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出宽高
		intent.putExtra("outputX", DeviceUtil.doGetScreenWidth(this));
		intent.putExtra("outputY", DeviceUtil.doGetScreenWidth(this));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		if (source.equals("0")) {
			startActivityForResult(intent, 2);
		} else {
			startActivityForResult(intent, 3);
		}
	}

	/**
	 * 跳转到打标点打标签的界面
	 */
	private void openLocationPointPage(File file, int id, int width) {
		String mFilePath = "";
		// Id 0 (the capture path) uses takeTemp.jpg. Requests 2 and 3 use the photoFileName path.
		if (id == 0) {
			mFilePath = BitmapUtil.mSDCardImagePath + "/takeTemp.jpg";
		} else {
			mFilePath = BitmapUtil.mSDCardImagePath + photoFileName;// 通过裁剪获得的图片
		}
		Intent openSwichIntent = new Intent(this,
				LocationPointPhotoActivity.class);
		openSwichIntent.putExtra("imagePath", mFilePath);
		openSwichIntent.putExtra("isOpenEye", isOpenEye);
		// The result comes back as request 4, which triggers the redraw and the broadcast.
		startActivityForResult(openSwichIntent, 4);
	}

	private void registerPhotoReceiver() {
		photoReceiver = new PhotoReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.intent.action.MAKEUP_PHOTO_ACTION");
		registerReceiver(photoReceiver, intentFilter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From "MakeupDetail" the activity sets RESULT_OK before finishing so the caller can
		// react. Other sources finish with the default result. The event still goes on to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromSource != null) {
				if (fromSource.equals("MakeupDetail")) {
					setResult(RESULT_OK);
					finish();
				} else
					finish();
			} else
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class PhotoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws only the eye that is currently selected.
			if (isOpenEye)
				refreshOpenEyeView();
			else
				refreshCloseEyeView();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(photoReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The statistics resume and pause calls are paired on each visibility change.
		DataUtil.getInstance().doOnResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataUtil.getInstance().doOnPause(this);
	}
}
