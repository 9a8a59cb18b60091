/*
 * Shows diary pictures full screen in a swipeable pager. The pictures are either the user's stored
 * server entries, loaded by URL, or a single local file named by the "studyShow" intent extra.
 * onCreate reads the intent extras and stored lists in initViews, wires the listeners, then
 * loadGallery fills the pager. Each page selection updates the title date and the static
 * currentStudyShow, which the share path loads at 640x640 and passes to WeiXinUtil.shareImg
 * through weakly referenced listeners. deleteDiary removes the entry whose createTime matches from
 * the "SAVEIMAGE" list, deletes its file and returns result 1003.
 */
package com.selderia.makeup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.StudyShow;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateTimeUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.FileUtils;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.WeiXinUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.FilePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 图片查看器，结合ViewPager实现左右滑动切换图片功能
 * */
public class DiaryGalleryActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GalleryViewPager viewPager; // 图片ViewPager控件
	/**
	 * Index into the flattened server list. It starts from the "diaryPosition" extra (default 0)
	 * and is clamped in loadGallery.
	 */
	private int diaryPosition; // 图片位移
	private TextView titleView;
	private ImageButton shareButton; // 分享按钮
	private ImageButton deleteButton;
	/**
	 * Nested lists read from the "DIARYENTITY" store for this user; DateTimeUtil.galleryList
	 * flattens them into studyShowList.
	 */
	List<List<StudyShow>> diaryList; // 所有图片路径对象集合
	/**
	 * Comes from the "studyShow" intent extra. Its isService flag picks server or local mode
	 * everywhere, and its createTime is the key deleteDiary matches on.
	 */
	StudyShow studyShow;
	ConfirmDialog deleteDialog;// 删除对话框
	private LinearLayout shareToFriendView, shareToCircleView; // 弹出朋友圈分享图标
	private String lessonId; // 统计相关数据
	String userId;
	private View shareDialogView; // 分享相关
	private Dialog shareDialog;
	private List<StudyShow> studyShowList;
	/**
	 * Only onPageSelected sets this, and only in server mode; shareImage reads it. Being static,
	 * it keeps the last value after this activity is gone.
	 */
	public static StudyShow currentStudyShow;
	private LoadingDialog loadingDialog;
	private ImageView backImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_gallery);
		PushAgent.getInstance(this).onAppStart();
		initViews();
		bindListeners();
		loadGallery();
	}

	/**
	 * studyShow.isService picks the mode. Server entries are rebuilt from the stored DIARYENTITY
	 * lists and shown by URL, and diaryPosition indexes that flattened list (its last entry once
	 * a deletion has left the list shorter). Otherwise only the single local file in
	 * studyShow.image.image is shown. An empty server list closes the screen.
	 */
	final void loadGallery() {
		// In server mode the list is re-read here rather than reused from initViews, so each load
		// reflects the current store.
		if (studyShow.isService) {
			diaryList = KVDao.doGetStudyShowList("DIARYENTITY",
					ShareSaveUtil.doGetUserID(this));
			studyShowList = ListUtil.safeList(DateTimeUtil.galleryList(diaryList));
			if (studyShowList.size() > 0) {
				List<String> imageUrls = DateTimeUtil.galleryUrl(studyShowList);
				UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this,
						imageUrls);
				// Keeps two pages on each side of the current one alive, so nearby URL images are
				// already loaded when swiping.
				viewPager.setOffscreenPageLimit(2);
				viewPager.setAdapter(pagerAdapter);
				// The clamp keeps a stale index in range: with 5 entries and a passed position of
				// 7, page 4 (the last) is shown.
				diaryPosition = Math.min(diaryPosition, studyShowList.size() - 1);
				viewPager.setCurrentItem(diaryPosition);
				// ViewPager does not report a selection when the item is already current (page 0
				// on first load), so this call sets the title and currentStudyShow directly.
				onPageSelected(diaryPosition);
			} else {
				// With no server entries there is nothing to show, so the screen closes.
				finish();
			}
		} else { // 本地图片
			List<String> imagePaths = new ArrayList<String>();
			// Local mode always shows exactly one page, the file path stored on the passed entry.
			imagePaths.add(studyShow.image.image);
			FilePagerAdapter pagerAdapter = new FilePagerAdapter(this,
					imagePaths);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
			onPageSelected(0);
		}
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.back_img_cancel);
		backImage.setVisibility(View.VISIBLE);
		backImage.setImageResource(R.mipmap.arrow_white);
		backImage.setOnClickListener(this);
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		titleLayout.setBackgroundColor(getResources().getColor(R.color.black));
		viewPager = (GalleryViewPager) findViewById(R.id.beauty_diary_viewpager);
		titleView = (TextView) findViewById(R.id.common_title);
		titleView.setTextColor(getResources().getColor(R.color.white));
		shareButton = (ImageButton) findViewById(R.id.diary_share);
		deleteButton = (ImageButton) findViewById(R.id.diary_delete);
		// safeList guards against a missing store; server mode overwrites this list in
		// loadGallery.
		diaryList = ListUtil.safeList(KVDao.doGetStudyShowList("DIARYENTITY",
				ShareSaveUtil.doGetUserID(this)));
		diaryPosition = getIntent().getIntExtra("diaryPosition", 0);
		studyShow = (StudyShow) getIntent().getSerializableExtra("studyShow");
		lessonId = getIntent().getStringExtra("lessonId");
		userId = ShareSaveUtil.doGetUserID(this);
		shareDialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_share, null);
		shareToFriendView = (LinearLayout) shareDialogView
				.findViewById(R.id.share_to_friend);
		shareToCircleView = (LinearLayout) shareDialogView
				.findViewById(R.id.share_to_circle);
		// The share sheet is built once at the bottom of the screen and reused by every share tap.
		shareDialog = DialogUtil.doCreateDialog(this, shareDialogView,
				Gravity.BOTTOM, 0, 0);
		// onResume restarts its animation when it is still showing.
		loadingDialog = new LoadingDialog(this, R.mipmap.loadingw);
	}

	private void bindListeners() {
		viewPager.setOnPageChangeListener(this);
		shareButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		shareToFriendView.setOnClickListener(this);
		shareToCircleView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 关闭
		case R.id.back_img_cancel:
			finish();
			break;
		// 分享
		case R.id.diary_share:
			// The statistic is logged on every share tap, including local mode, where no share
			// sheet follows.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("lessonId", lessonId);
			DataUtil.getInstance().doStatistic(this,
					"Event_Makeup_View_Makeup_Shared_Diary_ID", params);
			if (studyShow.isService) {
				shareDialog.show();
			}
			break;
		case R.id.share_to_friend:
			// shareType 0 and 1 are passed through unchanged to WeiXinUtil.shareImg.
			shareImage(0);
			break;
		case R.id.share_to_circle:
			shareImage(1);
			break;
		// 删除
		case R.id.diary_delete:
			// Avoids opening a dialog on a window that is already closing.
			if (!isFinishing()) {
				showDeleteDialog();
			}
			break;
		default:
			break;
		}
	}

	private void shareImage(int shareType) {
		// The sheet closes first, so it goes away even when there is no image to load.
		shareDialog.dismiss();
		if (currentStudyShow != null
				&& !TextUtils.isEmpty(currentStudyShow.image.image)) {
			// The image loader decodes the picture at about 640x640 before it is shared, rather
			// than at full size.
			ImageSize targetSize = new ImageSize(640, 640);
			ImageLoader.getInstance().loadImage(currentStudyShow.image.image,
					targetSize,
					new ShareImageLoadingListener(this, shareType));
		}
	}

	// 显示删除对话框
	private void showDeleteDialog() {
		// A new dialog is made on each tap, and the field keeps it so onDestroy can dismiss a
		// dialog still open.
		deleteDialog = new ConfirmDialog(this, new OptionSelectCallback(this));
		deleteDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * In server mode the position indexes studyShowList; in local mode the title always shows the
	 * single entry's date.
	 */
	@Override
	public void onPageSelected(int position) {
		if (studyShow.isService) {
			if (studyShowList != null && studyShowList.size() > 0) {
				currentStudyShow = studyShowList.get(position);
				titleView.setText(DateTimeUtil.formatToDay(studyShowList
						.get(position).createTime));
			}
		} else {
			titleView.setText(DateTimeUtil
					.formatToDay(studyShow.createTime));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.refreshLoading();
		}
		DataUtil.getInstance().doOnResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataUtil.getInstance().doOnPause(this);
	}

	/**
	 * 删除日记
	 */
	final void deleteDiary() {
		// Only the first entry with a matching createTime is removed. If none matches, nothing is
		// written, the file stays and the screen stays open.
		boolean isSuccessful = false;
		List<StudyShow> studyShows = ListUtil.safeList(KVDao.doGetSaveDiaryList(
				"SAVEIMAGE", userId));
		Iterator<StudyShow> iterator = studyShows.iterator();
		while (iterator.hasNext()) {
			StudyShow diaryItem = iterator.next();
			if (diaryItem.createTime == studyShow.createTime) {
				iterator.remove();
				isSuccessful = true;
				Intent result = new Intent();
				result.putExtra("diaryItemCreateTime", studyShow.createTime);
				// The result carries the deleted createTime so the caller can drop the same entry.
				setResult(1003, result);
				break;
			}
		}
		if (isSuccessful) {
			// The shortened list is stored before the image file is deleted and the screen is
			// closed.
			KVDao.doSetValue("SAVEIMAGE", studyShows, userId);
			FileUtils.deleteFile(studyShow.image.image);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (null != deleteDialog && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
		if (null != shareDialog && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		// The list references are cleared before the superclass teardown runs.
		diaryList = null;
		studyShowList = null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * 加载分享图片完成回调
	 */
	private class ShareImageLoadingListener extends SimpleImageLoadingListener {
		/**
		 * A weak reference lets the activity be collected while an image load is still pending; a
		 * completed load then shares nothing.
		 */
		WeakReference<DiaryGalleryActivity> activityRef;
		int shareType;
		Bitmap bitmap = null;

		public ShareImageLoadingListener(DiaryGalleryActivity activity,
				int shareType) {
			this.activityRef = new WeakReference<DiaryGalleryActivity>(activity);
			this.shareType = shareType;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			DiaryGalleryActivity activity = activityRef.get();
			if (null != activity) {
				bitmap = loadedImage;
				// A load that produced no bitmap shares nothing.
				if (bitmap != null) {
					WeiXinUtil.getInstance().shareImg(activity,
							new ShareResultListener(activity), bitmap,
							shareType);
				}
			}
		}
	}

	/**
	 * 分享结果回调
	 */
	private class ShareResultListener implements MFinishListener {
		WeakReference<DiaryGalleryActivity> activityRef;

		public ShareResultListener(DiaryGalleryActivity activity) {
			activityRef = new WeakReference<DiaryGalleryActivity>(activity);
		}

		@Override
		public void onFinished(boolean success, NetError error, Object obj) {
			DiaryGalleryActivity activity = activityRef.get();
			if (null != activity) {
				if (success) {
					PrintUtil.showTextToast(activity, "分享成功");
				} else if (error != null) {
					// Only error codes -4 and -2 get a toast. Other codes, or a failure with no
					// error object, show nothing.
					if (-4 == error.getCode()) {
						PrintUtil.showTextToast(activity, "授权失败");
					} else if (-2 == error.getCode()) {
						PrintUtil.showTextToast(activity, "分享取消");
					}
				}
			}
		}
	}

}
