package com.selderia.makeup.beans;

import com.selderia.makeup.beans.action.Action;

import java.io.Serializable;

/**
 * <p>Title：Animation</p>
 * <p>Description：步骤动画 (涂抹器或精灵 + 动作)</p>
 */
public class Animation implements Serializable {

	//是否精灵动画; false 时用涂抹器
	public boolean isSprite;
	public Sprite sprite;
	//涂抹器, 为空时用内置涂抹器 applicatorType
	public Applicator applicator;
	public int applicatorType;
	public Action action;
}
