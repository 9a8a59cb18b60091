/*
 * Builds and plays a makeup preview inside a container. setup stores the entries, loads the
 * portrait, and makes a first pass over the animations with push set so their images and paths
 * load. start then schedules a render once no loads are pending. A render lays out the cropped
 * portrait, drops earlier views, makes a second pass that adds hidden views and animators, and
 * plays them together. A restart task replays them after the longest delay plus the longest
 * duration plus two seconds. pendingLoads, the flags and the bound and scale fields tie these
 * steps together.
 */
package com.selderia.makeup.player;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.selderia.common.graphics.PathUtil;
import com.selderia.common.util.ListUtil;
import com.selderia.common.util.Logger;
import com.selderia.common.util.MessageUtil;
import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.anim.AnimatorBuilder;
import com.selderia.makeup.anim.VolleyImageManager;
import com.selderia.makeup.animbuild.ActionAnimationFactory;
import com.selderia.makeup.animbuild.AnimationHandler;
import com.selderia.makeup.animbuild.ApplicatorHandler;
import com.selderia.makeup.animbuild.ArrowAnimationHandler;
import com.selderia.makeup.animbuild.SpriteHandler;
import com.selderia.makeup.beans.Animation;
import com.selderia.makeup.beans.Sprite;
import com.selderia.makeup.beans.action.Action;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.TutorialInfoEntry;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.view.ArrowView;
import com.selderia.makeup.view.BitmapView;
import com.selderia.makeup.view.PathView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 利用预览动画数据渲染预览效果
 * 这个类的方法，必须在UI线程中进行调用
 */
public class TutorialPlayer {

	/**
	 * Package-visible so the image listeners can log their errors.
	 */
	static final Logger LOG = Logger.getLogger(TutorialPlayer.class);

	/**
	 * Keyed by request URL and filled by CachingImageListener; getBitmap reads from it.
	 */
	protected final HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Filled during a render pass, emptied by clearHiddenViews, and played as one group by
	 * playAnimators.
	 */
	protected final List<Animator> animators = new ArrayList<Animator>();
	/**
	 * Views added during a pass, which the next render removes from the container.
	 */
	private final List<View> hiddenViews = new ArrayList<View>();
	/**
	 * Kept so that an earlier pending restart can be removed before a new one is posted.
	 */
	private RestartTask restartTask;

	protected WeakReference<Context> contextRef;

	protected ViewGroup container;
	protected BitmapView bitmapView;
	protected ImageView portraitView;

	protected Handler handler = new Handler();
	protected Bitmap portraitBitmap, eyeClosedBitmap;
	/**
	 * started is set by start, stopped by pause, drawn once the portrait is laid out for the
	 * current setup, and running from scheduling until the animator is cancelled.
	 */
	protected boolean started, running, stopped, drawn;
	/**
	 * Image loads begun by loadImage that have not been answered yet; rendering waits for zero.
	 */
	protected int pendingLoads = 0;

	protected VolleyImageManager animation;
	protected AnimationHandler imageHandler = new ApplicatorHandler();
	protected AnimationHandler spriteHandler = new ArrowAnimationHandler();
	protected AnimationHandler pathHandler = new SpriteHandler();
	protected ActionAnimationFactory animatorFactory = new ActionAnimationFactory();

	protected TutorialInfoEntry tutorialInfo;
	protected MakeupBagsMethodsEntry makeupBagEntry;
	protected Animator runningAnimator;

	/**
	 * faceScale is the portrait face width over the standard width; boundViewRatio is view pixels
	 * per source pixel of the cropped portrait.
	 */
	private float faceScale = 1;
	private float boundViewRatio = 1;
	/**
	 * These hold the source coordinates that map to view point (0,0), after centering.
	 */
	private float boundLeft = 0f;
	private float boundTop = 0f;
	private RectF srcBound = null;
	/**
	 * Screen width, used as both the width and the height of the square preview.
	 */
	private int viewWidth;
	/**
	 * Largest action delay and duration from the current pass, used to time the restart.
	 */
	private long maxDelay = 0;
	private long maxDuration = 0;

	public TutorialPlayer(Context context, ViewGroup container,
			BitmapView bitmapView, ImageView portraitView) {
		this.contextRef = new WeakReference<Context>(context);
		this.container = container;
		this.bitmapView = bitmapView;
		this.portraitView = portraitView;
		viewWidth = MessageUtil.getScreenSize(context).x;
	}

	public void setup(TutorialInfoEntry tutorialInfo,
			MakeupBagsMethodsEntry makeupBag) {
		this.tutorialInfo = tutorialInfo;
		this.makeupBagEntry = makeupBag;

		// A missing tutorial gives an empty id.
		String id = tutorialInfo.tutorial != null ? tutorialInfo.tutorial.Id
				: "";
		animation = AppContext.getInstance().getAnimationHelper(id);

		// Cleared so that the new entry's portrait is laid out again; loadPortraits reads
		// makeupBagEntry, which is set just above.
		drawn = false;
		loadPortraits(tutorialInfo.portrait);

		// 1.加载所有图片与Path数据。
		for (Animation animation : ListUtil.orEmpty(makeupBag.animations))
			applyAnimation(animation, true);
	}

	public void pause() {
		cancelRunningAnimator();
		stopped = true;
	}

	private void cancelRunningAnimator() {
		// Any animator is dropped, so start() renders again.
		if (runningAnimator != null) {
			if (runningAnimator.isRunning())
				runningAnimator.cancel();
			runningAnimator = null;
			running = false;
		}
	}

	public void start() {
		stopped = false;
		started = true;

		// While a render is posted or playing, nothing happens; otherwise a kept animator
		// restarts, or a full render is scheduled.
		if (!running) {
			if (runningAnimator != null)
				runningAnimator.start();
			else
				scheduleRender();
		}
	}

	// 延迟一个周期后启动Runnable
	final void scheduleRender() {
		// Both start and the image listeners call this, so whichever comes last triggers the
		// render, and setting running prevents a second post.
		if (!running && started && pendingLoads == 0) {
			running = true;
			handler.post(new RenderTask(this));
		}
	}

	/**
	 * Holds the player weakly, so a queued task does nothing once the player is gone.
	 */
	static class RenderTask implements Runnable {
		private WeakReference<TutorialPlayer> ref;

		public RenderTask(TutorialPlayer player) {
			this.ref = new WeakReference<TutorialPlayer>(player);
		}

		@Override
		public void run() {

			TutorialPlayer player = ref.get();
			if (player != null) {
				// 1.加载肖像数据
				player.layoutPortrait();
				// This removes the previous pass's views and animators and resets the maxima;
				// without it each render would stack duplicates.
				player.clearHiddenViews();

				// 2.添加动画
				for (Animation animation : ListUtil
						.orEmpty(player.makeupBagEntry.animations)) {
					// With push false the handlers draw, adding views and animators through
					// addBitmap, addPath or createArrow.
					player.applyAnimation(animation, false);
				}

				// 3.播放动画
				player.playAnimators();
			}
		}

	}

	/**
	 * Replays the animators built by the last render, without rebuilding the views.
	 */
	static class RestartTask implements Runnable {
		private WeakReference<TutorialPlayer> ref;

		public RestartTask(TutorialPlayer player) {
			this.ref = new WeakReference<TutorialPlayer>(player);
		}

		@Override
		public void run() {
			TutorialPlayer player = ref.get();
			// The replay is skipped after pause, when nothing is running, or while the shared
			// hidden flag is set.
			if (player != null && !player.stopped && player.running
					&& !ConstantUtil.isHidden) {
				// cancelRunningAnimator clears running and playAnimators sets it again.
				player.cancelRunningAnimator();
				player.playAnimators();
			}
		}
	}

	protected void playAnimators() {
		running = true;
		// With no animators, only running is set, and no restart is posted.
		if (!ListUtil.isEmpty(animators)) {
			runningAnimator = AnimatorBuilder.ofTogetherList(animators).start();

			WeakReference<TutorialPlayer> ref = new WeakReference<TutorialPlayer>(
					this);
			if (restartTask != null)
				handler.removeCallbacks(restartTask);
			restartTask = new RestartTask(ref.get());
			// For example, a max delay of 500 ms and a max duration of 1500 ms repeat the play
			// every 4000 ms.
			handler.postDelayed(restartTask, maxDelay + maxDuration + 2000);
		}
	}

	private void loadPortraits(String[] portrait) {
		// Index 0 of portrait is the open-eye image and index 1 the closed-eye image; an already
		// loaded bitmap is not fetched again.
		Bitmap bitmap = makeupBagEntry.eyeClosed ? eyeClosedBitmap
				: portraitBitmap;
		if (bitmap == null) {
			WeakReference<TutorialPlayer> ref = new WeakReference<TutorialPlayer>(
					this);
			if (!makeupBagEntry.eyeClosed)
				loadImage(portrait[0], new PortraitImageListener(this, ref));
			else
				loadImage(portrait[1], new EyeClosedImageListener(this, ref));
		}
	}

	public void applyAnimation(Animation anim, boolean push) {
		if (anim == null)
			return;
		// Non-sprite animations go to imageHandler, sprite types 2 and 3 go to pathHandler, and
		// type 4 goes to spriteHandler; other types and a null sprite are ignored. push selects
		// loading over drawing.
		if (!anim.isSprite) {
			if (push)
				imageHandler.loadApplicator(this, anim);
			else
				imageHandler.drawApplicator(this, anim);
		} else {
			if (anim.sprite != null) {
				switch (anim.sprite.type) {
				case 2:
				case 3:
					if (push)
						pathHandler.loadApplicator(this, anim);
					else
						pathHandler.drawApplicator(this, anim);
					break;
				case 4:
					if (push)
						spriteHandler.loadApplicator(this, anim);
					else
						spriteHandler.drawApplicator(this, anim);
					break;
				}
			}
		}
	}

	final void layoutPortrait() {
		Bitmap portrateBmp = makeupBagEntry.eyeClosed ? eyeClosedBitmap
				: portraitBitmap;
		float faceWidth = makeupBagEntry.eyeClosed ? tutorialInfo.portraitWidth[1]
				: tutorialInfo.portraitWidth[0];
		// drawn makes the layout happen once per setup, even though both the listeners and every
		// render call it.
		if (portrateBmp == null || drawn) {
			return;
		}

		drawn = true;

		LOG.debug("raw width: " + portrateBmp.getWidth());
		LOG.debug("raw height: " + portrateBmp.getHeight());

		LOG.debug("viewWidth: " + viewWidth);
		LOG.debug("faceWidth: " + faceWidth);

		int portraitWidth = portrateBmp.getWidth();
		int portraitHeight = portrateBmp.getHeight();

		// 利用bound（素材的矩阵尺寸）对肖像进行裁剪
		srcBound = PathUtil.parseRect(makeupBagEntry.bound);
		Rect srcRect = null;
		if (srcBound != null) {
			// boundLeft and boundTop keep the unclamped bound origin, while srcRect is rounded and
			// clamped to the bitmap; for example, a right edge of 900 on an 800-wide image becomes
			// 800.
			boundLeft = srcBound.left;
			boundTop = srcBound.top;
			srcRect = new Rect(Math.max(Math.round(srcBound.left), 0),
					Math.max(Math.round(srcBound.top), 0), Math.min(
							Math.round(srcBound.right), portraitWidth), Math
							.min(Math.round(srcBound.bottom), portraitHeight));
		} else {
			srcRect = new Rect(0, 0, portrateBmp.getWidth(),
					portrateBmp.getHeight());
		}

		LOG.debug("srcBound: " + srcRect);
		// For example, a 1080 view and a 540×720 crop give 1080/720 = 1.5.
		boundViewRatio = viewWidth * 1.0f / Math.max(srcRect.width(), srcRect.height());
		faceScale = faceWidth * 1.0f / tutorialInfo.standerWidth;

		Bitmap cutBmp = Bitmap.createBitmap(portrateBmp, srcRect.left,
				srcRect.top, srcRect.width(), srcRect.height());

		// 对肖像进行等比例缩放（类似CSS的background-size:
		// contain和background-position: 50%50%）
		float maxs = Math.max(srcRect.width(), srcRect.height());
		// A single scale fits the longer side to the view width, like "contain".
		float scaleX = viewWidth * 1.0f / maxs;
		float scaleY = viewWidth * 1.0f / maxs;

		float imageWidth = srcRect.width() * scaleX;
		float imageHeight = srcRect.height() * scaleY;

		// Continuing the example: the image is 810×1080, so dstLeft = 135 and dstTop = 0.
		int dstLeft = Math.round((viewWidth - imageWidth) / 2);
		int dstTop = Math.round((viewWidth - imageHeight) / 2);
		// This shifts the origin by 135/1.5 = 90 source pixels, so that parsePoints maps the
		// bound's left edge to (90)×1.5 = 135, matching dstLeft.
		boundLeft -= dstLeft / scaleX;
		boundTop -= dstTop / scaleY;

		LOG.debug("imageWidth:" + imageWidth + "/imageHeight:" + imageHeight);

		Rect dstRect = new Rect(dstLeft, dstTop, Math.round(imageWidth)
				+ dstLeft, Math.round(imageHeight) + dstTop);

		LOG.debug("dstBound: " + dstRect);
		bitmapView.setBitmapRegion(cutBmp, null, dstRect);
		// The preview is square: viewWidth on both sides.
		bitmapView.setFixedSize(viewWidth, viewWidth);

	}

	public void addBitmap(Bitmap bitmap, Action action, float left, float top) {
		Context context = contextRef.get();
		if (context == null)
			return;

		BitmapView bitmapView = new BitmapView(context);
		// The bitmap is scaled by both the view ratio and the face ratio; the offsets below use
		// only faceScale.
		bitmapView.setBitmapScaled(bitmap, boundViewRatio * faceScale);

		addHiddenView(bitmapView);
		Animator anim = animatorFactory.createAnimatorWithOffset(this,
				bitmapView, action, left * faceScale, top * faceScale);
		addAnimator(anim, action);
	}

	public void addPath(Sprite sprite, Action action) {
		Context context = contextRef.get();
		if (context == null)
			return;

		List<PointF> p = parsePoints(sprite.path, 0, 0);
		// With fewer than two points there is nothing to draw, so no view or animator is added.
		if (ListUtil.size(p) <= 1)
			return;

		Path path;
		// Type 2 builds a curve through the points; any other type builds a straight path, closed
		// if sprite.closed is set.
		if (sprite.type == 2)
			path = PathUtil.createCurvePath(p);
		else
			path = PathUtil.createPath(p, sprite.closed);
		Rect bound = PathUtil.getBounds(path, sprite.stroke);
		PathView pathView = new PathView(context);
		pathView.setPath(path, bound);

		Paint paint = pathView.getPaint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(sprite.stroke * 4);
		// Adding 0xff000000 sets full alpha for a color held in the low 24 bits, so 0x336699
		// becomes 0xff336699.
		paint.setColor(sprite.color + 0xff000000);

		PointF dash = PathUtil.parsePoint(sprite.dotted);
		// The parsed point's x and y become the dash and gap lengths.
		if (dash != null)
			paint.setPathEffect(new DashPathEffect(new float[] { dash.x,
					dash.y }, 0));

		addHiddenView(pathView);
		addAnimator(animatorFactory.createAnimator(this, pathView, action),
				action);
	}

	public ArrowView createArrow(Sprite sprite) {
		Context context = contextRef.get();
		if (context == null)
			return null;

		LOG.info("newArrowView " + sprite.path);
		List<PointF> p = parsePoints(sprite.path, 0, 0);
		if (ListUtil.size(p) <= 1)
			return null;

		Path path = PathUtil.createPath(p, sprite.closed);
		Rect bound = PathUtil.getBounds(path, sprite.stroke * 10);

		ArrowView arrowView = new ArrowView(context);

		arrowView.setVisibility(View.GONE);
		// Length and stroke use the same combined scale as addBitmap; the path points are already
		// in view pixels.
		arrowView.setPath(path, sprite.length * boundViewRatio * faceScale,
				sprite.stroke * boundViewRatio * faceScale, sprite.color
						+ 0xff000000);
		arrowView.setFixedSize(bound.width(), bound.height());
		// The view is placed at the path's bounds, in container coordinates.
		arrowView.setX(bound.left);
		arrowView.setY(bound.top);

		addHiddenView(arrowView);

		return arrowView;
	}

	/**
	 * The view is added above earlier children and tracked so the next render can remove it.
	 */
	private void addHiddenView(View view) {
		view.setVisibility(View.GONE);
		container.addView(view);
		container.bringChildToFront(view);
		hiddenViews.add(view);
	}

	private void clearHiddenViews() {
		for (View v : hiddenViews)
			container.removeView(v);
		hiddenViews.clear();
		animators.clear();
		maxDelay = 0;
		maxDuration = 0;
	}

	/**
	 * Maps source coordinates to view pixels as (x − boundLeft + offsetX) × boundViewRatio; in the
	 * example above, a point 100 px right of boundLeft maps to x = 150. The method returns null
	 * when nothing parses.
	 */
	public List<PointF> parsePoints(String path, float offsetX, float offsetY) {
		LOG.debug("offset: " + offsetX + "," + offsetY);
		LOG.debug("boundViewRatio: " + boundViewRatio);
		List<PointF> p = PathUtil.parsePoints(path);
		if (ListUtil.isEmpty(p))
			return null;

		List<PointF> p2 = new ArrayList<PointF>(p.size());
		for (PointF pd : p) {
			p2.add(new PointF((pd.x - boundLeft + offsetX) * boundViewRatio,
					(pd.y - boundTop + offsetY) * boundViewRatio));
		}

		return p2;
	}

	public Path buildPath(String path, boolean close, float left, float top) {
		List<PointF> points = parsePoints(path, left, top);
		return PathUtil.createPath(points, close);
	}

	public void loadImage(String stylePath, ImageLoader.ImageListener listener) {
		// The count goes up before the request because a cached image can be answered and counted
		// down inside the call; otherwise the counter could go below zero and a render could start
		// early.
		pendingLoads++;

		WeakReference<TutorialPlayer> ref = new WeakReference<TutorialPlayer>(
				this);
		animation.loadImage(stylePath, new CachingImageListener(this, ref,
				listener));
	}

	/**
	 * Returns null until the image's load has succeeded.
	 */
	public Bitmap getBitmap(String stylePath) {
		return bitmapCache.get(stylePath);
	}

	protected void cacheBitmap(String stylePath, Bitmap bitmap) {
		if (bitmap != null && stylePath != null) {
			bitmapCache.put(stylePath, bitmap);
		}
	}

	public void addAnimator(Animator anim, Action action) {

		AnimatorBuilder.logAnimator("addAnimator", anim);
		animators.add(anim);

		// These maxima set when RestartTask replays the group.
		maxDelay = Math.max(action.delay, maxDelay);
		maxDuration = Math.max(action.duration, maxDuration);
	}

}
