/*
 * Lets the signed-in user edit their profile (nickname, gender, birthday, intro and avatar) and
 * send it to the server. onCreate runs three steps in order: it reads the stored UserInfoEntry and
 * builds the views, attaches listeners, then fills the fields. A photo comes from the camera or
 * the gallery and then goes through a system crop step; the cropped file becomes avatarFile.
 * Saving sends an update request whose callback stores the returned entry, puts key fields into
 * the result intent and closes the screen. Pressing back with edits still unsaved asks for
 * confirmation first.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.UserInfoUpdateRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.MyAlert;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.looperview.LoopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * The UserInfo UI.Info you can set here :name,sex,birthday,head picture
 */
public class IndividualDataActivity extends Activity implements View.OnClickListener {
	// -- data
	private String photoFileName = "";
	private UserInfoEntry userInfo;
	/**
	 * Stays null until a crop finishes. A non-null value is sent with the update request, and
	 * onKeyDown counts it as an unsaved change.
	 */
	private File avatarFile; // the user avatar file to
	// upload to server

	// picture
	private static String tempPhotoPath = "file:///" + BitmapUtil.mSDCardImagePath + "/takeTemp.jpg";
	private static String cropPhotoPath = "file:///" + BitmapUtil.mSDCardImagePath + "/takeCropTemp.jpg";
	/**
	 * The camera writes to this URI, and the camera crop writes back to the same URI. Request 2
	 * then reads that file as "/takeTemp.jpg".
	 */
	private Uri tempPhotoUri;
	private Uri cropPhotoUri;

	// UI, controls
	private Button finishButton, saveButton; // top buttons

	private CircleImageView avatarView;
	private EditText nicknameEdit;
	private TextView sexText;
	private LinearLayout ageLayout;
	private TextView ageText;
	private EditText descEdit;
	// -- dialog
	private View sexDialogView;
	private Dialog sexDialog;
	private Button femaleButton, maleButton;
	private LoadingDialog loadingDialog;

	// time picker
	private TimePickerView timePicker;

	// image loader
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		this.setContentView(R.layout.activity_set_data);
		this.initViews();
		this.bindListeners();
		// Runs after bindListeners, so the setText calls made here fire the text watcher.
		// fillUserData therefore greys out the save button only after all the fields are set.
		this.fillUserData();
	}

	private void initViews() {
		// finish, save button
		this.finishButton = (Button) this.findViewById(R.id.img_finish);
		this.saveButton = (Button) this.findViewById(R.id.btn_save);
		// avatar
		this.avatarView = (CircleImageView) this.findViewById(R.id.img_photogragh);
		// nickname
		this.nicknameEdit = (EditText) this.findViewById(R.id.edit_nickname_value);
		// desc
		this.descEdit = (EditText) this.findViewById(R.id.edit_my_desc);
		// sex
		this.sexText = (TextView) this.findViewById(R.id.text_sex_value);
		// age
		this.ageLayout = (LinearLayout) this.findViewById(R.id.layout_age);
		this.ageText = (TextView) this.findViewById(R.id.text_age_value);
		// init userinfo
		this.userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
		// image loader
		this.imageLoader = ImageLoader.getInstance();
		// The default head image appears while loading, on failure, and for an empty URI.
		this.imageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_default_user_head).showImageOnFail(R.mipmap.img_default_user_head)
				.showImageForEmptyUri(R.mipmap.img_default_user_head).build();
		// photo uri
		this.tempPhotoUri = Uri.parse(tempPhotoPath);
		this.cropPhotoUri = Uri.parse(cropPhotoPath);

		// choose sex
		this.sexDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_sex, null);
		this.sexDialog = DialogUtil.doCreateDialog(IndividualDataActivity.this, sexDialogView, Gravity.CENTER, 80, 0);
		this.femaleButton = (Button) sexDialogView.findViewById(R.id.btn_sex_female);
		this.maleButton = (Button) sexDialogView.findViewById(R.id.btn_sex_male);

		// loading dialog
		this.loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);

		// time picker
		this.cancelLooperText = (TextView) this.findViewById(R.id.cancel_looper);
		this.okLooperText = (TextView) this.findViewById(R.id.ok_looper);
		this.dayLooperLayout = (RelativeLayout) this.findViewById(R.id.layout_day_looper);
		this.initLoopers();
	}

	private void bindListeners() {
		// top buttons
		this.finishButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);
		// head img
		this.avatarView.setOnClickListener(this);
		// sex
		this.sexText.setOnClickListener(this);
		// age
		this.ageLayout.setOnClickListener(this);
		// unsaved status
		InputTextWatcher textWatcher = new InputTextWatcher();
		this.nicknameEdit.addTextChangedListener(textWatcher);
		this.sexText.addTextChangedListener(textWatcher);
		this.ageText.addTextChangedListener(textWatcher);
		this.descEdit.addTextChangedListener(textWatcher);
		// sex dialog
		this.femaleButton.setOnClickListener(this);
		this.maleButton.setOnClickListener(this);
		// time picker
		this.okLooperText.setOnClickListener(this);
		this.cancelLooperText.setOnClickListener(this);
	}

	private void fillUserData() {
		if (this.userInfo != null) {
			// avatar

			if (userInfo.avatar == null) {
				avatarView.setImageResource(R.mipmap.img_default_user_head);
			} else {
				imageLoader.displayImage(userInfo.avatar, avatarView, imageOptions);
			}

			// nick name
			this.nicknameEdit.setText(userInfo.nickname);
			// sex
			this.sexText.setText((userInfo.gender == 1) ? "男" : "女");
			// birthday
			if (userInfo.birthday != null && userInfo.birthday != 0) {
				this.ageText.setText(DateTimeUtil.doFormatTimestampToDate(this.userInfo.birthday, "yyyy-MM-dd"));
			} else {
				this.ageText.setText("1991-01-01");
			}
			// desc
			this.descEdit.setText(userInfo.intro);
			// save button
			this.saveButton.setTextColor(Color.GRAY);
			this.saveButton.setClickable(false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_finish:

			this.finish();
			break;
		case R.id.layout_age:

			this.dayLooperLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.cancel_looper:

			this.dayLooperLayout.setVisibility(View.GONE);
			break;
		case R.id.ok_looper:

			this.ageText.setText(this.getPickedBirthday());
			this.dayLooperLayout.setVisibility(View.GONE);
			break;

		case R.id.btn_save:

			saveUserInfo();
			break;
		case R.id.img_photogragh:

			showPhotoChooser();
			break;

		case R.id.text_sex_value:

			this.sexDialog.show();
			break;
		case R.id.btn_sex_female:

			// The button's label becomes the shown gender. saveUserInfo and onKeyDown get gender 1
			// only when this text equals "男", so the male button's label must be exactly that.
			this.sexText.setText(this.femaleButton.getText().toString());
			this.sexDialog.dismiss();
			break;
		case R.id.btn_sex_male:

			this.sexText.setText(this.maleButton.getText().toString());
			this.sexDialog.dismiss();
			break;

		}
	}

	// select photo
	private void showPhotoChooser() {
		MyAlert.showAlert(IndividualDataActivity.this, getString(R.string.take_photo_title), getResources().getStringArray(R.array.take_photo_item), null,
				new IndividualDataDialogListener(this));
	}

	// time picker
	LoopView loopDay, loopYear, loopMonth;
	private RelativeLayout dayLooperLayout;
	private TextView cancelLooperText, okLooperText;
	private final static int startYear = 1970;

	private void initLoopers() {
		// day
		this.loopDay = (LoopView) findViewById(R.id.loop_day);
		// Day and month start at position 0 of their lists. The year starts at position 21 of a
		// list built from startYear.
		this.loopDay.setItems(DateTimeUtil.numToList(1, 31));
		this.loopDay.setInitPosition(0);
		this.loopDay.initData();
		// year
		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		this.loopYear = (LoopView) findViewById(R.id.loop_year);
		this.loopYear.setItems(DateTimeUtil.numToList(startYear, curYear - startYear + 1));
		this.loopYear.setInitPosition(21);
		this.loopYear.initData();
		// month
		this.loopMonth = (LoopView) findViewById(R.id.loop_month);
		this.loopMonth.setItems(DateTimeUtil.numToList(1, 12));
		this.loopMonth.setInitPosition(0);
		this.loopMonth.initData();
		// add listener
		IndividualDataDayLooperListener dayLooperListener = new IndividualDataDayLooperListener(this);
		this.loopYear.setListener(dayLooperListener);
		this.loopMonth.setListener(dayLooperListener);
	}

	/**
	 * Uses request code 0. The photo is written to tempPhotoUri instead of being returned in the
	 * intent.
	 */
	final void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
		startActivityForResult(intent, 0);
	}

	/**
	 * Uses request code 1. The chosen image's content URI comes back as the result intent's data.
	 */
	final void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Request codes: 0 is camera capture, 1 is gallery pick, 2 is the camera crop, 3 is the
		// gallery crop. Codes 0 and 1 only start a crop. Codes 2 and 3 show the result and enable
		// saving.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				cropPhoto(tempPhotoUri, "0");
			}

			if (requestCode == 1) {
				Uri selectedImage = imageReturnedIntent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Finds the file path through the MediaStore DATA column. If the column is missing
				// or the value is null, the method returns before any crop starts.
				Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndex(filePathColumn[0]);
					cursor.moveToFirst();
					String imagePath = column_index == -1 ? null : cursor.getString(column_index);
					if (imagePath == null) {
						return;
					}
					// Keeps only the part after the last slash. For example, "/sdcard/DCIM/a.jpg"
					// becomes "a.jpg".
					photoFileName = imagePath.substring(imagePath
							.lastIndexOf("/") + 1, imagePath.length());
					// 保存到本地文件
					Bitmap bitmap = BitmapUtil.doGetBitmap(imagePath, 100);
					BitmapUtil.doSaveBitmap(bitmap, BitmapUtil.mSDCardImagePath + photoFileName);
					cropPhoto(imageReturnedIntent.getData(), "1");
				}

			}
			if (requestCode == 3) {
				// Reads the file that the gallery crop wrote. cropPhoto gave it the same
				// mSDCardImagePath + photoFileName path.
				this.avatarFile = new File(BitmapUtil.mSDCardImagePath + photoFileName);
				Bitmap bitmap = BitmapUtil.doGetBitmap(BitmapUtil.mSDCardImagePath + photoFileName);
				avatarView.setImageBitmap(bitmap);
				this.saveButton.setClickable(true);
				this.saveButton.setTextColor(Color.BLACK);
			}
		}
		// This check sits outside the RESULT_OK block, so it tests the result code of the
		// camera crop itself.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			this.avatarFile = new File(BitmapUtil.mSDCardImagePath + "/takeTemp.jpg");
			Bitmap bitmap = BitmapUtil.doGetBitmap(BitmapUtil.mSDCardImagePath + "/takeTemp.jpg");
			avatarView.setImageBitmap(bitmap);
			this.saveButton.setClickable(true);
			this.saveButton.setTextColor(Color.BLACK);

		}
	}

	/**
	 * Asks the system crop activity for a square 320 by 320 JPEG. With return-data false, the
	 * result is written to the "output" URI and not carried in the result intent.
	 */
	private void cropPhoto(Uri uri, String state) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("scale", true);

		// "0": photo from the camera, otherwise from the gallery
		if (state.equals("0")) {
			intent.putExtra("output", tempPhotoUri);
		} else {
			intent.putExtra("output", Uri.parse("file:///" + BitmapUtil.mSDCardImagePath + photoFileName));
		}
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);

		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		// Camera crops return with code 2 and gallery crops with code 3. onActivityResult uses the
		// code to choose which file to load.
		startActivityForResult(intent, state.equals("0") ? 2 : 3);
	}

	/**
	 * Does nothing when no stored user info exists. Otherwise it reads the form, checks the
	 * nickname and sends the update request.
	 */
	private void saveUserInfo() {
		if (this.userInfo != null) {
			// nickname
			String nickname = this.nicknameEdit.getText().toString().trim();
			// gender 1 男
			int gender = this.sexText.getText().toString().equals("男") ? 1 : 2;
			// birthday
			long birthday = DateTimeUtil.doFormatDateToTimestamp(this.ageText.getText().toString(), "yyyy-MM-dd");

			// check
			if (TextUtils.isEmpty(nickname)) {
				PrintUtil.showTextToast(this, "昵称不能为空");
				return;
			}
			// Counts Java chars after trimming, so 9 or more chars are rejected.
			if (nickname.length() > 8) {
				PrintUtil.showTextToast(this, "昵称最多8个字符");
				return;
			}
			// do save
			loadingDialog.show();
			UserInfoUpdateRequest request = new UserInfoUpdateRequest(nickname, String.valueOf(birthday), String.valueOf(gender), this.descEdit.getText()
					.toString().trim(), this.avatarFile);
			NetworkManager.getInstance(this).sendRequest(request, new UserInfoCallback(this));
		}
	}

	/**
	 * Static and holds the activity only weakly, so a pending request does not keep a closed
	 * screen alive. If the activity is gone when the response arrives, the response is ignored.
	 */
	private static class UserInfoCallback implements ResponseListener {

		WeakReference<IndividualDataActivity> activityRef;

		public UserInfoCallback(IndividualDataActivity activity) {
			this.activityRef = new WeakReference<IndividualDataActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object bean, NetError error) {
			// The bean is read as the request's success flag. The updated entry is taken from
			// response.getResult().
			this.handleResponse(response, (Boolean) bean, error);
		}

		public void handleResponse(NetResponse response, Boolean bean, NetError error) {

			final IndividualDataActivity theActivity = activityRef.get();
			if (theActivity != null) {
				// response
				if (bean) {
					UserInfoEntry newUserInfo = (UserInfoEntry) response.getResult();
					// save
					if (newUserInfo != null) {
						// kv
						KVDao.doSetValue("USERINFOENTITY", newUserInfo, "KVDAOID");
						// show gold
						if (newUserInfo.integral != null) {
							PrintUtil.doShowGoldToast(theActivity, newUserInfo.integral);
						}

						// return the new info to the caller
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Nickname, avatar and gender go back to the caller as result extras.
						// Intro and birthday are not included.
						bundle.putString("mName", newUserInfo.nickname);
						bundle.putString("mPortrait", newUserInfo.avatar);
						bundle.putInt("mSex", newUserInfo.gender);
						intent.putExtras(bundle);
						theActivity.setResult(Activity.RESULT_OK, intent);
						// finish comes before dismissLoading below, so the loading dialog is
						// closed on this path as well.
						theActivity.finish();
					}
				} else {
					PrintUtil.showErrorToast(theActivity, error);
				}
				// dismiss
				theActivity.loadingDialog.dismissLoading();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// DataUtil's resume and pause hooks are called in pairs, one in each lifecycle callback.
		DataUtil.getInstance().doOnResume(IndividualDataActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataUtil.getInstance().doOnPause(IndividualDataActivity.this);
	}

	private ConfirmDialog unsavedDialog;

	private void confirmDiscardChanges() {
		// The listener receives this activity, so the discard choice can act on it.
		this.unsavedDialog = new ConfirmDialog(IndividualDataActivity.this, "不保存你刚刚的修改吗？", "我再想想", "不保存", new IndividualDataExitDialogListener(
				IndividualDataActivity.this));
		unsavedDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key runs this check. The top finish button closes the screen without
		// asking.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.userInfo != null) {
			// Gender comes from the shown text in the same way as in saveUserInfo.
			int gender = this.sexText.getText().toString().equals("男") ? 1 : 2;
			Long birthday = this.userInfo.birthday;
			long pickedBirthday = DateTimeUtil.doFormatDateToTimestamp(this.ageText.getText().toString(), "yyyy-MM-dd");
			// A changed photo, intro, nickname, gender or birthday asks before leaving. A stored
			// birthday is compared as a timestamp parsed from the shown text.
			if (this.avatarFile != null || !this.descEdit.getText().toString().trim().equals(this.userInfo.intro)
					|| !this.nicknameEdit.getText().toString().trim().equals(this.userInfo.nickname) || gender != this.userInfo.gender
					|| (birthday == null ? !"1991-01-01".equals(this.ageText.getText().toString()) : birthday.longValue() != pickedBirthday)) {
				// show confirm
				confirmDiscardChanges();
				// Consumes the back press, so the activity stays open until the dialog's choice is
				// made.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any edit in the nickname, intro, gender or birthday field enables the save button. This
	 * includes text set by the gender dialog and the date picker.
	 */
	private class InputTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// unsaved status
			saveButton.setTextColor(Color.BLACK);
			saveButton.setClickable(true);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	/**
	 * Builds the date from the three loopers' selected items without zero padding. For example,
	 * year 1991, month 3 and day 7 give "1991-3-7". The Calendar is set but not used for the
	 * returned text.
	 */
	private String getPickedBirthday() {
		int year = Integer.parseInt(this.loopYear.getSelectedItem());
		int month = Integer.parseInt(this.loopMonth.getSelectedItem());
		int day = Integer.parseInt(this.loopDay.getSelectedItem());
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);
		return year + "-" + month + "-" + day;
	}
}
