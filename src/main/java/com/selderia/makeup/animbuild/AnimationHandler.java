/*
 * Contract for per-kind animation handlers: loadApplicator prepares resources, and drawApplicator
 * adds the animated visual to the player.
 */
package com.selderia.makeup.animbuild;

import com.selderia.makeup.beans.Animation;
import com.selderia.makeup.player.TutorialPlayer;

/**
 * 动画处理器接口
 */
public interface AnimationHandler {
	void loadApplicator(TutorialPlayer player, Animation animation);
	void drawApplicator(TutorialPlayer player, Animation animation);
}
