/*
 * Runs a chat-style feedback screen with the user's consultant. It lists replies requested through
 * FeedbackListRequest and sends typed text or a picked or captured image as new Reply entries.
 * onCreate reads the consultant id and stage name from the stored info, builds the views,
 * registers with EventBus, and asks for the first page and a FeedbackReadRequest. Each send adds a
 * "sending" Reply to the replies list, which FeedbackReplyAdapter renders, sorts it with
 * Reply.createComparator, and posts to ReplyAdapterHandler to refresh the adapter. A ReplyHolder
 * event then moves the matching entry to the end of the list.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.adapter.FeedbackReplyAdapter;
import com.selderia.makeup.beans.Reply;
import com.selderia.makeup.beans.technician.ArtificerBasicInfo;
import com.selderia.makeup.consult.TechnicianDetailActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.event.ReplyHolder;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.request.feedback.FeedbackListRequest;
import com.selderia.makeup.network.request.feedback.FeedbackReadRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.FileUtils;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FeedBackActivity extends Activity implements View.OnClickListener {
	/**
	 * The camera output file. takePicture sets it, and it is saved and restored with the instance
	 * state so onActivityResult can still find the photo after the activity is recreated.
	 */
	public String tempImagePath; // 拍摄的图片临时路径
	/**
	 * Built from BitmapUtil.mSDCardImagePath and parsed into photoUri by initViews.
	 */
	private static String TEMP_PICTURE_URI = "file:///"
			+ BitmapUtil.mSDCardImagePath + "takeTemp.jpg";
	/**
	 * The same list object is handed to the adapter and to each new Reply, so all of them see
	 * every add and every sort.
	 */
	List<Reply> replies = new ArrayList<Reply>(); // 回复消息列表
	/**
	 * Handler.sendEmptyMessage(0) on it makes the adapter call notifyDataSetChanged.
	 */
	ReplyAdapterHandler replyHandler; // 数据刷新重要类
	EditText inputBox; // 输入框
	/**
	 * Loaded per user from the "FEEDBACK_FAIL" store; safeList guards against a missing store.
	 */
	List<Reply> failedReplies; // 发送失败的消息列表
	List<Reply> refreshReplies; // 刷新获取到的消息列表
	ListView replyListView;
	private Button sendButton;
	SwipeRefreshLayout refreshLayout;
	private ImageView backImage;
	private ImageView specialImage;
	String userId;
	private TextView titleView;

	private Uri photoUri;
	FeedbackReplyAdapter replyAdapter;
	/**
	 * The compressed copy of a sent image is written here, and pickPicture deletes it before the
	 * next pick.
	 */
	private String tempFilePath = BitmapUtil.mSDCardImagePath
			+ "feedbackTemp.jpg";
	private ArtificerBasicInfo artificerInfo;
	private String artificerId;
	private String stageName;

	WeakReference<FeedBackActivity> activityRef = new WeakReference<FeedBackActivity>(
			this);

	public FeedBackActivity() {
		// A Handler made without a Looper binds to the constructing thread. Activities are
		// constructed on the main thread, so adapter refreshes run there.
		this.replyHandler = new ReplyAdapterHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera path is restored before anything else, so a result delivered after recreation
		// can still find the photo.
		if (savedInstanceState != null) {
			tempImagePath = savedInstanceState.getString("tempImagePath");
		}
		setContentView(R.layout.activity_feedback);
		// 获取专属顾问的id和名字
		artificerInfo = KVDao.doGetArtificerBasicEntity(
				"artificer_basic_info", "ARTIFICERENTITY");
		// The consultant id and stage name stay null when the stored info lacks them. initViews
		// runs afterwards so the title can use stageName.
		if (artificerInfo != null && artificerInfo.artificer != null) {
			if (!TextUtils.isEmpty(artificerInfo.artificer.soaArtificerId)) {
				artificerId = artificerInfo.artificer.soaArtificerId;
			}
			if (!TextUtils.isEmpty(artificerInfo.artificer.stageName)) {
				stageName = artificerInfo.artificer.stageName;
			}
		}
		// initViews must run first because it sets replyListView, which the adapter is attached to
		// next.
		initViews();
		replyAdapter = new FeedbackReplyAdapter(this, replies);
		replyListView.setAdapter(replyAdapter);
		// This registration pairs with the unregister in onDestroy. ReplyHolder events reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		// A messageId of 0 requests the first page.
		loadReplies(0);
		fetchReplyStatus();
		DataUtil.getInstance().doStatistic(this,
				"Event_Exclusiveconsultant_Pageview_ID", null);
	}

	private void initViews() {
		photoUri = Uri.parse(TEMP_PICTURE_URI);
		replyListView = (ListView) findViewById(R.id.fb_reply_list); // 回复列表
		// ALWAYS_SCROLL keeps the list pinned to the newest entry whenever the data grows.
		replyListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		backImage = (ImageView) findViewById(R.id.back_img_cancel);
		backImage.setOnClickListener(this);
		backImage.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.common_title);
		// The title is the stage name (empty when it is unknown) followed by a fixed suffix.
		titleView.setText((stageName != null ? stageName : "") + "、汪汪");
		specialImage = (ImageView) findViewById(R.id.img_into_special);
		specialImage.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.fb_send_btn);
		sendButton.setOnClickListener(this);
		findViewById(R.id.select_picture_imgBtn).setOnClickListener(this); // 选图button
		findViewById(R.id.take_picture_imgBtn).setOnClickListener(this); // 拍照btn
		inputBox = (EditText) findViewById(R.id.inputBox_editText);
		inputBox.addTextChangedListener(new SendButtonWatcher(this));
		userId = ShareSaveUtil.doGetUserID(this);
		failedReplies = ListUtil.safeList(KVDao.doGetSaveFeedBackList(
				"FEEDBACK_FAIL", userId));
		refreshReplies = ListUtil.safeList(KVDao.doGetSaveFeedBackList(
				"FEEDBACK_REFRESH", userId));
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
		// The spinner starts on; loadReplies turns it off itself only when there is no user id.
		refreshLayout.setRefreshing(true);
		// A click on the refresh area reaches the fb_reply_refresh case in onClick, which hides
		// the keyboard.
		refreshLayout.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new FeedBackRefreshListener(this));
		replyListView.setOnTouchListener(new FeedBackTouchListener(this));
		replyListView
				.setOnScrollListener(new FeedBackScrollListener(this));
	}

	/**
	 * Switches the send button between an active style (clickable) and an idle style (not
	 * clickable) according to whether the input holds any characters.
	 */
	private static class SendButtonWatcher implements TextWatcher {
		private CharSequence lastText;
		WeakReference<FeedBackActivity> activityRef;

		public SendButtonWatcher(FeedBackActivity activity) {
			this.activityRef = new WeakReference<FeedBackActivity>(activity);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// onTextChanged always runs before afterTextChanged, so lastText is set when it is
			// read.
			lastText = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			FeedBackActivity activity = activityRef.get();
			if (null != activity) {
				// Whitespace counts here, so spaces alone enable the button. onClick then trims
				// them and shows the empty-content toast.
				if (lastText.length() > 0) {
					activity.sendButton
							.setBackgroundResource(R.drawable.feed_back_send_btn_bg);
					activity.sendButton.setTextColor(activity.getResources()
							.getColor(R.color.white));
					activity.sendButton.setClickable(true);
				} else {
					activity.sendButton
							.setBackgroundResource(R.drawable.message_date_bg);
					activity.sendButton.setTextColor(activity.getResources()
							.getColor(R.color.text_color_send_btn));
					activity.sendButton.setClickable(false);
				}
			}
		}
	}

	/**
	 * 加载更多回复
	 */
	void loadMoreReplies(long messageId) {
		// Works like loadReplies, but passes the given messageId with a FeedBackLoadMoreListener
		// so results go to the load-more path.
		refreshLayout.setRefreshing(true);
		String userId = ShareSaveUtil.doGetUserID(this);
		if (!TextUtils.isEmpty(userId)) {
			FeedbackListRequest replyListRequest = new FeedbackListRequest(
					messageId, userId);
			NetworkManager.getInstance(this).sendRequest(replyListRequest,
					new FeedBackLoadMoreListener(this, replyListRequest));
		}
	}

	/**
	 * A user id is required. Without one no request is sent and the spinner is stopped here.
	 */
	private void loadReplies(long messageId) {
		refreshLayout.setRefreshing(true);
		String userId = ShareSaveUtil.doGetUserID(this);
		if (!TextUtils.isEmpty(userId)) {
			FeedbackListRequest replyListRequest = new FeedbackListRequest(
					messageId, userId);
			NetworkManager.getInstance(this).sendRequest(replyListRequest,
					new FeedBackLoadListener(this, replyListRequest));
		} else {
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Sends a FeedbackReadRequest for the current user. The answer goes to FeedBackNoopListener.
	 */
	private void fetchReplyStatus() {
		String userId = ShareSaveUtil.doGetUserID(this);
		if (!TextUtils.isEmpty(userId)) {
			FeedbackReadRequest replyUpdateRequest = new FeedbackReadRequest(
					userId);
			NetworkManager.getInstance(this)
					.sendRequest(replyUpdateRequest,
							new FeedBackNoopListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;
		// 选择图片
		case R.id.select_picture_imgBtn:
			pickPicture();
			break;
		// 拍摄图片
		case R.id.take_picture_imgBtn:
			takePicture();
			break;
		// 点击列表区域隐藏键盘
		case R.id.fb_reply_refresh:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (null != imm) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		// 专属顾问
		case R.id.img_into_special:
			// The detail screen opens only when a consultant id is known. The click statistic is
			// logged in both cases.
			if (!TextUtils.isEmpty(artificerId)) {
				Intent intent = new Intent(this, TechnicianDetailActivity.class);
				intent.putExtra("soaArtificerId", artificerId);
				startActivity(intent);
			} else {
				PrintUtil.showTextToast(this, "您还没有专属顾问！");
			}
			DataUtil.getInstance().doStatistic(this,
					"Event_Exclusiveconsultant_Click_Consultant_ID", null);
			break;
		// 发送
		case R.id.fb_send_btn:
			// 获取输入框文本
			String replyContent = inputBox.getText().toString().trim();
			// 清空前端输入框内容
			inputBox.getEditableText().clear();
			// The input is cleared before this check, so text that trims to nothing is discarded
			// as well as rejected.
			if (TextUtils.isEmpty(replyContent)) {
				PrintUtil.showTextToast(this, "发送内容不能为空!");
				return;
			}
			// 发消息
			Reply replyMsg = new Reply(this, replyContent, null, 0, new Date()
					.getTime(), "sending", true, "", replyAdapter, replies);
			// Text replies use type 0, the current time in milliseconds and status "sending";
			// image replies use type 1.
			replies.add(replyMsg);
			replyMsg.sendMsg(this, replyContent, null, -1, replyAdapter);
			// 排序
			Collections.sort(replies, com.selderia.makeup.beans.Reply.createComparator);
			// Sorting before the refresh message keeps the adapter from drawing the unsorted list.
			replyHandler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择图片
	 */
	private void pickPicture() {
		// A leftover compressed image is deleted and rescanned before the gallery picker opens
		// with request code 1.
		File pickFile = new File(tempFilePath);
		if (pickFile.isFile() && pickFile.exists()) {
			removeFileAndScan(this, pickFile);
		}
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, 1);
	}

	// 删除本地保存的临时图片
	public void removeFileAndScan(Context context, File oldFile) {
		// The file is deleted first; the media scan broadcast then lets the media store drop its
		// stale entry for that path.
		oldFile.delete();
		// 发送广播通知 删除完图片后再次扫描文件
		Intent scanboardcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contenturi = Uri.fromFile(oldFile);
		scanboardcast.setData(contenturi);
		context.sendBroadcast(scanboardcast);
	}

	/**
	 * 拍照
	 */
	private void takePicture() {
		// The camera runs only when external storage is mounted. Its output goes to temp.jpg in
		// the app's pictures directory, with request code 0.
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			String dirPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
					.getAbsolutePath();
			File latestPicFile = new File(dirPath, "/temp.jpg");
			tempImagePath = latestPicFile.getAbsolutePath();
			Uri uri = Uri.fromFile(latestPicFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 0); // 拍照
		} else {
			Toast.makeText(this, "内存卡不存在！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempImagePath", tempImagePath);
	}

	/**
	 * Only RESULT_OK results are handled. Code 0 reads the camera file at tempImagePath and code 1
	 * reads the picker's data. A camera file that is empty or missing (length 0) is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				String latestImagePath = tempImagePath;
				File latestImage = new File(latestImagePath);
				if (latestImage != null && latestImage.length() > 0) {
					Uri latestImageUri = Uri.fromFile(latestImage);
					handleImageUri(latestImageUri);
				}
			}
			if (requestCode == 1) { // 获取相册图片
				handlePickResult(data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 处理选择图片
	 */
	private void handlePickResult(Intent data) {
		// 获取相册图片
		if (data != null) {
			// The picker returns the chosen image as the intent's data Uri.
			Uri originalUri = data.getData();
			handleImageUri(originalUri);
		}
	}

	/**
	 * 处理获取的图片
	 */
	private void handleImageUri(Uri imageUri) {
		// Resolves the Uri to a file path, then decodes and compresses the bitmap. The compressed
		// copy is inserted into MediaStore, its path resolved, and the copy saved to tempFilePath.
		if (imageUri != null) {
			try {
				String sourceFileUrl = FileUtils.getRealFilePath(this,
						imageUri);
				Bitmap sourceBitmap = BitmapUtil.decodeBitmap(this,
						sourceFileUrl);
				Bitmap compressedBitmap = BitmapUtil
						.compressImage(sourceBitmap);
				String url = MediaStore.Images.Media.insertImage(
						getContentResolver(), compressedBitmap, null, null);
				String imagePath = FileUtils.getRealFilePath(this,
						Uri.parse(url));
				BitmapUtil.doSaveBitmap(compressedBitmap, tempFilePath);
				// Only the source bitmap is recycled; the compressed one stays alive for display
				// in the new Reply.
				sourceBitmap.recycle();// 回收源数据图片
				File imageFile = new File(imagePath);
				// 选择了真实存在的图片
				if (imageFile.length() > 0) {
					// The Reply shows the compressed bitmap and tempFilePath, but sendMsg is given
					// the file MediaStore created.
					Reply replyMsg = new Reply(this, "", compressedBitmap, 1,
							new Date().getTime(), "sending", true,
							tempFilePath, replyAdapter, replies);
					replies.add(replyMsg);
					replyMsg.sendMsg(this, "", imageFile, -1, replyAdapter);
					replyHandler.sendEmptyMessage(0);
					Collections.sort(replies, com.selderia.makeup.beans.Reply.createComparator);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * EventBus calls this on the main thread. The first entry whose createTime equals the holder's
	 * timestamp is removed and the holder's reply is appended at the end. With no match, or an
	 * empty list, nothing changes.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(ReplyHolder holder) {
		if (holder != null) {
			Reply oldReply = holder.reply;
			long messageId = holder.timestamp;
			if (null != replies && replies.size() > 0) {
				boolean isExists = false; // 标记发送成功消息是否存在
				Iterator<Reply> iterator = replies.iterator();
				while (iterator.hasNext()) {
					Reply oldFeedBack = iterator.next();
					// 把该条消息移动至最后面
					if (oldFeedBack.createTime == messageId) {
						iterator.remove();
						isExists = true;
						break;
					}
				}
				if (isExists) {
					replies.add(oldReply);
					// The same list is handed back to the adapter, which now shows the moved entry
					// last.
					replyAdapter.setReplies(replies);
				}
			}
		}
	}

	/**
	 * 回复数据刷新Handler
	 */
	public static class ReplyAdapterHandler extends Handler {
		/**
		 * A weak reference so queued messages do not keep a finished activity alive.
		 */
		private WeakReference<FeedBackActivity> activityRef;

		public ReplyAdapterHandler(FeedBackActivity activity) {
			this.activityRef = new WeakReference<FeedBackActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The message contents are ignored; any message triggers a refresh if the activity
			// still exists.
			FeedBackActivity activity = activityRef.get();
			if (null != activity) {
				activity.replyAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 释放置空内存
	 */
	@Override
	protected void onDestroy() {
		// The content is swapped to an empty layout before teardown, and EventBus is unregistered
		// last.
		setContentView(R.layout.activity_null);
		super.onDestroy();
		System.gc();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard(boolean isHandle) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(inputBox.getWindowToken(), 0);
	}
}
