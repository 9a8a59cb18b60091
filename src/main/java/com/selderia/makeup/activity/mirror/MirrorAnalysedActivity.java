/*
 * Takes a photo handed over in the static sourceBitmap field, saves it to a fixed file, scales it
 * to screen width by four-thirds height and runs the native face detector on the scaled copy. When
 * exactly one face is found, the photo and red outline paths built from that face's points are
 * placed on the stage, and the saved file is uploaded. The server's report then fills the
 * description text, a per-part list and up to two recommended lessons. Three header rows expand or
 * collapse their sections, and scan-again repeats detection on the same bitmap. FaceDetector.init
 * must run before detectFace.
 */
package com.selderia.makeup.activity.mirror;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.selderia.common.device.ScreenUtil;
import com.selderia.common.graphics.PathUtil;
import com.selderia.common.util.CollectionUtil;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeUpDetailActivity;
import com.selderia.makeup.image.ImageLoaderHelper;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.mirror.MirrorReportRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.PointUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.PathView;
import com.selderia.makeup.view.SmartFacePointView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class MirrorAnalysedActivity extends Activity implements View.OnClickListener {

	private String pendingTitle;
	private String pendingText;
	/**
	 * Must be assigned before this activity starts: onCreate and every scan-again read it, and a
	 * null value only shows a retry toast.
	 */
	public static Bitmap sourceBitmap;
	/**
	 * The saved copy of sourceBitmap that uploadImage sends; it points at savedImagePath.
	 */
	private File imageFile;
	/**
	 * A fixed file name, so each detection pass overwrites the previous saved photo.
	 */
	private String savedImagePath = BitmapUtil.mSDCardImagePath
			+ "mirrorUpdata.jpg";
	@InjectView(R.id.recommend_iv_one)
	ImageView recommend_iv_one;
	@InjectView(R.id.recommend_iv_two)
	ImageView recommend_iv_two;
	@InjectView(R.id.try_recommendlist)
	LinearLayout tryRecommendList;
	@InjectView(R.id.recommend_text)
	RelativeLayout recommend_text;
	@InjectView(R.id.handle_iv)
	ImageView handleIv;
	@InjectView(R.id.scan_again_iv)
	ImageView scan_again_iv;

	/**
	 * Hidden while a scan is in progress and shown by showReport once a report arrives.
	 */
	@InjectView(R.id.result_layout)
	LinearLayout result_layout;


	@InjectView(R.id.loading_apng)
	ImageView apngLoading;
	@InjectView(R.id.map_title)
	RelativeLayout map_title;
	@InjectView(R.id.map_arrow)
	ImageView map_arrow;
	@InjectView(R.id.analysed_text)
	RelativeLayout analysed_text;
	@InjectView(R.id.report_arrow)
	ImageView report_arrow;

	@InjectView(R.id.recommend_arrow)
	ImageView recommend_arrow;

	@InjectView(R.id.report_layout)
	LinearLayout report_layout;


	@InjectView(R.id.recommend_fatherlayout)
	LinearLayout recommend_fatherlayout;
	@InjectView(R.id.report_text)
	TextView report_text;

	@InjectView(R.id.bootm_util_layout)
	LinearLayout bootm_util_layout;

	private Context context;
	boolean isAnalysing;

	/**
	 * Shows the same placeholder image while loading, for an empty URI and on failure, and caches
	 * thumbnails in memory and on disk; used only for the two recommendation images.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Loading indicator cleared on every outcome that ends an attempt: too many or no faces, a
	 * failed upload, or a shown report.
	 */
	@InjectView(R.id.iv_loading)
	ImageView iv_loading;

	@InjectView(R.id.layout_stage)
	ViewGroup mStageLayout;
	private SmartFacePointView facePointView;
	private ImageView backImage;
	/**
	 * The scaled bitmap that both face detection and the stage display use; it is replaced on each
	 * detectFace call.
	 */
	private Bitmap zoomedBitmap;

	private ArrayList<MakeupLessonEntry> lessonEntries = new ArrayList<MakeupLessonEntry>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirror_analysed);
		// Injection must come before any use of the annotated fields in initViews and detectFace.
		Views.inject(this);
		PushAgent.getInstance(this).onAppStart();
		context = this;

		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.mipmap.cosmetic_load_default)
		.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
		.showImageOnFail(R.mipmap.cosmetic_load_default)
		.cacheInMemory(true).cacheOnDisc(true).build();

		DataUtil.getInstance()
		.doStatistic(this, "Event_Mirror_Result_Pageview_ID",
				null);

		// The native detector is initialised before detectFace, which calls FaceDetector.detect
		// right away.
		FaceDetector.init(context);

		initViews();
		detectFace();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart. The square loading animation, as wide as the screen, is shown only
		// while the stage is still empty and is hidden again by drawFaceLines.
		int screenWidth = DeviceUtil.getScreenWidthInPx(context);
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) apngLoading.getLayoutParams();
		layoutParams.height = screenWidth;
		layoutParams.width = screenWidth;
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		apngLoading.setLayoutParams(layoutParams);
		ImageLoaderHelper.getInstance().displayImage("assets://apng/bracket_interface.png", apngLoading, new ImageLoaderHelper.DisplayOptions(2, true));
		if (mStageLayout.getChildCount() == 0) {
			apngLoading.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fixes the stage at a 3:4 portrait size from the screen width; for example a 1080-pixel-wide
	 * screen gives a 1080 by 1440 stage.
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.back_img_cancel);
		// Views.inject runs earlier in onCreate, so this replaces any click listener attached to
		// the back view during injection and sends back clicks to onClick.
		backImage.setOnClickListener(this);
		int mPhotoWidth = ScreenUtil.getScreenSize(this).x;
		int mPhotoHeight = mPhotoWidth * 4 / 3;

		ViewGroup.LayoutParams layoutParams = mStageLayout.getLayoutParams();
		layoutParams.height = mPhotoHeight;
		layoutParams.width = mPhotoWidth;
		mStageLayout.setLayoutParams(layoutParams);
		handleIv.setOnTouchListener(new HandleTouchListener(this));
	}


	/**
	 * Runs on create and on each scan-again. It saves the source photo, scales it to screen width
	 * by width times four-thirds, and detects faces once. Exactly one face leads to the overlay
	 * and the upload. Zero faces or more than one both show the same toast and close the activity.
	 */
	private void detectFace() {
		if (sourceBitmap != null) {

			BitmapUtil.doSaveBitmap(sourceBitmap, savedImagePath);
			// Integer math keeps the 3:4 ratio that initViews gave the stage; for a 720-pixel
			// screen this asks for 720 by 960.
			zoomedBitmap = BitmapUtil.zoomBitmap(sourceBitmap, DeviceUtil.doGetScreenWidth(context), (DeviceUtil.doGetScreenWidth(context)*4)/3);
			imageFile = new File(savedImagePath);
			// If scaling returns null, nothing further happens and the loading indicator stays as
			// it was.
			if (zoomedBitmap != null) {
				FaceDetector.detect(zoomedBitmap);
				int count = FaceInfo.getFaceCount();
				if (count != 0) {
					if (count > 1) {
						PrintUtil.showTextToast(context, context.getString(R.string.dialog_noface_title));
						iv_loading.setVisibility(View.GONE);
						finish();
					} else {
						showFaceOverlay(zoomedBitmap);
						// The upload sends the saved unscaled file, not zoomedBitmap; the overlay
						// is drawn before the request is sent.
						uploadImage();
					}
				} else {
					PrintUtil.showTextToast(context, context.getString(R.string.dialog_noface_title));
					iv_loading.setVisibility(View.GONE);
					finish();
				}
			}
		} else {
			// With no source photo the activity stays open and only this toast is shown.
			PrintUtil.showTextToast(context, "哇哦，不好意思挂掉了，重试下呗");
		}
	}

	@OnClick({R.id.back_img_cancel ,R.id.scan_again_iv ,R.id.map_title,R.id.analysed_text,R.id.recommend_text})
	@Override
	public void onClick(View v) {
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("userId", ShareSaveUtil.doGetUserID(this));
		switch (v.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;
		// Hides the old results and reruns detection on the same static sourceBitmap;
		// showFaceOverlay clears the stage so overlays do not stack.
		case R.id.scan_again_iv:
			iv_loading.setVisibility(View.VISIBLE);
			result_layout.setVisibility(View.GONE);
			detectFace();
			break;
		// Each header click flips its section between VISIBLE and GONE and swaps its arrow: a down
		// arrow when collapsed, an up arrow when expanded.
		case R.id.map_title:
			if(report_text.getVisibility() == View.VISIBLE)
			{
				report_text.setVisibility(View.GONE);
				map_arrow.setImageResource(R.mipmap.icon_down_arrow_mirror);
			}else{
				report_text.setVisibility(View.VISIBLE);
				map_arrow.setImageResource(R.mipmap.img_arrow_up);
			}
			break;

		case R.id.analysed_text:
			if(report_layout.getVisibility() == View.VISIBLE)
			{
				report_layout.setVisibility(View.GONE);
				report_arrow.setImageResource(R.mipmap.icon_down_arrow_mirror);
			}else{
				report_layout.setVisibility(View.VISIBLE);
				report_arrow.setImageResource(R.mipmap.img_arrow_up);
			}
			break;
		case R.id.recommend_text:
			if(recommend_fatherlayout.getVisibility() == View.VISIBLE)
			{
				recommend_fatherlayout.setVisibility(View.GONE);
				recommend_arrow.setImageResource(R.mipmap.icon_down_arrow_mirror);
			}else{
				recommend_fatherlayout.setVisibility(View.VISIBLE);
				recommend_arrow.setImageResource(R.mipmap.img_arrow_up);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the stage, runs detection again on the same bitmap, and adds the photo before any
	 * path so the outlines sit on top. Each of the seven point strings joins two PointUtil
	 * results, built from an index range of face 0's points, with a semicolon. drawFaceLines then
	 * turns each string into one path.
	 */
	private void showFaceOverlay(Bitmap zoomedBitmap) {
		mStageLayout.removeAllViews();

		if (zoomedBitmap != null) {

			FaceDetector.detect(zoomedBitmap);
			ArrayList facePoints = FaceInfo.getFacePoints(0);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(zoomedBitmap);
			mStageLayout.addView(imageView);

			String faceOutlineString = PointUtil.getPointXYStr(facePoints, 0, 32, true)
					+ ";"
					+ PointUtil.getPointXYStr(facePoints, 0, 32, false);
			String leftEyeBrowLineString = PointUtil.getPointXYStr(facePoints, 42, 46, false)
					+ ";"
					+ PointUtil.getPointXYStr(facePoints, 46, 50, false);
			String leftEyeLineString = PointUtil.getPointXYStr(facePoints, 76, 84, true)
					+ ";"
					+ PointUtil.getPointXYStr(facePoints, 76, 84, false);
			// The nose string appends point 51 again after the range that starts at 51, instead of
			// a second range.
			String noseOutlineString = PointUtil.getPointXYStr(facePoints, 51, 58, true)
					+ ";" + PointUtil.getOneXYStr(facePoints, 51);
			String rightEyebrowLineString = PointUtil.getPointXYStr(facePoints, 87, 91, true)
					+ ";"
					+ PointUtil.getPointXYStr(facePoints, 87, 91, false);
			String rightEyeLineString = PointUtil.getPointXYStr(facePoints, 98, 102, true)
					+ ";"
					+ PointUtil.getPointXYStr(facePoints, 98, 102, false);
			String mouthOutlineString = PointUtil.getPointXYStr(facePoints, 93, 97, true)
					+ ";"
					+ PointUtil.getPointXYStr(facePoints, 93, 97, false);
			String[] oultinePoints = new String[] { faceOutlineString,
					leftEyeBrowLineString, leftEyeLineString, noseOutlineString,
					rightEyebrowLineString, rightEyeLineString, mouthOutlineString };
			drawFaceLines(oultinePoints, zoomedBitmap);
		}
	}

	/**
	 * Scales detector coordinates by screen width over bitmap width; a 720-wide bitmap on a
	 * 1080-wide screen gives 1.5, so a point at (100, 200) lands at (150, 300). Offsets are fixed
	 * at zero.
	 */
	private void drawFaceLines(String[] oultinePoints, Bitmap faceBitmap) {
		// The loading animation set up in onStart is hidden as soon as drawing starts, even if no
		// path gets drawn.
		apngLoading.setVisibility(View.GONE);

		float xOffset = 0F;
		float yOffset = 0F;
		float scale = DeviceUtil.doGetScreenWidth(this) * 1.0F / faceBitmap.getWidth();
		if (oultinePoints != null) {
			for (String offsetPoint : oultinePoints) {
				List<PointF> points = this.parsePoints(offsetPoint, xOffset, yOffset, scale);

				// A string that yields one point or none stops the whole loop, so later outlines
				// in the array are not drawn either.
				if (CollectionUtil.size((Collection<?>) points) <= 1) {
					return;
				}

				Path path = PathUtil.createPath(points);
				Rect rect = PathUtil.getBounds(path, 1F);

				PathView pv = new PathView(this);
				pv.setPath(path, rect);

				Paint paint = pv.getPaint();
				// Each outline is an unfilled one-pixel stroke in an opaque red.
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1.0F);
				paint.setColor(Color.parseColor("#FFFF4747"));

				mStageLayout.addView(pv);
				// Keeps each new path above the photo ImageView that was added first.
				pv.bringToFront();
			}
		}
	}

	/**
	 * Converts one point string to screen coordinates as (x + xOffset) * scale and (y + yOffset) *
	 * scale. It returns null rather than an empty list when the string yields no points, which
	 * drawFaceLines treats as too few points.
	 */
	public List<PointF> parsePoints(String pointsTxt, float xOffset,
			float yOffset, float scale) {
		List<PointF> points_src = PathUtil.stringToPoints(pointsTxt);
		List<PointF> points_dect = null;
		if (!CollectionUtil.isEmpty(points_src)) {
			points_dect = new ArrayList<PointF>(points_src.size());
			for (PointF srcPoint : points_src) {
				points_dect.add(new PointF((srcPoint.x - 0F + xOffset) * scale,
						(srcPoint.y - 0F + yOffset) * scale));

			}
		}
		return points_dect;
	}

	/**
	 * Sends the saved file together with the stored user id; the result comes back through
	 * ReportCallback, which holds this activity only weakly.
	 */
	private void uploadImage() {
		String userId = ShareSaveUtil.doGetUserID(this);
		MirrorReportRequest request = new MirrorReportRequest(userId, imageFile);

		NetworkManager.getInstance(this).sendRequest(request, new ReportCallback(this));
	}

	/**
	 * Fills the report from a server entry. Non-empty description text is rendered as HTML;
	 * otherwise the previous text stays. The per-part list is rebuilt from scratch, one inflated
	 * row per string. Recommendations appear only when the course list has at least two items, and
	 * only the first two are shown. The loading indicator is then hidden and the results shown.
	 */
	private void showReport(MirrorAnalysedEntry entry) {
		String descString = entry.desc.trim();// 描述文字
		if (!TextUtils.isEmpty(descString)) {
			Spanned msg = Html.fromHtml(descString);
			report_text.setText(msg);
		}
		// Cleared before refilling so a repeated scan does not append a second set of rows.
		report_layout.removeAllViews();
		if (entry.descList != null && entry.descList.size() > 0) {// 各个部位的描述列表

			for (String str : entry.descList) {
				View view = LayoutInflater.from(context).inflate(R.layout.item_image_text, null);
				TextView t = (TextView) view.findViewById(R.id.report_text);
				t.setText(str);
				report_layout.addView(view);
			}
		}
		if (entry.courseList != null && entry.courseList.size() > 1) {
			tryRecommendList.setVisibility(View.VISIBLE);

			if (entry.courseList.get(0).showThumbnail != null && !TextUtils.isEmpty(entry.courseList.get(0).showThumbnail.image)) {
				ImageLoader.getInstance().displayImage(
						entry.courseList.get(0).showThumbnail.image,
						recommend_iv_one, displayOptions);

			}
			if (entry.courseList.get(1).showThumbnail != null && !TextUtils.isEmpty(entry.courseList.get(1).showThumbnail.image)) {
				ImageLoader.getInstance().displayImage(
						entry.courseList.get(1).showThumbnail.image,
						recommend_iv_two, displayOptions);
			}
			// Both listeners receive the whole entry, not a single course.
			recommend_iv_one.setOnClickListener(new FirstLessonClickListener(this, entry));
			recommend_iv_two.setOnClickListener(new SecondLessonClickListener(this, entry));
		} else {
			tryRecommendList.setVisibility(View.GONE);
		}

		iv_loading.setVisibility(View.GONE);
		result_layout.setVisibility(View.VISIBLE);
	}


	/**
	 * data is the success flag. The report itself comes from response.getResult().
	 */
	private static class ReportCallback implements ResponseListener {
		/**
		 * A weak reference lets a finished activity be collected while the request is in flight; a
		 * late response for a collected activity is dropped.
		 */
		WeakReference<MirrorAnalysedActivity> activityRef;

		public ReportCallback(MirrorAnalysedActivity activity) {
			this.activityRef = new WeakReference<MirrorAnalysedActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object data, NetError error) {
			handleResult(response, (Boolean) data, error);
		}

		public void handleResult(NetResponse response, Boolean data, NetError error) {
			MirrorAnalysedActivity activity = activityRef.get();
			if (activity != null) {
				// Unboxing assumes the network layer always passes a non-null Boolean. A
				// successful response with a null result leaves the loading indicator visible.
				if (data) {
					MirrorAnalysedEntry entry = (MirrorAnalysedEntry) response.getResult();
					if (entry != null) {
						activity.showReport(entry);
					}
				} else {
					PrintUtil.showErrorToast(activity, error);
					activity.iv_loading.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Opens the lesson detail screen, passing the list position and the lesson Id as extras. A
	 * null lesson or a null Id does nothing.
	 */
	void openLessonDetail(MakeupLessonEntry lesson, int position) {
		if (lesson!=null&&lesson.Id!=null) {

			Intent intent = new Intent(context, MakeUpDetailActivity.class);

			intent.putExtra("mPosition", position);
			intent.putExtra("MakeupItemId", lesson.Id);
			context.startActivity(intent);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


}
