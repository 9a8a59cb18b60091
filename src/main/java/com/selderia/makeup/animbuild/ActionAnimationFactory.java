/*
 * Turns an Action description into an Animator for one view by dispatching on the action's numeric
 * type. An ActionContext carries the view, the current action, the source of named paths (a
 * TutorialPlayer or a LessonAnimator) and x/y offsets. Sets recurse through buildAnimator with the
 * same context, so the context is changed as they go. Only the outermost animator adds a
 * visibility listener, through the looping flag. Each builder applies the action's own timing
 * through applyAction.
 */
package com.selderia.makeup.animbuild;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;

import com.selderia.common.util.Logger;
import com.selderia.common.util.ListUtil;
import com.selderia.makeup.anim.AnimatorBuilder;
import com.selderia.makeup.anim.LessonAnimator;
import com.selderia.makeup.anim.PathAnimator;
import com.selderia.makeup.beans.action.Action;
import com.selderia.makeup.beans.action.ActionSet;
import com.selderia.makeup.beans.action.AlphaAction;
import com.selderia.makeup.beans.action.MoveAction;
import com.selderia.makeup.beans.action.PatAction;
import com.selderia.makeup.beans.action.PathAction;
import com.selderia.makeup.beans.action.RotateAction;
import com.selderia.makeup.beans.action.ScaleAction;
import com.selderia.makeup.player.TutorialPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作动画工厂
 */
public class ActionAnimationFactory {

	/**
	 * Mutable state for one build; createSetAnimator rewrites action and looping while it
	 * recurses.
	 */
	public static class ActionContext {
		TutorialPlayer host;
		/** Set instead of host when building for a LessonAnimator. */
		LessonAnimator lesson;
		View view;
		Action action;
		boolean looping;
		float offsetX, offsetY;
		/**
		 * Prefers the lesson when set, else the host, so exactly one of them must be non-null for
		 * path actions. Offsets are passed negated: offsets (10, 20) arrive as (-10, -20).
		 */
		Path resolvePath(String token, boolean mirror) {
			if (lesson != null) {
				return lesson.getPath(token, mirror, -offsetX, -offsetY);
			}
			return host.buildPath(token, mirror, -offsetX, -offsetY);
		}
	}
	
	private static final Logger logger = Logger.getLogger(ActionAnimationFactory.class);

	public Animator createAnimator(TutorialPlayer host,
			View view, Action action) {
		return createAnimatorWithOffset(host, view, action, 0, 0);
	}

	public Animator createAnimatorWithOffset(TutorialPlayer host,
			View view, Action action, float offsetX, float offsetY) {
		ActionContext context = new ActionContext();
		context.host = host;
		context.view = view;
		context.action = action;
		// Top-level builds start with looping on, so the outermost animator gets the visibility
		// listener.
		context.looping = true;
		context.offsetX = offsetX;
		context.offsetY = offsetY;
		return buildAnimator(context);
	}

	public Animator createAnimatorWithOffset(LessonAnimator lesson,
			View view, Action action, float offsetX, float offsetY) {
		ActionContext context = new ActionContext();
		context.lesson = lesson;
		context.view = view;
		context.action = action;
		context.looping = true;
		context.offsetX = offsetX;
		context.offsetY = offsetY;
		return buildAnimator(context);
	}

	public Animator buildAnimator(ActionContext ctx) {
		// A null context, view or action yields null, which callers and sets treat as "nothing to
		// play".
		if (ctx == null || ctx.view == null || ctx.action == null) {
			return null;
		}
		Animator animator = null;
		Action action = ctx.action;
		
		// Codes 0–7 pick the builder and the cast; any other type leaves animator null. The cast
		// assumes the object's class matches its type code.
		switch (action.type) {
		case 0: animator = createBaseAnimator(ctx, action); break;
		case 1: animator = createSetAnimator(ctx, (ActionSet) action); break;
		case 2: animator = createMoveAnimator(ctx, (MoveAction) action); break;
		case 3: animator = createScaleAnimator(ctx, (ScaleAction) action); break;
		case 4: animator = createAlphaAnimator(ctx, (AlphaAction) action); break;
		case 5: animator = createRotateAnimator(ctx, (RotateAction) action); break;
		case 6: animator = createPathAnimator(ctx, (PathAction) action); break;
		case 7: animator = createPatAnimator(ctx, (PatAction) action); break;
		}
		return animator;
	}
	
	/**
	 * Animates a bare 0→1 value with no target property, so it only carries the action's timing
	 * and the visibility listener.
	 */
	private Animator createBaseAnimator(final ActionContext ctx, Action action) {
		logger.debug("createActionBase ");
		ValueAnimator vanimator = ValueAnimator.ofFloat(0, 1);
		// Set before build, so applyAction's repeat settings take precedence.
		vanimator.setRepeatCount(ValueAnimator.INFINITE);
		return AnimatorBuilder.of(vanimator)
				.addVisibilityListenerIf(ctx.view, ctx.looping)
				.applyAction(action).build();
	}
	
	/**
	 * Moves the view along a named path while pulsing its scale between 0.76 and 0.80 every 80 ms,
	 * like patting.
	 */
	public Animator createPatAnimator(ActionContext ctx, PatAction action) {
		logger.debug("createActionPat " + action.path);
		View view = ctx.view;
		Path path = ctx.resolvePath(action.path, action.closed);
		if (path == null) {
			return null;
		}
		PathAnimator pathAnimator = new PathAnimator(path);
		// Pivot sits at half the width and 70% of the height: a 100×200 view pivots at (50, 140).
		// It uses the current size, so an unmeasured view pivots at (0, 0).
		int pivotX = (int) (view.getWidth() * 0.5f);
		int pivotY = (int) (view.getHeight() * 0.7f);
		final float S = 0.76f;
		view.setPivotX(pivotX);
		view.setPivotY(pivotY);
		Animator pats = AnimatorBuilder.builderForView(view)
				.scaleXTo(S, S + 0.04f).scaleYTo(S, S + 0.04f)
				.toAnimatorBuilder().setDuration(80).setRepeatCount(ValueAnimator.INFINITE).build();
		Animator base = AnimatorBuilder.builderForView(view)
				.addHolder(pathAnimator.createXHolder())
				.addHolder(pathAnimator.createYHolder())
				.toAnimatorBuilder()
				.addVisibilityListenerIf(view, ctx.looping)
				.applyAction(action).build();
		
		// The pulse repeats forever, so the pair is cancelled after the action's duration to end
		// it.
		base = AnimatorBuilder.ofTogether(base, pats).cancelAfter(action.duration).build();
		return base;
	}
	
	/** 创建路径动画 */
	public Animator createPathAnimator(ActionContext ctx, PathAction action) {
		logger.debug("createActionPath " + action.path);
		View view = ctx.view;
		Path path = ctx.resolvePath(action.path, action.closed);
		// An unknown path token gives null, which a parent set just leaves out.
		if (path == null) {
			return null;
		}
		PathAnimator pathAnimator = new PathAnimator(path);
		return AnimatorBuilder
				.of(pathAnimator.createAnimator(view))
				.addVisibilityListenerIf(view, ctx.looping)
				.applyAction(action).build();
	}
	
	/** 创建旋转动画 */
	public static Animator createRotateAnimator(ActionContext ctx, RotateAction action) {
		logger.debug("createActionRotate " + action);
		View view = ctx.view;
		// The pivot is taken straight from the action's center values, in view pixels.
		view.setPivotX(action.centerX);
		view.setPivotY(action.centerY);
		return new AnimatorBuilder.PropertyBuilder(view)
			.rotateTo(action.fromDegree, action.toDegree)
			.toAnimatorBuilder()
			.addVisibilityListenerIf(view, ctx.looping)
			.applyAction(action).build();
	}
	
	/** 创建透明度动画  */
	public Animator createAlphaAnimator(ActionContext ctx, AlphaAction action) {
		logger.debug("createActionAlpha " + action);
		View view = ctx.view;
		return new AnimatorBuilder.PropertyBuilder(view)
			.fadeTo(action.fromAlpha, action.toAlpha)
			.toAnimatorBuilder()
			.addVisibilityListenerIf(view, ctx.looping)
			.applyAction(action).build();
	}
	
	/** 创建缩放动画  */
	public Animator createScaleAnimator(ActionContext ctx, ScaleAction action) {
		logger.debug("createActionScale " + action);
		View view = ctx.view;
		return new AnimatorBuilder.PropertyBuilder(view)
			.scaleXTo(action.fromX, action.toX)
			.scaleYTo(action.fromY, action.toY)
			.toAnimatorBuilder()
			.addVisibilityListenerIf(view, ctx.looping)
			.applyAction(action).build();
	}
	
	/** 创建移动动画  */
	public Animator createMoveAnimator(ActionContext ctx, MoveAction action) {
		logger.debug("createActionMove " + action);
		View view = ctx.view;
		return new AnimatorBuilder.PropertyBuilder(view)
			.translateX(action.fromX, action.toX)
			.translateY(action.fromY, action.toY)
			.toAnimatorBuilder()
			.addVisibilityListenerIf(view, ctx.looping)
			.applyAction(action).build();
	}

	/** 创建动作合集 */
	public Animator createSetAnimator(ActionContext ctx, ActionSet action) {
		logger.debug("createActionSet " + action);
		View view = ctx.view;
		// The outer looping value is saved and children are built with looping off, so only the
		// combined set adds a visibility listener. ctx is left with looping false and action set
		// to the last item.
		boolean looping = ctx.looping;
		ctx.looping = false;
		
		List<Animator> animators = new ArrayList<>();
		// safeList lets a set with null items build to nothing instead of failing.
		for (Action item: ListUtil.safeList(action.items)) {
			ctx.action = item;
			Animator ani = buildAnimator(ctx);
			if (ani != null) {
				animators.add(ani);
			}
		}
		Animator set = null;
		
		// If no child produced an animator, the set returns null.
		if (!ListUtil.isEmpty(animators)) {
			AnimatorBuilder builder = AnimatorBuilder
					.ofTogetherList(animators)
					.addVisibilityListenerIf(view, looping);
			// The cancel time counts from the set's start, so it adds the delay: delay 200 and
			// duration 1000 cancel at 1200 ms. With no positive duration the children end on their
			// own timing.
			if (action.duration > 0) {
				builder.cancelAfter(action.delay + action.duration);
			}
			set = builder.build();
		}
		return set;
	}
}
