/*
 * Draws an animation's sprite as a path by handing the sprite and action to the player;
 * loadApplicator has nothing to prepare.
 */
package com.selderia.makeup.animbuild;

import com.selderia.makeup.beans.Animation;
import com.selderia.makeup.player.TutorialPlayer;

/**
 * 线状图形动画处理器
 */
public class SpriteHandler implements AnimationHandler {

	@Override
	public void loadApplicator(TutorialPlayer player, Animation animation) {
	}
	
	@Override
	public void drawApplicator(TutorialPlayer player, Animation animation) {
		player.addPath(animation.sprite, animation.action);
	}
}
