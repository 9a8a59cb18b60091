/*
 * Shows a splash advertisement, counts down, and then opens WelcomeActivity unless the user leaves
 * earlier. The image comes from a bitmap handed over through the static preloadedBitmap field, or
 * else from ImageLoader using the current ad's URL. Three things can navigate away: the
 * SkipCountdown runnable, a tap on the image (opens H5Activity with the ad's redirect URL), and a
 * tap on the skip or timer views. All of them check and set the shared jumped flag, so only the
 * first of them leaves the screen. onDestroy removes any countdown still queued on the handler.
 */
package com.selderia.makeup.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V260Activity.WelcomeActivity;
import com.selderia.makeup.beans.OpenAdvertisingData;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.SplashAdUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 启动页广告页
 */

public class AdvertisingActivity extends BaseActivity implements OnClickListener {
	private ImageView adImage;
	private TextView skipView,timeCountView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Holds the activity only weakly, so a queued countdown does not keep a closed activity alive;
	 * once it has been collected, run does nothing.
	 */
	private static class SkipCountdown implements Runnable {
		private WeakReference<AdvertisingActivity> activityRef;
		public SkipCountdown(AdvertisingActivity a) {
			this.activityRef = new WeakReference<AdvertisingActivity>(a);
		}
		@Override
		public void run() {
			AdvertisingActivity a = activityRef.get();
			if (a == null) {
				return;
			}
			try {
				if (!a.jumped) {
					if (a.countdown == 0) {
						a.skipToWelcome();
					} else {
						// The runnable reposts itself before showing the number. With countdown 2
						// and 1000 ms: at 1 s it shows "2", at 2 s it shows "1", and at 3 s
						// countdown is 0 and it calls skipToWelcome, about three seconds after
						// onCreate.
						a.handler.postDelayed(this, a.delayMillis);
						a.timeCountView.setText(Integer.toString(a.countdown--));
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	private SharedPreferences prefs;
	private OpenAdvertisingData adData; 
	private boolean jumped;

	private static String openingUrlKey = "OPENING_URL";
	private static String openTag = "THEOPENINGSCREENADACTIVITY";
	
	private int countdown = 2;
	private int delayMillis = 1000;
	
	/**
	 * Written elsewhere before launch; onCreate reads it once and nulls it, so the next launch
	 * does not reuse the same bitmap.
	 */
	static Bitmap preloadedBitmap;


	HashMap<String, String> statParams = new HashMap<String, String>();

	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_the_opening_screen_advertising);
		initViews();
		Bitmap dlBitmap = preloadedBitmap;
		preloadedBitmap = null;
		adData = SplashAdUtils.getInstance(this).getCurAdData();
		final String imageUrl = adData.getImageUrl();
		if (dlBitmap != null) {
			adImage.setImageBitmap(dlBitmap);
		} else {
			imageLoader.displayImage(imageUrl, adImage, displayOptions);			
		}
		// Starts the countdown one delay after creation; see SkipCountdown for the tick trace.
		handler.postDelayed(new SkipCountdown(this), delayMillis);
		
		// The image URL is reported as the ad ID, reusing the same map on each creation.
		statParams.put("Event_OpscAdd_ID", imageUrl);
		DataUtil.getInstance().doStatistic(this, "Event_Go_Register_ID", statParams);
	}

	private void initViews () {
		adImage = (ImageView) findViewById(R.id.openingadvertising_image);
		skipView = (TextView) findViewById(R.id.tv_skip);
		timeCountView = (TextView) findViewById(R.id.tv_time_count);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.color.white)// 设置加载前默认显示的图片id
				.showImageForEmptyUri(R.color.white)// 设置url为null时显示的图片id
				.showImageOnFail(R.color.white)// 加载失败时显示的图片id
				.cacheInMemory(false)// 是否将图片缓存在内存中
				.cacheOnDisc(false)// 是否将图片在磁盘上缓存
				.build();
		prefs = getSharedPreferences(openingUrlKey, Context.MODE_PRIVATE);
		adImage.setOnClickListener(this);
		skipView.setOnClickListener(this);
		timeCountView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.openingadvertising_image:
			// A tap only navigates when no jump has happened yet and the ad has a non-empty
			// redirect URL; otherwise the tap is ignored and the countdown continues. Setting
			// jumped stops the countdown from also opening WelcomeActivity.
			if (!jumped && adData != null && !TextUtils.isEmpty(adData.redirectUrl)) {
				Intent intent = new Intent(this, H5Activity.class);
				intent.putExtra("h5Url", adData.redirectUrl);
				intent.putExtra("open_tag", openTag);
				startActivity(intent);
				jumped = true;
				finish();
			}
			break;
		case R.id.tv_skip:
			skipToWelcome();
			break;
		case R.id.tv_time_count:
			skipToWelcome();
			break;
		default:
			break;
		}
	}

	private void skipToWelcome() {
		// Guard shared by the countdown and both skip views, so a tap racing the last tick opens
		// WelcomeActivity once.
		if (!jumped) {
			jumped = true;
			launchActivity(WelcomeActivity.class, "");			
		}
	}

	/**
	 * 跳转到 (主页,其他页面)
	 */
	private void launchActivity(Class cls, String flag) {
		Intent intent = new Intent(this, cls);
		// The extra is added only when flag is exactly "flag"; skipToWelcome passes "", so
		// WelcomeActivity gets no extra.
		if (flag.equals("flag")) {
			intent.putExtra(flag, true);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The null token drops every pending post, including a countdown that would otherwise run
		// after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		setContentView(R.layout.activity_null);
		super.onDestroy();
		System.gc();
	}

}
