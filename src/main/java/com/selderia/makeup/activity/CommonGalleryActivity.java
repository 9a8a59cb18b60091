/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching intent, with a
 * "current / total" counter and an optional save button. onCreate reads the intent extras in
 * initViews, wires the pager and button listeners, then builds the pager in initGallery; listeners
 * must be attached before initGallery so that later page changes reach onPageSelected.
 * onPageSelected keeps currentUrl in step with the visible page, and the save button reads it.
 * saveImage downloads a URL, writes it as a JPEG to external storage, registers it with the media
 * store and then posts a message to handler.
 */
package com.selderia.makeup.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.dialog.CommonDialog;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class CommonGalleryActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Intent key for the list of image URL strings; initGallery casts the extra to
	 * ArrayList<String>.
	 */
	public static final String EXTRA_THUMBNAILS = "THUBNAILS";

	/**
	 * Intent key for whether the save button is shown; it stays hidden when the extra is absent.
	 */
	public static final String EXTRA_SHOW_SAVE_BUTTON = "showsavebutton";

	Context context;

	CommonDialog dialog;

	public static Thumbnail thumbnail;

	private GalleryViewPager viewPager;

	private TextView nowItemText;

	private TextView totalNumText;

	private TextView saveButton;

	private List<String> urls;

	private Bitmap bitmap;

	private String path, lessonId;

	private static final String SDCARD_IMAGE_PATH = BitmapUtil.mSDCardImagePath;

	private Thumbnail studyThumbnail;

	private List<List<Thumbnail>> thumbnailGroups;

	private boolean showSaveButton;

	private int position;

	private String userId;

	/**
	 * Set by onPageSelected and checked by onClick; while it is empty, pressing save only shows a
	 * toast.
	 */
	String currentUrl;

	private LoadingDialog loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_common_gallery);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		context = this;
		initViews();
		initListeners();
		initGallery();
	}

	private Thread saveThread;

	private void initGallery() {
		// An empty list finishes the activity at once, so the pager never has an adapter with no
		// pages.
		urls = (ArrayList<String>) getIntent().getSerializableExtra(
				EXTRA_THUMBNAILS);
		if (urls.size() > 0) {
			UrlPagerAdapter adapter = new UrlPagerAdapter(this, urls);
			viewPager.setOffscreenPageLimit(2);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
			// Called directly so that currentUrl and the counter are set for the starting page
			// without depending on the pager's listener firing for it.
			onPageSelected(position);
			// Pre-increment turns the zero-based index into the number shown, e.g. diaryPosition 2
			// shows "3/", and it leaves the field holding that one-based value.
			nowItemText.setText((++position) + "" + "/");
			totalNumText.setText(urls.size() + "");
		} else {
			finish();
		}
	}

	private void initViews() {
		showSaveButton = getIntent().getBooleanExtra(EXTRA_SHOW_SAVE_BUTTON,
				false);
		viewPager = (GalleryViewPager) findViewById(R.id.beauty_diary_viewpager);
		nowItemText = (TextView) findViewById(R.id.nowitem);
		totalNumText = (TextView) findViewById(R.id.totalnum);
		saveButton = (TextView) findViewById(R.id.common_save);
		saveButton.setVisibility(showSaveButton ? View.VISIBLE : View.GONE);

		position = getIntent().getIntExtra("diaryPosition", 0);
		studyThumbnail = (Thumbnail) getIntent().getSerializableExtra("studyShow");
		lessonId = getIntent().getStringExtra("lessonId");
		userId = ShareSaveUtil.doGetUserID(CommonGalleryActivity.this);
		loadingView = new LoadingDialog(this, R.mipmap.loadingw);
	}

	private void initListeners() {
		viewPager.setOnPageChangeListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_save:
			if (!TextUtils.isEmpty(currentUrl)) {
				// The save work runs on a new thread each time the button is pressed, so repeated
				// taps start separate threads.
				new Thread(new SaveImageRunnable(this)).start();
			} else {
				PrintUtil.showTextToast(context, "获取图片地址失败");
			}
			break;
		}
	}

	/**
	 * Created when the activity is constructed, so it is bound to the main thread's looper;
	 * saveImage posts to it from whatever thread calls it.
	 */
	Handler handler = new SaveResultHandler(this);

	final void saveImage(final Context context, String path) {
		Bitmap bitmap = null;
		URL url = null;
		InputStream is = null;
		try {
			url = new URL(path);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		try {
			if (url != null) {
				is = url.openStream();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// If the URL failed to parse or open, is stays null and decoding gives a null bitmap, so
		// nothing is written or reported as saved.
		bitmap = BitmapFactory.decodeStream(is);
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"image");
		if (!appDir.exists()) {
			// mkdir creates only the last directory level, under the external storage root.
			appDir.mkdir();
		}
		// Names the file with the current time in milliseconds, so two saves land in separate
		// files unless they happen in the same millisecond.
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
			// Adds the written file to the system image store under its file name; a failure here
			// is only logged, and the scan broadcast and the message still follow.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ file.getAbsolutePath())));


		Message msg = Message.obtain();
		msg.obj = msg;
		handler.sendMessage(msg);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void onPageSelected(int index) {
		if (urls != null && urls.size() > 0) {
			nowItemText.setText(index + 1 + "" + "/");
			// An index past the end of the list updates the counter but keeps the previous
			// currentUrl.
			if (urls.size() - 1 >= index) {
				currentUrl = urls.get(index);
			}
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.refreshLoading();
		}
		DataUtil.getInstance().doOnResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataUtil.getInstance().doOnPause(this);

	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-open dialog before the window goes away, so that it is not left
		// attached to a destroyed activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		thumbnailGroups = null;
		urls = null;
		System.gc();
		super.onDestroy();
	}
}
