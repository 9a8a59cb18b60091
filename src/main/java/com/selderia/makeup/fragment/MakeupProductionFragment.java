/*
 * Shows one makeup lesson: a cached source photo with the lesson's mask images blended onto it,
 * and the lesson's open-eye and closed-eye portraits outlined with their eye regions. onCreateView
 * reads the lesson from KVDao, starts a background thread that decodes the source photo and up to
 * two masks, reads the saved mode, and builds the views; the thread then messages the handler,
 * which runs applyMasks. The radio group switches among four modes, and each choice is saved per
 * lesson id as "0" to "3" through ShareSaveUtil under the key makeupHistory. Two stage layouts
 * hold the open and closed content, and portraits go in at index 0 so outline views stay above
 * them.
 */
package com.selderia.makeup.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.selderia.common.graphics.PathUtil;
import com.selderia.common.util.CollectionUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeUpDetailActivity;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.makeupMask.TriangleEntity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.GraphUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.ZipUtil;
import com.selderia.makeup.view.PathView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class MakeupProductionFragment extends Fragment implements
		Animator.AnimatorListener {
	Lesson lesson;
	/**
	 * Written by the loader thread in startLoading and used as the first input of the blend chain
	 * in applyMasks.
	 */
	Bitmap sourceBitmap;
	Bitmap cachedBitmap;
	/**
	 * Reassigned by createFilter for each mask, so it always holds the filter of the most recently
	 * processed mask.
	 */
	private GPUImageTwoInputFilter maskFilter;
	/**
	 * One decoded mask per entry of lesson.masks, in the same order, because applyMasks pairs
	 * index i here with lesson.masks.get(i).maskType; it stays null when the lesson has neither
	 * one nor two masks.
	 */
	List<Bitmap> maskBitmaps;
	private Bitmap maskBitmap;
	private View rootView;
	private Bitmap resultBitmap;

	private TextView descView;
	private TextView nameView;

	private CircleImageView avatarImage;
	private TextView authorNameView;
	/**
	 * Taken from MakeUpDetailActivity in initViews; here it only appears in the log line of
	 * drawEyeRegions.
	 */
	private int position = 0;
	/**
	 * Flipped by onAnimationEnd and read by onAnimationStart to pick which stage fades in.
	 */
	private boolean isOpenPhase = true;
	private boolean firstLoad = true;
	private Bitmap currentBitmap;

	private RadioGroup utilGroup;
	 ImageView sideImageView;
	 ImageView sideImageView2;

	 ViewGroup openStageLayout;
	ViewGroup closeStageLayout;
	private ImageView maskImageView;
	ImageView openEyeImage;
	ImageView closeEyeImage;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private List<Lesson> lessons;
	/**
	 * Saved mode code for this lesson: "0" face without makeup, "1" makeup applied, "2" open-eye
	 * regions, "3" closed-eye regions; empty means no history.
	 */
	private String selectedMode;
	private HashMap<String, String> historyMap;
	/**
	 * Both triangulation strings come from lesson.mask in showLesson and feed
	 * GraphUtil.generateMyMask, which fits each mask to the source photo.
	 */
	private String myTriangulationData;
	private String modelTriangulationData;

	@SuppressWarnings("unused")
	private List<TriangleEntity> myTriangles;
	@SuppressWarnings("unused")
	private List<TriangleEntity> modelTriangles;
	private ProductionReceiver receiver;

	 RadioButton faceWithoutMakeupBtn;
	 RadioButton openEyeAreaBtn;
	 RadioButton closeEyeAreaBtn;
	 RadioButton openEyeMakeupBtn;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_makeup_production,
				container, false);
		imageLoader = ImageLoader.getInstance();
		lesson = KVDao.getLessonEntity("LESSONENTITYDAO", "LESSONENTITYID");
		startLoading();
		loadHistory();
		initViews();
		return rootView;
	}

	/**
	 * Finds this lesson's saved mode: the stored list holds one-entry maps keyed by lesson id, and
	 * every map is scanned, so if the id appears more than once the last match wins. Nothing
	 * changes when no history is stored, which leaves selectedMode null.
	 */
	@SuppressWarnings("unchecked")
	private void loadHistory() {
		String historyStr = ShareSaveUtil.doGetString(getContext(),
				"makeupHistory", null);
		if (historyStr != null && historyStr.length() > 0) {
			List<HashMap<String, String>> mShareArrayList = (List<HashMap<String, String>>) ShareSaveUtil
					.doObjectDeSerialization(historyStr);
			for (int i = 0; i < mShareArrayList.size(); i++) {
				for (Iterator iterator = CollectionUtil
						.safeMap((HashMap<String, String>) mShareArrayList.get(i))
						.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
							.next();
					if (entry.getKey().equals(lesson.Id)) {
						selectedMode = entry.getValue();
						historyMap = mShareArrayList.get(i);
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void saveHistory(String mode) {
		String historyStr = ShareSaveUtil.doGetString(getContext(),
				"makeupHistory", null);
		if (historyStr != null && historyStr.length() > 0) {
			List<HashMap<String, String>> mShareArrayList = (List<HashMap<String, String>>) ShareSaveUtil
					.doObjectDeSerialization(historyStr);

			boolean isItemExisted = false;
			for (int i = 0; i < mShareArrayList.size(); i++) {
				HashMap<String, String> item = mShareArrayList.get(i);
				for (Iterator iterator = CollectionUtil
						.safeMap((HashMap<String, String>) item).entrySet()
						.iterator(); iterator.hasNext();) {
					Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
							.next();
					// The list is written back inside the loop, once per matching entry, so
					// duplicates of the id all receive the new mode.
					if (entry.getKey().equals(lesson.Id)) {
						item.put(lesson.Id, mode);
						isItemExisted = true;

						String str = ShareSaveUtil
								.doSerializeObject(mShareArrayList);
						ShareSaveUtil.doEditString(getContext(),
								"makeupHistory", str);
					}
				}
			}

			if (!isItemExisted) {
				HashMap<String, String> item = new HashMap<>();
				item.put(lesson.Id, mode);
				mShareArrayList.add(item);

				String str = ShareSaveUtil.doSerializeObject(mShareArrayList);
				ShareSaveUtil.doEditString(getContext(), "makeupHistory", str);
			}
		} else {
			List<HashMap<String, String>> mShareArrayList = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> item = new HashMap<>();
			item.put(lesson.Id, mode);
			mShareArrayList.add(item);
			String str = ShareSaveUtil.doSerializeObject(mShareArrayList);
			ShareSaveUtil.doEditString(getContext(), "makeupHistory", str);
		}
	}

	private void initViews() {
		descView = (TextView) rootView
				.findViewById(R.id.text_makeup_detail_desc);
		openStageLayout = (ViewGroup) rootView.findViewById(R.id.layout_open_stage);
		closeStageLayout = (ViewGroup) rootView.findViewById(R.id.layout_close_stage);
		nameView = (TextView) rootView.findViewById(R.id.text_makeup_detail_name);
		utilGroup = (RadioGroup) rootView.findViewById(R.id.util_layout);
		faceWithoutMakeupBtn = (RadioButton) rootView.findViewById(R.id.face_without_makeup_bt);
		openEyeAreaBtn = (RadioButton) rootView.findViewById(R.id.open_eye_area_bt);
		closeEyeAreaBtn = (RadioButton) rootView.findViewById(R.id.close_eye_area_bt);
		openEyeMakeupBtn = (RadioButton) rootView.findViewById(R.id.open_eye_makeup_bt);
		utilGroup.setOnCheckedChangeListener(checkedListener);

		avatarImage = (CircleImageView) rootView
				.findViewById(R.id.author_avatar_img);
		avatarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		authorNameView = (TextView) rootView.findViewById(R.id.author_name);

		// Cast requires this fragment to live in MakeUpDetailActivity.
		position = ((MakeUpDetailActivity) getActivity()).getPosition();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.img_default_show)
				.showImageForEmptyUri(R.mipmap.img_default_show)
				.showImageOnFail(R.mipmap.img_default_show).cacheInMemory(true)
				.cacheOnDisc(true).build();
		showLesson();
		// Registered here and unregistered in onDestroyView, so the two must stay paired over the
		// view's lifetime.
		registerActionReceiver();
	}

	/**
	 * Fills the text and author views and then rebuilds the open-phase image views, so each call,
	 * including one from ProductionReceiver, replaces openEyeImage and maskImageView with new
	 * instances.
	 */
	public void showLesson() {
		if (lesson != null) {
			if (lesson.desc != null) {
				descView.setText(lesson.desc);
			}
			if (lesson.name != null) {
				nameView.setText(lesson.name);
			}
			// Avatar and author name become visible only when both the avatar URL and the author
			// id are non-empty.
			if (!TextUtils.isEmpty(lesson.artificerAvatar)
					&& !TextUtils.isEmpty(lesson.soaArtificerId)) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.mipmap.icon_author)
						.showImageForEmptyUri(R.mipmap.icon_author)
						.showImageOnFail(R.mipmap.icon_author).build();
				ImageLoader.getInstance().displayImage(lesson.artificerAvatar,
						avatarImage, options);
				authorNameView.setVisibility(View.VISIBLE);
				avatarImage.setVisibility(View.VISIBLE);
			}

			if (lesson.mask != null) {
				myTriangulationData = lesson.mask.myTriangulation;
				modelTriangulationData = lesson.mask.modelTriangulation;
			}
			
			// The makeup button is offered only when the lesson has at least one mask, which
			// matches the default restoreSelection picks.
			if(lesson.masks!=null&&lesson.masks.size()>0){
				openEyeMakeupBtn.setVisibility(View.VISIBLE);
			}else{
				openEyeMakeupBtn.setVisibility(View.GONE);
			}
			createImageViews(lesson, true, false, false);
		}
	}

	/**
	 * Checks the button that matches the saved mode; checking it fires checkedListener, which
	 * redraws the stage and saves the same mode again. With no history it falls back to the makeup
	 * view when masks exist, else the open-eye regions.
	 */
	final void restoreSelection() {
		if (!TextUtils.isEmpty(selectedMode)) {
			switch (selectedMode) {
			case "0":
				faceWithoutMakeupBtn.setChecked(true);
				break;
			case "1":
				openEyeMakeupBtn.setChecked(true);
				break;
			case "2":
				openEyeAreaBtn.setChecked(true);
				break;
			case "3":
				closeEyeAreaBtn.setChecked(true);
				break;
			default:
				break;
			}
		} else {
			if (lesson.masks != null && lesson.masks.size() > 0) {
				openEyeMakeupBtn.setChecked(true);
			} else {
				openEyeAreaBtn.setChecked(true);
			}
		}

	}

	/**
	 * Each case sets the four button backgrounds so only the checked one shows its on image, draws
	 * that mode, and records the mode code with saveHistory.
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.face_without_makeup_bt:
				faceWithoutMakeupBtn
						.setBackgroundResource(R.mipmap.bt_face_without_makeup_on);
				openEyeAreaBtn
						.setBackgroundResource(R.mipmap.bt_open_eye_area_off);
				closeEyeAreaBtn
						.setBackgroundResource(R.mipmap.bt_close_eye_area_off);
				openEyeMakeupBtn
						.setBackgroundResource(R.mipmap.bt_open_eye_media_off);
				saveHistory("0");
				break;

			case R.id.open_eye_area_bt:
				faceWithoutMakeupBtn
						.setBackgroundResource(R.mipmap.bt_face_without_makeup_off);
				openEyeAreaBtn
						.setBackgroundResource(R.mipmap.bt_open_eye_area_on);
				closeEyeAreaBtn
						.setBackgroundResource(R.mipmap.bt_close_eye_area_off);
				openEyeMakeupBtn
						.setBackgroundResource(R.mipmap.bt_open_eye_media_off);
				// Remembers whether the portrait is already on the stage before clearing it, so
				// old outlines and the mask image are removed while the portrait is put back at
				// index 0 under the new outlines.
				boolean portraitShown = openEyeImage.getParent() == openStageLayout;
				openStageLayout.removeAllViews();
				if (portraitShown) {
					openStageLayout.addView(openEyeImage, 0,
							new RelativeLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT));
				}
				drawOpenRegionsOnLayout(lesson, 1.0f);
				saveHistory("2");
				break;

			case R.id.close_eye_area_bt:
				faceWithoutMakeupBtn
						.setBackgroundResource(R.mipmap.bt_face_without_makeup_off);
				openEyeAreaBtn
						.setBackgroundResource(R.mipmap.bt_open_eye_area_off);
				closeEyeAreaBtn
						.setBackgroundResource(R.mipmap.bt_close_eye_area_on);
				openEyeMakeupBtn
						.setBackgroundResource(R.mipmap.bt_open_eye_media_off);
				drawCloseRegionsOnLayout(lesson, 1.0f);
				saveHistory("3");
				break;

			case R.id.open_eye_makeup_bt:
				faceWithoutMakeupBtn
						.setBackgroundResource(R.mipmap.bt_face_without_makeup_off);
				openEyeAreaBtn
						.setBackgroundResource(R.mipmap.bt_open_eye_area_off);
				closeEyeAreaBtn
						.setBackgroundResource(R.mipmap.bt_close_eye_area_off);
				openEyeMakeupBtn
						.setBackgroundResource(R.mipmap.bt_open_eye_media_on);
				// Clearing the closed stage drops any closed-eye outlines before applyMasks shows
				// the blended result on the open stage.
				closeStageLayout.removeAllViews();
				applyMasks();
				saveHistory("1");
				break;

			default:
				break;
			}

		}
	};

	/**
	 * For the open phase builds openEyeImage and maskImageView, which share one LayoutParams
	 * object; otherwise builds closeEyeImage. It then starts loading the matching portrait.
	 */
	public void createImageViews(Lesson lesson, boolean isOpenPhase,
			boolean OpenIsDown, boolean closeIsDown) {
		if (isOpenPhase) {
			openEyeImage = new ImageView(getActivity());
			LayoutParams imageLLP = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageLLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			openEyeImage.setScaleType(ScaleType.CENTER_CROP);
			openEyeImage.setAdjustViewBounds(true);
			openEyeImage.setLayoutParams(imageLLP);

			maskImageView = new ImageView(getActivity());
			imageLLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			maskImageView.setScaleType(ScaleType.CENTER_CROP);
			maskImageView.setAdjustViewBounds(true);
			maskImageView.setLayoutParams(imageLLP);
		} else {
			closeEyeImage = new ImageView(getActivity());
			LayoutParams imageLLP = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageLLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			closeEyeImage.setScaleType(ScaleType.CENTER_CROP);
			closeEyeImage.setAdjustViewBounds(true);
			closeEyeImage.setLayoutParams(imageLLP);
		}

		loadPortraits(lesson, isOpenPhase, OpenIsDown, closeIsDown);
	}

	private void loadPortraits(final Lesson lesson,
			final boolean isOpenPhase, final boolean OpenIsDown,
			final boolean closeIsDown) {
		if (lesson != null && lesson.portrait != null) {
			// Both portraits must be present: index 0 is the open-eye image and index 1 the
			// closed-eye one, and nothing loads when there are fewer than two.
			if (lesson.portrait.length > 1) {
				if (isOpenPhase) {
					imageLoader.displayImage(lesson.portrait[0], openEyeImage,
							displayOptions, new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// Outlines are scheduled before the image is added so the
									// layout pass triggered by addView runs the listener once the
									// image has a size.
									drawOpenRegionsOnLayout(lesson, 1.0f);
									openStageLayout
											.addView(
													openEyeImage,
													0,
													new RelativeLayout.LayoutParams(
															LayoutParams.MATCH_PARENT,
															LayoutParams.MATCH_PARENT));
								}
							});
				} else {
					imageLoader.displayImage(lesson.portrait[1], closeEyeImage,
							displayOptions, new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									drawCloseRegionsOnLayout(lesson, 1.0f);
									closeStageLayout
											.addView(
													closeEyeImage,
													0,
													new RelativeLayout.LayoutParams(
															LayoutParams.MATCH_PARENT,
															LayoutParams.MATCH_PARENT));
								}
							});
					// The stage swap happens at once, while the closed portrait may still be
					// loading.
					openStageLayout.setVisibility(View.INVISIBLE);
					closeStageLayout.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * Defers drawing until openEyeImage has been laid out, because drawEyeRegions scales points by
	 * the view's width, which is 0 before layout.
	 */
	final void drawOpenRegionsOnLayout(final Lesson lessonEntity,
			final float difScale) {
		openEyeImage.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The listener removes itself first so each call draws the outlines once,
						// not on every later layout.
						openEyeImage.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						drawEyeRegions(lessonEntity, difScale, true);
					}
				});
	}

	final void drawCloseRegionsOnLayout(final Lesson lessonEntity,
			final float difScale) {
		// When the closed image does not exist yet, creating it starts the load, and its
		// completion callback calls back into this method with the view ready.
		if (closeEyeImage == null) {
			createImageViews(lessonEntity, false, false, false);
			return;
		}
		closeEyeImage.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						closeEyeImage.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						drawEyeRegions(lessonEntity, difScale, false);
					}
				});
	}

	/**
	 * For each region string of the chosen phase, parses points scaled to the view width, turns
	 * them into a Path, and adds a PathView that strokes it 1 pixel wide in opaque white on top of
	 * that stage. A region with fewer than two points ends the whole method, so regions after it
	 * are not drawn.
	 */
	final void drawEyeRegions(Lesson lessonEntity, float difScale,
			boolean isOpenPhase) {
		Path eyeShadowRegion;
		List<PointF> eyeShadowRegions;
		Rect bounds;

		PrintUtil.i("================================= mPosition = "
				+ position);
		if (isOpenPhase) {
			float dx = 0;
			float dy = 0;
			// maxX is the width divided by difScale; for a 1080 pixel wide image and difScale 1.0
			// it is 1080.
			float maxX = openEyeImage.getWidth() / difScale;
			String[] openEyesRegions = lessonEntity.openEyesRegions;

			PrintUtil
					.i("================================= "
							+ lessonEntity.openEyesRegions);

			if (openEyesRegions != null) {
				for (String region : openEyesRegions) {
					eyeShadowRegions = parseRegionPoints(region, dx, dy, maxX);
					if (CollectionUtil.size(eyeShadowRegions) <= 1) {
						return;
					}

					eyeShadowRegion = PathUtil.toPath(eyeShadowRegions);
					bounds = PathUtil.getBounds(eyeShadowRegion, 1.0f);
					PathView pathView = new PathView(getActivity());
					pathView.setPath(eyeShadowRegion, bounds);
					Paint pathPaint = pathView.getPaint();
					pathPaint.setStyle(android.graphics.Paint.Style.STROKE);
					pathPaint.setStrokeWidth(1);
					pathPaint.setColor(Color.parseColor("#FFFFFFFF"));
					openStageLayout.addView(pathView);
					pathView.bringToFront();
				}
			}
		} else {
			float dx = 0;
			float dy = 0;
			float maxX = closeEyeImage.getWidth() / difScale;
			String[] closeEyesRegions = lessonEntity.closeEyesRegions;

			PrintUtil.i("================================= "
					+ lessonEntity.closeEyesRegions);

			if (closeEyesRegions != null) {
				for (String region : closeEyesRegions) {
					eyeShadowRegions = parseRegionPoints(region, dx, dy, maxX);
					if (CollectionUtil.size(eyeShadowRegions) <= 1) {
						return;
					}
					eyeShadowRegion = PathUtil.toPath(eyeShadowRegions);
					bounds = PathUtil.getBounds(eyeShadowRegion, 1.0f);
					PathView pathView = new PathView(getActivity());
					pathView.setPath(eyeShadowRegion, bounds);
					Paint pathPaint = pathView.getPaint();
					pathPaint.setStyle(android.graphics.Paint.Style.STROKE);
					pathPaint.setStrokeWidth(1);
					pathPaint.setColor(Color.parseColor("#FFFFFFFF"));
					closeStageLayout.addView(pathView);
					pathView.bringToFront();
				}
			}
		}

	}

	/**
	 * Points from PathUtil.parsePoints are shifted by x and y and then multiplied by maxX on both
	 * axes, so y is scaled by the width as well; for example (0.25, 0.4) with x = y = 0 and maxX =
	 * 1080 becomes (270, 432). Returns null when no points parse, which drawEyeRegions treats as
	 * size 0.
	 */
	public List<PointF> parseRegionPoints(String rawRegionData, float x,
			float y, float maxX) {
		List<PointF> regionPoints = PathUtil.parsePoints(rawRegionData);

		if (CollectionUtil.isEmpty(regionPoints)) {
			return null;
		}

		List<PointF> results = new ArrayList<>(regionPoints.size());
		for (PointF p : regionPoints) {
			PointF result = new PointF(p.x - 0.0f + x, p.y - 0.0f + y);

			result.x = result.x * maxX;
			result.y = result.y * maxX;

			results.add(result);
		}

		return results;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Toggles the phase when an animation ends, so the next start fades in the other stage.
		if (isOpenPhase) {
			isOpenPhase = false;
		} else {
			isOpenPhase = true;
		}

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		// While in the open phase the closed stage fades in from transparent to opaque over 1000
		// ms; in the closed phase the open stage does.
		if (isOpenPhase) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(closeStageLayout,
					"alpha", 0f, 1);
			animator.setDuration(1000);
			animator.start();
		} else {
			ObjectAnimator animator = ObjectAnimator.ofFloat(openStageLayout,
					"alpha", 0f, 1);
			animator.setDuration(1000);
			animator.start();
		}

	}

	// applies the masks on the UI thread once the loader thread is done
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				applyMasks();
			}
		}
	};

	/**
	 * Listens for MAKEUP_PRODUCT_ACTION broadcasts and answers each one by calling showLesson
	 * again.
	 */
	private void registerActionReceiver() {
		receiver = new ProductionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.intent.action.MAKEUP_PRODUCT_ACTION");
		getActivity().registerReceiver(receiver, filter);
	}

	private class ProductionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			showLesson();
		}
	}

	@Override
	public void onDestroyView() {
		// Needs the activity that registered the receiver in initViews.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	/**
	 * Runs off the UI thread so the bitmap decoding and unzipping do not block it. For each mask,
	 * a cache miss unzips the lesson's archive into its tutorial folder and retries the read once.
	 * Message 1 is sent in every case, even when no masks were read.
	 */
	private void startLoading() {
		new Thread() {

			@Override
			public void run() {
				// 加载遮罩
				sourceBitmap = ShareSaveUtil.doReadCacheBitmap(getContext(),
						ConstantUtil.ORIGINALDIRNAME, ConstantUtil.SOURCENAME,
						".jpg", 640);
				if (lesson != null && lesson.masks != null) {
					// Only lessons with exactly one or two masks get a maskBitmaps list; any other
					// count leaves it as it was.
					if (lesson.masks.size() == 1) {
						maskBitmaps = new ArrayList<Bitmap>();
						Bitmap maskBitmap1 = ShareSaveUtil.doReadCacheBitmap(
								getContext(), "", lesson.masks.get(0).masks,
								".png", 640);
						if (maskBitmap1 == null) {
							String currentLessonPath = ConstantUtil.TUTORIAL_FOLDER
									+ File.separator
									+ lesson.NamePinyin;
							ZipUtil.unZipFolder(currentLessonPath
									+ ConstantUtil.ZIP_PNG, currentLessonPath);
							maskBitmap1 = ShareSaveUtil.doReadCacheBitmap(
									getContext(), "",
									lesson.masks.get(0).masks, ".png", 640);
						}
						maskBitmaps.add(maskBitmap1);
					} else if (lesson.masks.size() == 2) {
						maskBitmaps = new ArrayList<Bitmap>();
						Bitmap maskBitmap1 = ShareSaveUtil.doReadCacheBitmap(
								getContext(), "", lesson.masks.get(0).masks,
								".png", 640);
						if (maskBitmap1 == null) {
							String currentLessonPath = ConstantUtil.TUTORIAL_FOLDER
									+ File.separator
									+ lesson.NamePinyin;
							ZipUtil.unZipFolder(currentLessonPath
									+ ConstantUtil.ZIP_PNG, currentLessonPath);
							maskBitmap1 = ShareSaveUtil.doReadCacheBitmap(
									getContext(), "",
									lesson.masks.get(0).masks, ".png", 640);
						}

						Bitmap maskBitmap2 = ShareSaveUtil.doReadCacheBitmap(
								getContext(), "", lesson.masks.get(1).masks,
								".png", 640);
						// Each mask checks the cache on its own, so the archive may be unzipped a
						// second time when the second mask is missing.
						if (maskBitmap2 == null) {
							String currentLessonPath = ConstantUtil.TUTORIAL_FOLDER
									+ File.separator
									+ lesson.NamePinyin;
							ZipUtil.unZipFolder(currentLessonPath
									+ ConstantUtil.ZIP_PNG, currentLessonPath);
							maskBitmap2 = ShareSaveUtil.doReadCacheBitmap(
									getContext(), "",
									lesson.masks.get(1).masks, ".png", 640);
						}

						maskBitmaps.add(maskBitmap1);
						maskBitmaps.add(maskBitmap2);
					}
				}
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * Blends the masks in order: each mask is warped to the source size with the two
	 * triangulations, blended with GPUImage using its mask type's filter, and the result becomes
	 * the input for the next mask. A null mask bitmap stops the chain and shows nothing. Only
	 * after the last mask is the result placed alone on the open stage, which becomes visible
	 * while the closed stage is hidden.
	 */
	final void applyMasks() {
		currentBitmap = sourceBitmap;

		if (maskBitmaps != null && maskBitmaps.size() > 0) {
			for (int i = 0; i < maskBitmaps.size(); i++) {
				maskFilter = createFilter(lesson.masks.get(i).maskType);

				Bitmap bitmap = maskBitmaps.get(i);
				if (this != null) {
					if (bitmap == null) {
						return;
					}
					GPUImage gpu = new GPUImage(getActivity());
					maskBitmap = GraphUtil.generateMyMask(
							modelTriangulationData, myTriangulationData,
							bitmap, currentBitmap.getWidth(),
							currentBitmap.getHeight());
					gpu.setImage(currentBitmap);
					maskFilter.setBitmap(maskBitmap);
					gpu.setFilter(maskFilter);
					resultBitmap = gpu.getBitmapWithFilterApplied();
					currentBitmap = resultBitmap;
					// The warped mask is recycled once blended; the raw masks in maskBitmaps stay
					// usable, so a later mode switch can rebuild it.
					maskBitmap.recycle();
					if (i == lesson.masks.size() - 1) {
						openStageLayout.removeAllViews();
						maskImageView.setImageBitmap(resultBitmap);
						openStageLayout.addView(maskImageView);
						maskImageView.bringToFront();
						openStageLayout.setVisibility(View.VISIBLE);
						closeStageLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Maps mask types 0 to 8 to GPUImage blend filters and stores the choice in maskFilter; any
	 * other value leaves the field unchanged and returns it.
	 */
	private GPUImageTwoInputFilter createFilter(int maskType) {

		switch (maskType) {
		case 0:
			maskFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter();
			break;
		case 1:
			maskFilter = new GPUImageMultiplyBlendFilter();
			break;
		case 2:
			maskFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter();
			break;
		case 3:
			maskFilter = new GPUImageLightenBlendFilter();
			break;
		case 4:
			maskFilter = new GPUImageScreenBlendFilter();
			break;
		case 5:
			maskFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter();
			break;
		case 6:
			maskFilter = new GPUImageOverlayBlendFilter();
			break;
		case 7:
			maskFilter = new GPUImageSoftLightBlendFilter();
			break;
		case 8:
			maskFilter = new GPUImageHardLightBlendFilter();
			break;

		}
		return maskFilter;
	}
}
