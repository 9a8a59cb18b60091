/*
 * Draws a line arrow along the sprite's path and animates it growing. The player builds the
 * ArrowView from the sprite, and each supported action becomes an ObjectAnimator driving the
 * arrow's "percentage" from 0 to 1 with that action's timing. The animators run together and are
 * handed to the player with the top action. No resources are preloaded.
 */
package com.selderia.makeup.animbuild;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.selderia.common.util.ListUtil;
import com.selderia.common.util.StringUtil;
import com.selderia.makeup.anim.AnimatorBuilder;
import com.selderia.makeup.beans.Animation;
import com.selderia.makeup.beans.Sprite;
import com.selderia.makeup.beans.action.Action;
import com.selderia.makeup.beans.action.ActionSet;
import com.selderia.makeup.player.TutorialPlayer;
import com.selderia.makeup.view.ArrowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 线箭头涂抹手势动画处理器
 */
public class ArrowAnimationHandler implements AnimationHandler {

	@Override
	public void loadApplicator(TutorialPlayer player, Animation animation) {
	}

	@Override
	public void drawApplicator(TutorialPlayer player, Animation animation) {
		Sprite sprite = animation.sprite;
		Action action = animation.action;
		// Without a path or an action there is nothing to draw, so no arrow view is created.
		if (StringUtil.isEmpty(sprite.path) || action == null) {
			return;
		}
		ArrowView arrow = player.createArrow(sprite);
		if (arrow != null) {
			List<Animator> animators = new ArrayList<Animator>();
			// Types 0 and 6 give one sweep, and a set (type 1) gives one sweep per item. Any other
			// type leaves the list empty, and an empty list is still passed to ofTogetherList.
			if (action.type == 0 || action.type == 6) {
				animators.add(createArrowAnimator(arrow, action));
			} else if (action.type == 1) {
				ActionSet set = (ActionSet) action;
				for (Action item: ListUtil.safeList(set.items)) {
					animators.add(createArrowAnimator(arrow, item));
				}
			}
			player.addAnimator(AnimatorBuilder.ofTogetherList(animators).build(), action);
		}
	}
	
	private Animator createArrowAnimator(ArrowView view, Action action) {
		return AnimatorBuilder
				.of(ObjectAnimator.ofFloat(view, "percentage", 0, 1))
				.addVisibilityListenerIf(view, true)
				.applyAction(action)
				.build();
	}
}
