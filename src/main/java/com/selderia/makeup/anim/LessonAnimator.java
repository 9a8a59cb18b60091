/*
 * Plays one lesson section's animations over a cropped, square-fitted portrait. bind starts the
 * image loads and runs every animation in prepare mode, which can queue further loads; each load
 * raises pendingLoads and its listener lowers it. Playback starts only after start() and once no
 * loads are pending. A posted StartTask then lays out the portrait, removes the old overlays, runs
 * the animations in draw mode to build overlay views and animators, plays them together and
 * schedules RestartTask to loop. The scale and offset fields set in layoutBitmaps feed the point
 * and overlay helpers, so those helpers must run after layout.
 */
package com.selderia.makeup.anim;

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
import com.selderia.common.util.ListUtil;
import com.selderia.common.graphics.PathUtil;
import com.selderia.common.image.ImageViewListener;
import com.selderia.common.util.Logger;
import com.selderia.common.util.MessageUtil;
import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.anim.step.ActionAnimFactory;
import com.selderia.makeup.anim.step.AnimationStep;
import com.selderia.makeup.anim.step.ApplicatorStep;
import com.selderia.makeup.anim.step.ArrowStep;
import com.selderia.makeup.anim.step.SpriteStep;
import com.selderia.makeup.beans.Animation;
import com.selderia.makeup.beans.Cosmetic;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.Section;
import com.selderia.makeup.beans.Sprite;
import com.selderia.makeup.beans.action.Action;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.view.ArrowView;
import com.selderia.makeup.view.BitmapView;
import com.selderia.makeup.view.PathView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LessonAnimator {

	final static Logger log = Logger.getLogger(LessonAnimator.class);
	protected ViewGroup container;
	protected Bitmap portraitBitmap;
	protected Bitmap eyeClosedBitmap;
	protected VolleyImageManager imageLoader;
	protected boolean prepared;
	protected BitmapView bitmapView;
	protected ImageView imageView;
	protected Animator animator;
	protected boolean running;
	protected boolean paused;
	protected boolean started;
	protected WeakReference<Context> contextRef;
	protected Handler handler = new Handler();
	protected Lesson lesson;
	protected Section section;
	/**
	 * Image loads in flight: loadImage raises it, CachingImageListener lowers it, and
	 * beginPlayback waits for it to reach zero.
	 */
	protected int pendingLoads = 0;

	protected AnimationStep rotateAnimator = new ApplicatorStep();
	protected AnimationStep spriteAnimator = new ArrowStep();
	protected AnimationStep pathAnimator = new SpriteStep();
	protected ActionAnimFactory bitmapAnimator = new ActionAnimFactory();

	/**
	 * Keyed by request URL; only non-null URLs and bitmaps are stored.
	 */
	protected final HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Animators collected during one draw pass; they are cleared together with the overlays before
	 * the next pass.
	 */
	protected final List<Animator> animators = new ArrayList<Animator>();
	private final List<View> overlays = new ArrayList<View>();
	private RestartTask restartTask;
	
	/**
	 * Ratio of the portrait's face width to the lesson's standard width; overlay bitmaps and arrow
	 * sizes are scaled by it.
	 */
	private float faceScale = 1;
	private float viewScale = 1;
	/**
	 * Source-pixel offsets subtracted from path points before scaling; layoutBitmaps sets them
	 * from the section bound and the centring shift.
	 */
	private float offsetX = 0;
	private float offsetY = 0;
	private RectF bound = null;
	/**
	 * The largest delay and duration among the added actions; the loop restarts after their sum
	 * plus two seconds.
	 */
	private long maxDelay = 0;
	private long maxDuration = 0;
	private int viewWidth;

	public LessonAnimator(Context context, ViewGroup container, BitmapView bitmapView,
			ImageView imageView) {
		this.contextRef = new WeakReference<Context>(context);
		this.container = container;
		this.bitmapView = bitmapView;
		this.imageView = imageView;
		
		viewWidth = MessageUtil.getScreenSize(context).x;
	}

	/**
	 * Resetting prepared makes layoutBitmaps crop and scale again for the new section.
	 * lesson.portrait needs index 0 or 1, depending on section.eyeClosed.
	 */
	public void bind(Lesson lesson, Section section) {		
		this.lesson = lesson;
		this.section = section;
		this.imageLoader = AppContext.getInstance()
				.getAnimationHelper(lesson.Id);
		this.prepared = false;

		loadPortraits(lesson.portrait);
		loadThumb(section);
		
		// Prepare pass: the steps can queue image loads here, and these delay playback until they
		// finish.
		for (Animation a : ListUtil.nullToEmpty(section.animations)) {
			playAnimation(a, true);
		}
	}
	
	private void loadThumb(Section section) {
		if(imageView != null) {
			Cosmetic cosmetic = section.cosmetic;
			if(cosmetic != null) {
				if(cosmetic.thumb != null) {
					loadImage(cosmetic.thumb.image, new ImageViewListener(imageView));
				}
			}
		}
	}

	/**
	 * cancelAnimator drops the animator, so the next start() rebuilds the whole playback through
	 * beginPlayback.
	 */
	public void pause() {
		cancelAnimator();
		this.paused = true;
	}

	/**
	 * A running animator is cancelled; any animator is dropped so start() builds playback again.
	 */
	private void cancelAnimator() {
		if (animator != null) {
			if (animator.isRunning()) {
				this.animator.cancel();
			}
			this.animator = null;
			this.running = false;
		}
	}

	public void start() {
		this.paused = false;
		this.started = true;

		// When an animator is kept but not running, it is restarted as it is. Otherwise
		// beginPlayback decides, and it may still wait on loads.
		if(!running) {
			if(animator != null) {
				animator.start();
			} else {
				beginPlayback();
			}
		}
	}
	
	final void beginPlayback() {
		// running stops a second post when several loads finish. started keeps loads that finish
		// before start() from playing. A zero pendingLoads means every image is ready. running is
		// set before the post, so later calls do nothing.
		if (!running && started && pendingLoads == 0) {
			running = true;
			handler.post(new StartTask(this));
		}
	}
	
	/**
	 * Holds the animator weakly, so a queued message does not keep it alive.
	 */
	static class StartTask implements Runnable {
		public StartTask(LessonAnimator owner) {
			this.ref = new WeakReference<LessonAnimator>(owner);
		}

		private WeakReference<LessonAnimator> ref;

		@Override
		public void run() {
			LessonAnimator owner = ref.get();
			if (owner != null) {
				owner.layoutBitmaps();
				// Old overlays and animators are removed first, so that repeated passes do not
				// stack them.
				owner.clearOverlays();
				
				for (Animation a : ListUtil.nullToEmpty(owner.section.animations)) {					
					owner.playAnimation(a, false);
				}
				owner.playAnimators();
			}
		}
	}

	protected void playAnimators() {
		this.running = true;
		if(!ListUtil.isEmpty(animators)) {	
			// The previous restart callback is removed, so only one loop timer is ever pending.
			// For example, with maxDelay 500 and maxDuration 1500, the restart fires after 4000
			// ms.
			animator = AnimatorBuilder.ofTogetherList(animators).start();		
			WeakReference<LessonAnimator> owner = new WeakReference<LessonAnimator>(this);
			if (restartTask != null) handler.removeCallbacks(restartTask);
			restartTask = new RestartTask(this);
			handler.postDelayed(restartTask, maxDelay + maxDuration + 2000);
		}	
	}
		
	static class RestartTask implements Runnable {
		public RestartTask(LessonAnimator owner) {
			this.ref = new WeakReference<LessonAnimator>(owner);
		}

		private WeakReference<LessonAnimator> ref;

		@Override
		public void run() {
			LessonAnimator owner = ref.get();
			// The loop goes on only while playback is not paused, is still running and
			// ConstantUtil.isHidden is false. cancelAnimator clears running, and playAnimators
			// sets it again.
			if (owner != null && !owner.paused && owner.running && !ConstantUtil.isHidden) {
				owner.cancelAnimator();
				owner.playAnimators();
			}
		}
	}

	private void loadPortraits(String[] portraits) {
		// Only the variant picked by section.eyeClosed is loaded: index 0 for the open portrait,
		// index 1 for the eye-closed one. An already loaded bitmap is reused without a request.
		Bitmap bmp = section.eyeClosed ? eyeClosedBitmap : portraitBitmap;
		if (bmp != null) {
			return;
		}
		WeakReference<LessonAnimator> owner = new WeakReference<LessonAnimator>(this);
		if(!section.eyeClosed) {
			loadImage(portraits[0], new PortraitListener(this, owner));
		} else {
			loadImage(portraits[1], new EyeClosedListener(this, owner));
		}
	}

	public void playAnimation(Animation a, boolean prepare) {
		if (a == null) {
			return;
		}

		// Non-sprite animations go to rotateAnimator. Sprite type 4 goes to spriteAnimator, types
		// 2 and 3 go to pathAnimator, and any other type is ignored.
		if (!a.isSprite) {
			if (prepare) {
				rotateAnimator.prepare(this, a);
			} else {
				rotateAnimator.draw(this, a);
			}
			return;
		}

		if (a.sprite == null) {
			return;
		}

		switch (a.sprite.type) {
		case 4:
			if (prepare) {
				spriteAnimator.prepare(this, a);
			} else {
				spriteAnimator.draw(this, a);
			}
			break;		
		case 2:	
		case 3:	
			if (prepare) {
				pathAnimator.prepare(this, a);
			} else {
				pathAnimator.draw(this, a);
			}
			break;
		}
	}

	/**
	 * Runs once per bind because of prepared, and does nothing until the bitmap for the current
	 * variant has arrived. It is called from both portrait listeners and from StartTask.
	 */
	final void layoutBitmaps() {
		Bitmap bmp = section.eyeClosed ? eyeClosedBitmap : portraitBitmap;
		float faceWidth = section.eyeClosed ? lesson.portraitWidth[1] : lesson.portraitWidth[0];
		
		if (bmp != null && !this.prepared) {
			prepared = true;
			log.debug("raw width: " + bmp.getWidth());
			log.debug("raw height: " + bmp.getHeight());
			log.debug("viewWidth: " + viewWidth);
			log.debug("faceWidth: " + faceWidth);
			
			int rawWidth = bmp.getWidth();
			int rawHeight = bmp.getHeight();
			
			this.bound = PathUtil.parseRect(section.bound);
			
			Rect srcBound;
			// The parsed section bound gives the first offsets, and the crop rectangle is clamped
			// to the bitmap's edges.
			if(bound != null) {
				offsetX = bound.left;
				offsetY = bound.top;
				srcBound = new Rect(
						Math.max(Math.round(bound.left), 0),
						Math.max(Math.round(bound.top), 0),
						Math.min(Math.round(bound.right), rawWidth),
						Math.min(Math.round(bound.bottom), rawHeight));
			} else {
				srcBound = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			}	
			log.debug("srcBound: " + srcBound);
		
			// viewScale maps the crop's longer side to the screen width. For example, a 600x800
			// crop at viewWidth 1080 gives 1.35.
			viewScale = viewWidth * 1.0f / Math.max(srcBound.width(), srcBound.height());
			faceScale = faceWidth * 1.0f / lesson.standerWidth;
			
			int cropWidth = srcBound.width();
			int cropHeight = srcBound.height();
			
			Bitmap croppedBitmap = Bitmap.createBitmap(bmp,
					srcBound.left, srcBound.top,
					cropWidth, cropHeight);	
			
			// force square image
			float imageWidth, imageHeight;
			int left, right, top, bottom;

			float maxWidth = Math.max(srcBound.width(), srcBound.height());
			float scaleX = viewWidth * 1.0f / maxWidth;
			float scaleY = viewWidth * 1.0f / maxWidth;
			imageWidth = srcBound.width() * scaleX;
			imageHeight = srcBound.height() * scaleY;

			// These locals hide the fields and hold the centring margin in view pixels. In the
			// 600x800 example the image is 810x1080, so left is 135 and top is 0.
			int offsetX = Math.round((viewWidth - imageWidth) / 2);
			int offsetY = Math.round((viewWidth - imageHeight) / 2);

			left = offsetX;
			top = offsetY;
			right = Math.round(imageWidth) + offsetX;
			bottom = Math.round(imageHeight) + offsetY;
			
			// The field offsets are reduced by the margin in source pixels, so getScaledPoints
			// includes the centring. Continuing the example, 135/1.35 = 100; with bound.left 50
			// the field becomes -50, and source x 50 maps to (50+50)*1.35 = 135, the image's left
			// edge.
			this.offsetX -= offsetX / scaleX;
			this.offsetY -= offsetY / scaleY;
			
			log.debug("imageWidth:" + imageWidth + "/imageHeight:" + imageHeight);		
			
			Rect cursorBound = new Rect(left, top, right, bottom);
			log.debug("dstBound: " + cursorBound);
			
			bitmapView.setBitmapRegion(croppedBitmap, null, cursorBound);
			// The portrait view is fixed to a viewWidth square whatever the crop's shape.
			bitmapView.setFixedSize(viewWidth, viewWidth);
		}
	}

	/**
	 * The overlay bitmap is scaled by viewScale*faceScale, while x and y are scaled only by
	 * faceScale before they reach the factory. Nothing is added once the context is gone.
	 */
	public void addBitmap(Bitmap bitmap, final Action action, float x, float y) {
		Context context = contextRef.get();
		if (context != null) {			
			BitmapView bitmapView = new BitmapView(context);		
			bitmapView.setBitmapScaled(bitmap, viewScale * faceScale);
			
			addOverlay(bitmapView);
			
			Animator scroll = bitmapAnimator.createOffsetAnimator(this, bitmapView, 
					action, x * faceScale, y * faceScale);
						
			addAnimator(scroll, action);			
		}
	}
	
	public void addPath(Sprite sprite, final Action action) {
		Context context = contextRef.get();
		if (context != null) {			
			List<PointF> points = getScaledPoints(sprite.path, 0, 0);
			// Paths that yield fewer than two points add no overlay and no animator.
			if(ListUtil.size(points) <= 1) return;
			Path path;
			// Type 2 is drawn as a curve through the points; any other type uses straight
			// segments, closed according to sprite.closed.
			if(sprite.type == 2) {
				path = PathUtil.createCurvePath(points);
			} else {
				path = PathUtil.createPath(points, sprite.closed);
			}
			Rect bound = PathUtil.computeBounds(path, sprite.stroke);
			
			PathView pathView = new PathView(context);		
			pathView.setPath(path, bound);
			
			Paint paint = pathView.getPaint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(sprite.stroke * 4);
			paint.setColor(sprite.color - 0x1000000);
			
			// When sprite.dotted parses, its x and y become the on and off lengths of the dash
			// pattern.
			PointF dotted = PathUtil.parsePoint(sprite.dotted);
			if(dotted != null) {
				paint.setPathEffect(new DashPathEffect(new float[] {dotted.x, dotted.y}, 0));
			}
	
			addOverlay(pathView);
			
			Animator pathAnimator = bitmapAnimator.createAnimator(this, pathView, action);
							
			addAnimator(pathAnimator, action);			
		}
	}
	
	/**
	 * Returns null when the context is gone or the path has fewer than two points. The view is
	 * placed at the path bounds padded by ten times the stroke, and it starts hidden.
	 */
	public ArrowView createArrowView(Sprite sprite) {
		Context context = contextRef.get();
		if (context == null) {			
			return null;
		}			

		log.info("newArrowView " + sprite.path);
		List<PointF> points = getScaledPoints(sprite.path, 0, 0);
		int count = ListUtil.size(points);
		if(count <= 1) {
			return null;
		}
		
		Path path = PathUtil.createPath(points, sprite.closed);
		Rect bound = PathUtil.computeBounds(path, sprite.stroke * 10);
		
		ArrowView arrowView = new ArrowView(context);
		arrowView.setVisibility(View.GONE);
		arrowView.setPath(path, sprite.length * viewScale * faceScale, sprite.stroke * viewScale * faceScale, sprite.color - 0x1000000);
		arrowView.setFixedSize(bound.width(), bound.height());	
		
		arrowView.setX(bound.left);
		arrowView.setY(bound.top);		

		addOverlay(arrowView);
		
		return arrowView;		
	}
	
	/**
	 * Overlays start hidden, are brought above the container's other children, and are tracked so
	 * that clearOverlays can remove them.
	 */
	private void addOverlay(View view) {
		view.setVisibility(View.GONE);
		container.addView(view);
		container.bringChildToFront(view);
		overlays.add(view);
	}

	private void clearOverlays() {
		for (View v : overlays) {
			container.removeView(v);
		}
		overlays.clear();
		animators.clear();
		// The maxima reset so that the restart delay reflects only the coming pass.
		maxDelay = 0;
		maxDuration = 0;
	}

	/**
	 * Each point becomes (p - field offset + argument offset) * viewScale; faceScale is not
	 * applied here. Returns null when nothing parses.
	 */
	public List<PointF> getScaledPoints(String path, float offsetX, float offsetY) {
		log.debug("offset: " + offsetX + "," + offsetY);
		log.debug("boundViewRatio: " + viewScale);
		
		List<PointF> points = PathUtil.parsePoints(path);
		if (ListUtil.isEmpty(points)) {
			return null;
		}
		
		List<PointF> result = new ArrayList<PointF>(points.size());
		for (PointF p : points) {
			result.add(new PointF(
					(p.x - this.offsetX + offsetX) * viewScale, 
					(p.y - this.offsetY + offsetY) * viewScale));
		}	
		return result;
	}
	
	public Path getPath(String path, boolean close, float offsetX, float offsetY) {
		List<PointF> points = getScaledPoints(path, offsetX, offsetY);
		return PathUtil.createPath(points, close);
	}	
	
	public void loadImage(String url, final ImageLoader.ImageListener listener) {
		// The count rises before the request because Volley can deliver a cached image at once,
		// and the callback then lowers the count right away.
		this.pendingLoads++;
		final WeakReference<LessonAnimator> ref = new WeakReference<LessonAnimator>(this);
		imageLoader.loadImage(url, new CachingImageListener(this, ref, listener));
	}

	public Bitmap getBitmap(String url) {
		return bitmapCache.get(url);
	}

	protected void cacheBitmap(String url, Bitmap bitmap) {
		if (bitmap != null && url != null) {
			bitmapCache.put(url, bitmap);
		}
	}

	// add a Animator for the action
	public void addAnimator(Animator animator, Action action) {	
		AnimatorBuilder.logAnimator("addAnimator", animator);		
		animators.add(animator);
		// These maxima set when RestartTask fires in playAnimators.
		maxDelay = Math.max(action.delay, maxDelay);  
		maxDuration = Math.max(action.duration, maxDuration);
	}
}
