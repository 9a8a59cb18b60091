/*
 * Shows the face-analysis result screen. On creation it fetches the makeup index when the network
 * is up, stores the returned entry and loads the open-eyes picture into the course image; for
 * logged-in users it also lets the upload button open the camera picker. Sharing runs as a chain:
 * the share dialog picks a WeChat scene, the picture is loaded and scaled to a 150x150 thumbnail,
 * the web page is shared, and logged-in users then have the share reported to the server. A
 * broadcast receiver and an EventBus subscription let other code trigger a reload or close the
 * screen; both are registered in onCreate and released in onDestroy. The "isFirstEnter" preference
 * drives the first-visit course guide.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.MakeupIndexEntry;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.customise.CustomiseActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.AppConstants;
import com.selderia.makeup.event.FinishEvent;
import com.selderia.makeup.imagePicker.CameraLauncher;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.makeup.IndexNewerRequest;
import com.selderia.makeup.network.request.lesson.ShareIntegralRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.MHelp;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.selderia.makeup.view.CourseInfoView;
import com.selderia.makeup.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MakeUpActivity extends Activity implements OnClickListener {

	private TextView uploadPortraitButton;
	private ImageView shareButton;
	UserInfoEntry userInfo;
	/**
	 * Set only by MakeupIndexListener after a successful, non-null result, and null until then,
	 * which is why shareToPlatform checks it before sharing.
	 */
	MakeupIndexEntry indexEntry;
	private ImageLoader imageLoader;

	private ImageView placeholderView;
	private ImageView askForHelpButton;
	/**
	 * Created and registered once per activity by registerPersonalTailorReceiver and unregistered
	 * in onDestroy.
	 */
	private PersonalTailorReceiver personalTailorReceiver;
	private RelativeLayout loadErrorLayout;
	private boolean isFirstEnter;
	ImageView courseInfoImage;
	CourseInfoView courseInfoView;
	
	int screenWidth;
	int screenHeight;
	private View shareDialogView;
	private Dialog shareDialog;
	LoadingDialog loadingDialog;
	Context context;

	/**
	 * Read from stored preferences in initViews, and read again in shareToPlatform just before the
	 * share link is built.
	 */
	String userId;
	private RelativeLayout progressLayout;


	/**
	 * Taken from the launching intent with a default of true, and passed on unchanged to
	 * CustomiseActivity by the next-step button.
	 */
	private boolean isSingleEyes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makeup);
		//统计页面浏览人数
		DataUtil.getInstance().doStatistic(this, "Event_Face_Analysis_Pageview_ID", null);
		// The registration lets onEventMainThread receive FinishEvent, and it must be balanced by
		// the unregister in onDestroy.
		EventBus.getDefault().register(this);
		// initViews and registerPersonalTailorReceiver both use this field, so it has to be
		// assigned before they run.
		context = this;

		isSingleEyes = getIntent().getBooleanExtra("isSingleEyes", true);

		initViews();
		registerPersonalTailorReceiver();
		setListeners();
		// Without a network no request is sent and the error layout stays up; its reload button
		// retries through onClick.
		if (HttpUtil.isNetWorking(context)) {
			loadErrorLayout.setVisibility(View.GONE);
			requestMakeupIndex();
		} else {
			loadErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also called again by PersonalTailorReceiver, so each call looks up the views again, rebuilds
	 * the loading and share dialogs and rereads the user info and user ID from storage.
	 */
	private void initViews() {
		findViewById(R.id.last_step).setOnClickListener(this);
		findViewById(R.id.next_step).setOnClickListener(this);
		loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		progressLayout = (RelativeLayout) findViewById(R.id.progressBar_layout);

		shareButton = (ImageView) findViewById(R.id.img_share);

		uploadPortraitButton = (TextView) findViewById(R.id.btn_upload_portrait);

		askForHelpButton = (ImageView) findViewById(R.id.img_ask_for_help);
		
		userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY", "KVDAOID");
		imageLoader = ImageLoader.getInstance();
		placeholderView = new ImageView(context);
		
		userId = ShareSaveUtil.doGetUserID(context);

		loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.error_page_reload).setOnClickListener(this);

		//第一次进入显示引导页
		isFirstEnter = ShareSaveUtil.doGetBoolean(context, "isFirstEnter", true);
		courseInfoImage = (ImageView) findViewById(R.id.img_course_info_show);
		courseInfoView = (CourseInfoView) findViewById(R.id.view_course_info);

		screenWidth = DeviceUtil.doGetScreenWidth(context);
		screenHeight = DeviceUtil.doGetScreenHeight(context);

		shareDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
		// The share dialog sits at the bottom with zero offsets, and its two buttons route back to
		// this activity's onClick.
		shareDialog = DialogUtil.doCreateDialog(context, shareDialogView, Gravity.BOTTOM, 0, 0);
		shareDialogView.findViewById(R.id.share_to_friend).setOnClickListener(this);
		shareDialogView.findViewById(R.id.share_to_circle).setOnClickListener(this);
	}

	private void registerPersonalTailorReceiver() {
		personalTailorReceiver = new PersonalTailorReceiver();
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action makes the screen rebuild its views and fetch the index
		// again.
		filter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION");
		context.registerReceiver(personalTailorReceiver, filter);
	}


	private void setListeners() {
		shareButton.setOnClickListener(this);
		askForHelpButton.setOnClickListener(this);
	}
	
	final void openImagePicker(){
		new CameraLauncher().startCapture(this, true);
	}

	/**
	 * Runs only after indexEntry has been set; the picker click handlers are attached only when
	 * the stored LoginStatus is true.
	 */
	public void onDataLoaded() {
		if (ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
			//登录后才可上传照片
			uploadPortraitButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openImagePicker();
				}
			});
			
			placeholderView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openImagePicker();
				}
			});
		}

		//加载睁眼照
		loadOpenEyesImage();
	}


	private void loadOpenEyesImage() {
		// A null or empty picture URL ends in the error toast; MakeUpImageLoadingListener handles the load.
		if (indexEntry.openEyesPic != null && !TextUtils.isEmpty(indexEntry.openEyesPic)) {
			imageLoader.displayImage(indexEntry.openEyesPic, courseInfoImage, new MakeUpImageLoadingListener(this));
		} else {
			PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
		}
	}

	/**
	 * Each call sends a fresh request, and the reply goes to MakeupIndexListener, which holds the
	 * activity only weakly.
	 */
	public void requestMakeupIndex() {
    	IndexNewerRequest request = new IndexNewerRequest(context);
		NetworkManager.getInstance(context).sendRequest(request, new MakeupIndexListener(this));
	}

	/**
	 * Static, with a weak reference, so a pending request does not keep a closed activity alive; a
	 * reply that arrives after the activity is gone is dropped.
	 */
	private static class MakeupIndexListener implements ResponseListener {

		WeakReference<MakeUpActivity> activityRef;

		@Override
		public void onResponse(NetResponse response, Object data, NetError error) {
			// The data object is the success flag, and the parsed entry is read from the response
			// itself.
			handleResponse(response, (Boolean) data, error);
		}

		public MakeupIndexListener(MakeUpActivity activity) {
			activityRef = new WeakReference<MakeUpActivity>(activity);
		}

		public void handleResponse(NetResponse response, Boolean isSuccess, NetError error) {
			MakeUpActivity activity = activityRef.get();
			if (activity != null) {
				if (isSuccess) {
					MakeupIndexEntry indexEntry = (MakeupIndexEntry) response.getResult();
					if (indexEntry != null) {

						activity.loadErrorLayout.setVisibility(View.GONE);
						activity.indexEntry = indexEntry;
						activity.onDataLoaded();
					} else {
						PrintUtil.showTextToast(activity, "获取数据失败，请重试");
					}
				} else {//接口获取失败
					// Code -1 marks a network failure and brings back the reload layout; any other
					// failure shows the message carried by the NetError.
					if (-1 == response.getCode()) {//网络请求失败
						activity.loadErrorLayout.setVisibility(View.VISIBLE);
					} else {
						PrintUtil.showErrorToast(activity, error);
					}
				}
			}
		}
	}


	@Override
	public void onResume() {
		// Hides the share spinner when the user comes back from the share app without any callback
		// having hidden it.
		progressLayout.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// One dispatcher serves the screen's buttons and the share dialog's buttons, which
		// initViews also points here.
		switch (v.getId()) {
		case R.id.img_ask_for_help:
			HashMap<String, String> askHelpMap = new HashMap<String, String>();
			askHelpMap.put("userId", userId);
			DataUtil.getInstance().doStatistic(context, "Event_Personal_Tailor_Consultation_ID", askHelpMap);
			dismissCourseInfoGuide();
			showHelp();
			break;
		case R.id.img_share:
			HashMap<String, String> shareMap = new HashMap<String, String>();
			shareMap.put("userId", userId);
			DataUtil.getInstance().doStatistic(context, "Event_Personal_Tailor_Share_ID", shareMap);
			shareDialog.show();
			break;

		// share_to_friend passes scene 0 and share_to_circle passes scene 1; shareToPlatform
		// forwards the value unchanged to WeiXinUtil.shareWebPage.
		case R.id.share_to_friend:
			HashMap<String, String> memberCircleMap = new HashMap<String, String>();
			memberCircleMap.put("userId", userId);
			DataUtil.getInstance().doStatistic(context, "Event_Personal_Tailor_Share_To_Moments_ID", memberCircleMap);
			shareDialog.dismiss();
			// Sets the shared AppConstants flag before each share, whichever scene is chosen.
			AppConstants.WECHAT_SHARE_MODE = true;
			shareToPlatform(0);
			
			break;
		case R.id.share_to_circle:
			
			HashMap<String, String> shareFriendMap = new HashMap<String, String>();
			shareFriendMap.put("userId", userId);
			DataUtil.getInstance().doStatistic(context, "Event_Personal_Tailor_Share_To_Friends_ID", shareFriendMap);
			shareDialog.dismiss();
			
			
			
			AppConstants.WECHAT_SHARE_MODE = true;
			shareToPlatform(1);
			break;
		case R.id.iv_back:
			DataUtil.getInstance().doStatistic(this, "Event_Face_Analysis_Back_ID", null);
			finish();
			break;
		case R.id.last_step:
			finish();
			break;
			
		// Forwards the isSingleEyes value received at launch.
		case R.id.next_step:
				Intent intent = new Intent(this, CustomiseActivity.class);
				intent.putExtra("isSingleEyes", isSingleEyes);
				startActivity(intent);
			break;

		// No network check is made here; if the request fails with code -1, MakeupIndexListener
		// keeps the error layout visible.
		case R.id.error_page_reload:

			dismissCourseInfoGuide();

			requestMakeupIndex();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when the index or its picture URL is missing, so a share tapped before the data
	 * loads only closes the dialog.
	 */
	private void shareToPlatform(int scene) {
		if (indexEntry != null && !TextUtils.isEmpty(indexEntry.openEyesPic)) {
			userId = ShareSaveUtil.doGetUserID(context);
			String shareUrl = "https://app.example/makeup/makeup/app/share?userId=" + userId +"&dlib=3";

			// Hidden again by ShareImageListener when the picture cannot be loaded, by
			// ShareFinishListener or, if no callback arrives, by onResume when the user returns.
			progressLayout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(indexEntry.openEyesPic, new ShareImageListener(this,scene,shareUrl));
		}
	}

	/**
	 * On success, logged-in users get the toast only after reportShareRecord's reply, while others
	 * get it at once. On failure, code -4 and code -2 get their own toasts; other codes and a null
	 * error end silently with the spinner hidden.
	 */
	private class ShareFinishListener implements MFinishListener {
		@Override
		public void onFinished(boolean isSuccess, NetError error, Object dataObj) {
			progressLayout.setVisibility(View.GONE);
			if (isSuccess) {//分享成功
				if(ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)){
					reportShareRecord();
				}else{
					PrintUtil.showTextToast(context, "分享成功");
				}
			} else {
				if (error != null) {
					// 授权失败
					if (-4 == error.getCode()) {
						PrintUtil.showTextToast(context, "授权失败");
					}
					// 分享取消
					else if (-2 == error.getCode()) {
						PrintUtil.showTextToast(context, "分享取消");
					}
				}
			}
		}
	}

	/**
	 * Loads the open-eyes picture for sharing and turns it into a 150x150 thumbnail. A null bitmap
	 * is handled the same way as a failed load.
	 */
	private class ShareImageListener extends SimpleImageLoadingListener {
		Bitmap loadedBitmap = null;
		WeakReference<MakeUpActivity> activityRef;
		int scene;
		String shareUrl;

		public ShareImageListener(MakeUpActivity activity, int scene, String shareUrl) {
			activityRef = new WeakReference<MakeUpActivity>(activity);
			this.scene = scene;
			this.shareUrl = shareUrl;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			MakeUpActivity activity = activityRef.get();
			if (activity != null) {
				loadedBitmap = loadedImage;
				if (loadedBitmap != null) {
					Bitmap resultBitmap = BitmapUtil.zoomBitmap(loadedBitmap, 150, 150);
					// The original is recycled once the thumbnail exists, so only resultBitmap is
					// passed on to the share.
					loadedBitmap.recycle();
					WeiXinUtil.getInstance().shareWebPage(activity, new ShareFinishListener(),
							shareUrl,
							"我在「美着呢」刚刚相貌分析的结果哦",
							"大家一起来测测吧~",
							resultBitmap, scene);
				} else {
					activity.progressLayout.setVisibility(View.GONE);
					PrintUtil.showTextToast(activity, activity.getString(R.string.text_load_error_title));
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			MakeUpActivity activity = activityRef.get();
			if (activity != null) {
				activity.progressLayout.setVisibility(View.GONE);
				PrintUtil.showTextToast(activity, activity.getString(R.string.text_load_error_title));
			}
		}
	}

	/**
	 * Uses the stored soaId, and the reply goes to MakeUpShareResponseListener, which shows the
	 * success or error toast.
	 */
	private void reportShareRecord() {
		String soaId = ShareSaveUtil.doGetSoaID(this);
    	ShareIntegralRequest sr = new ShareIntegralRequest(soaId);
		NetworkManager.getInstance(this).sendRequest(sr, new MakeUpShareResponseListener(this));
	}



	/**
	 * Rebuilds the views through initViews and then refetches the index, using the same network
	 * check as onCreate.
	 */
	private class PersonalTailorReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			initViews();

			if (HttpUtil.isNetWorking(context)) {
				loadErrorLayout.setVisibility(View.GONE);
				dismissCourseInfoGuide();
				requestMakeupIndex();
			} else {
				loadErrorLayout.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * A non-null error shows its message; otherwise the share counts as complete and the success
	 * toast appears.
	 */
	private class MakeUpShareResponseListener implements ResponseListener{

		WeakReference<MakeUpActivity> mActivity;

		public MakeUpShareResponseListener(MakeUpActivity makeUpActivity){
			mActivity = new WeakReference<MakeUpActivity>(makeUpActivity);
		}

		@Override
        public void onResponse(NetResponse response, Object data, NetError error) {
			MakeUpActivity share = mActivity.get();
			if(share != null){
				if(error != null){
					PrintUtil.showErrorToast(share, error);
				}else{
					PrintUtil.showTextToast(share, "分享成功");
				}
			}
        }
	}
	
	/**
	 * Acts only while the preference is still true: it writes false and asks CourseInfoView to
	 * redraw, and any later call does nothing.
	 */
	public void dismissCourseInfoGuide() {
		if (ShareSaveUtil.doGetBoolean(context, "isFirstEnter", true)) {
			ShareSaveUtil.doEditBoolean(context, "isFirstEnter", false);
			courseInfoView.postInvalidate();
		}
	}
	
	private void showHelp() {
		MHelp.getInstance().showAsk(context);
	}

	@Override
	public void onDestroy() {
		// Marks the guide as seen even if it was never dismissed, so the next visit starts without
		// it.
		ShareSaveUtil.doEditBoolean(context, "isFirstEnter", false);
		unregisterReceiver(personalTailorReceiver);
		// Stops any pending load into courseInfoImage, so the loader does not deliver a picture
		// after the screen is destroyed.
		imageLoader.cancelDisplayTask(courseInfoImage);
		if (loadingDialog.isShowing()) {
			loadingDialog.dismissLoading();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DataUtil.getInstance().doStatistic(this, "Event_Face_Analysis_Back_ID", null);
			if (loadingDialog.isShowing()) {
				loadingDialog.dismissLoading();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * EventBus calls this on the main thread for every posted FinishEvent while the activity is
	 * registered, and any non-null event closes the screen.
	 */
	public void onEventMainThread(FinishEvent event) {
		if (event != null){
			finish();
		}
	}
}
