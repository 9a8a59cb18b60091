/*
 * One mirror score with its upload time and clock-in flag; score, uploadTime and isClock are
 * boxed, so each may be null.
 */
package com.selderia.makeup.beans.mirror;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * <p>Title：MirrorScoreEntity</p>
 * <p>Description：魔镜打分</p>
 */
public class MirrorScoreEntity implements Serializable {

	public Float score;
	public Long uploadTime;
	//今天是否已打卡
	public Boolean isClock;
	//24小时图中无记录的占位
	public boolean isEmputy;
	//24小时图中的位置
	public transient Rect boxRect;
}
