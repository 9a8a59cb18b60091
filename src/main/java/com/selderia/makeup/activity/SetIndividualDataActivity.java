/*
 * Collects a nickname, sex, birthday and avatar photo and uploads them with UserInfoUpdateRequest.
 * The avatar comes from the camera (request code 0) or the gallery (1), then goes through the
 * system crop activity (2 for camera images, 3 for gallery images). The cropped file becomes
 * photoFile and is shown in the avatar view. The next button logs a statistic and submits when any
 * field is filled. The skip link stores "ignoreSetData" and opens WelcomeActivity.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.user.UserInfoUpdateRequest;
import com.selderia.makeup.util.ApplicationUtil;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.MyAlert;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.umeng.message.PushAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.xutils.image.ImageOptions;

public class SetIndividualDataActivity extends Activity implements View.OnClickListener{
	TextView birthdayText;
	UserInfoEntry userInfo;
	LoadingDialog loadingDialog;
	private CircleImageView avatarView;
	private EditText nicknameEdit;
	private TextView sexText;
	private Button nextButton;
	/**
	 * The same file receives the camera capture and its crop output, and is read back when request
	 * 2 returns.
	 */
	private static String TAKE_TEMP_URI = "file:///"+ BitmapUtil.mSDCardImagePath+ "/takeTemp.jpg";
	private ImageOptions imageOptions;
	private Uri cameraUri;
	private View sexDialogView;
	private Button femaleButton;
	private Button maleButton;
	private Dialog sexDialog;

	private TimePickerView birthdayPicker;
	/**
	 * Stays null until a crop result returns, so a submit without choosing a photo passes null.
	 */
	private File photoFile;
	/**
	 * Set from the gallery image's file name; cropPhoto and request 3 build their paths from it.
	 */
	private String photoName = "";
	private TextView ignoreText;

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加该Activity到所有Activity的集合
		ApplicationUtil.getInstance().doInsertActivity(this);

		setContentView(com.selderia.makeup.R.layout.activity_set_individual_data);

		PushAgent.getInstance(this).onAppStart();


		initView();
		bindListeners();
	}

	private void initView(){

		avatarView = (CircleImageView)findViewById(com.selderia.makeup.R.id.img_btn_default_photogragh);
		nicknameEdit = (EditText)findViewById(com.selderia.makeup.R.id.edit_nickname);
		sexText = (TextView)findViewById(com.selderia.makeup.R.id.text_sex);
		birthdayText = (TextView)findViewById(com.selderia.makeup.R.id.text_birthday);
		nextButton = (Button)findViewById(com.selderia.makeup.R.id.btn_next_step);
		ignoreText = (TextView)findViewById(com.selderia.makeup.R.id.data_ignore);

		imageOptions = new ImageOptions.Builder().setCrop(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP).setUseMemCache(true).build();

		// May be null, so the click handlers check it before reading Id.
		userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");	

		cameraUri = Uri.parse(TAKE_TEMP_URI);
		sexDialogView = LayoutInflater.from(this).inflate(com.selderia.makeup.R.layout.dialog_select_sex, null);
		sexDialog = DialogUtil.doCreateDialog(this, sexDialogView, Gravity.CENTER, Gravity.BOTTOM, 0);
		femaleButton = (Button)sexDialogView.findViewById(com.selderia.makeup.R.id.btn_sex_female);
		maleButton = (Button)sexDialogView.findViewById(com.selderia.makeup.R.id.btn_sex_male);
		
		loadingDialog = new LoadingDialog(this, com.selderia.makeup.R.mipmap.loadingw);	
		
		initBirthdayPicker();
		
		// Replaces the button's layout parameters with a 70dp height, 20dp side margins and a 30dp
		// top margin, each converted to pixels for this device.
		int buttonHeight = DeviceUtil.Dp2Px(this, 70);
		ViewGroup.LayoutParams buttonParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
		int padding = DeviceUtil.Dp2Px(this, 20);
		((LinearLayout.LayoutParams) buttonParams).setMargins(padding, DeviceUtil.Dp2Px(this, 30), padding, 0);
		nextButton.setLayoutParams(buttonParams);
	}

	private void bindListeners(){
		avatarView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		sexText.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		ignoreText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case com.selderia.makeup.R.id.img_btn_default_photogragh:
			showPhotoChooser();
			break;
		case com.selderia.makeup.R.id.text_sex:
			sexDialog.show();
			break;
		case com.selderia.makeup.R.id.text_birthday:
			birthdayPicker.d();
			break;
		case com.selderia.makeup.R.id.btn_next_step:
			// The statistic is recorded before validation, so it counts even when nothing is
			// submitted.
			HashMap<String,String> nextStepData = new HashMap<String,String>();
			if(userInfo != null && !TextUtils.isEmpty(userInfo.Id)){
				nextStepData.put("userId", userInfo.Id);
			}
			DataUtil.getInstance().doStatistic(SetIndividualDataActivity.this, "Event_Fillin_Confirm_ID", nextStepData);
			if (!isInputEmpty()){
				submitInfo();
			}
			break;			
		case com.selderia.makeup.R.id.data_ignore:

			HashMap<String,String> skipData = new HashMap<String,String>();
			if(userInfo != null && !TextUtils.isEmpty(userInfo.Id)){
				skipData.put("userId", userInfo.Id);
			}
			DataUtil.getInstance().doStatistic(SetIndividualDataActivity.this, "Event_Next_Step_ID", skipData);
			
			// The flag is saved before the activity finishes in goToWelcome.
			ShareSaveUtil.doEditBoolean(this, "ignoreSetData", true);
			goToWelcome();
			break;
		case com.selderia.makeup.R.id.btn_sex_female:
			// The label text is stored as shown, and submitInfo compares it with "男".
			sexText.setText(String.valueOf(femaleButton.getText()));
			sexDialog.dismiss();
			break;
		case com.selderia.makeup.R.id.btn_sex_male:
			sexText.setText(maleButton.getText().toString());
			sexDialog.dismiss();
			break;
		}
	}

	private void showPhotoChooser() {
		MyAlert.showAlert(this, getString(com.selderia.makeup.R.string.take_photo_title), 
				getResources().getStringArray(com.selderia.makeup.R.array.take_photo_item),null, 
				new IndividualDataOptionListener(this));
	}

	private void initBirthdayPicker(){
		birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		birthdayPicker.a(1970, calendar.get(Calendar.YEAR));
		birthdayPicker.a(new Date());
		birthdayPicker.a(true);
		birthdayPicker.b(false);
		birthdayPicker.a(new IndividualDataBirthdayListener(this));

	}


	/**
	 * Request code 0; the camera writes the full image to cameraUri, and onActivityResult then
	 * crops that file.
	 */
	final void openCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, 0);
	}

	/**
	 * Request code 1; the chosen image's URI returns in the result intent.
	 */
	final void openGallery(){
		Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pictureIntent, 1);
	}

	private boolean isInputEmpty(){
		// Empty only when all three fields are blank, so one filled field is enough to submit.
		if(TextUtils.isEmpty(nicknameEdit.getText().toString()) && 
				TextUtils.isEmpty(sexText.getText().toString()) && 
				TextUtils.isEmpty(birthdayText.getText().toString())){
			return true;
		}else{
			return false;
		}
	}

	private void submitInfo(){
		loadingDialog.show();
		String nickname = nicknameEdit.getText().toString().trim();
		String birthday=null;
		// Height is always sent as an empty string.
		String height="";
		int sexIndex = 0;
		String sex = sexText.getText().toString();
		// Any other text, including an empty one, maps to 2; "男" gives 1.
		if(sex.equals("男")){
			sexIndex=1;
		}else{
			sexIndex=2;
		}
		// The birthday text is parsed with the pattern yyyy-MM-dd, and the result is sent as a
		// decimal string.
		long timeStamp = DateTimeUtil.doFormatDateToTimestamp(birthdayText.getText().toString(), "yyyy-MM-dd");
		birthday=String.valueOf(timeStamp);
		UserInfoUpdateRequest request = new UserInfoUpdateRequest(nickname, birthday, String.valueOf(sexIndex), height, photoFile);
		// The reply goes to UserInfoSaveResponseListener, which receives this activity.
		NetworkManager.getInstance(this).sendRequest(request, new UserInfoSaveResponseListener(this));


	}

	final void goToWelcome(){

		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);
		// Finishing removes this page, so the back key from WelcomeActivity does not return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored at every step, leaving the earlier avatar and photoFile in
		// place.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode==0){
				cropPhoto(cameraUri,"0");
			}
			if(requestCode == 1){

				// 相册选取的图片URI
				Uri uri = data.getData();

				String rst = "";
				String[] proj = { MediaStore.Images.Media.DATA };
				// managedQuery ties the cursor to the activity's lifecycle, so it is not closed
				// here.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				if (null != cursor) {
					int column_index = cursor.getColumnIndex(proj[0]);
					cursor.moveToFirst();
					// A missing data column gives null, and then no copy or crop takes place.
					rst = column_index == -1 ? null : cursor.getString(column_index);
					if (rst != null) {
						// "/sdcard/DCIM/a.jpg" gives photoName "a.jpg".
						photoName = rst.substring(rst.lastIndexOf("/")+1, rst.length());
						Bitmap tempBitmap = BitmapUtil.doGetBitmap(rst, 100);
						// The saved copy's path is the one cropPhoto later uses as its output
						// target.
						BitmapUtil.doSaveBitmap(tempBitmap, BitmapUtil.mSDCardImagePath+photoName);
						cropPhoto(data.getData(),"1");
					}
				}

			}if (requestCode == 2) {
				// The crop for request 2 wrote back over takeTemp.jpg, so that file becomes the
				// upload photo.
				photoFile = new File(BitmapUtil.mSDCardImagePath+"/takeTemp.jpg");
				Bitmap cropBitmap = BitmapUtil.doGetBitmap(BitmapUtil.mSDCardImagePath+"/takeTemp.jpg");
				avatarView.setImageBitmap(cropBitmap);
			}
			if(requestCode==3){
				// Loads the gallery image's crop output, written to the path built from photoName.
				photoFile = new File(BitmapUtil.mSDCardImagePath+photoName);
				Bitmap cropBitmap = BitmapUtil.doGetBitmap(BitmapUtil.mSDCardImagePath+photoName);
				avatarView.setImageBitmap(cropBitmap);
			}
		}
	}

	/**
	 * Status "0" sends the crop output to cameraUri with request code 2; any other status writes
	 * it to the photoName path with request code 3. Asks for a 1:1, 320x320 JPEG, and
	 * "return-data" false keeps the image in the file rather than in the result intent.
	 */
	private void cropPhoto(Uri uri,String status) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("scale", true);
		if(status.equals("0")){
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		}else{
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///"+ BitmapUtil.mSDCardImagePath+photoName));
		}
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, status.equals("0")?2:3);
	}

	@Override
	public void onResume() {
		super.onResume();
		// DataUtil's resume and pause calls are paired with the activity's own lifecycle.
		DataUtil.getInstance().doOnResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataUtil.getInstance().doOnPause(this);
	}

}
