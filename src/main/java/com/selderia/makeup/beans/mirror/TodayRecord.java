/*
 * Wraps one mirror score as a record for today.
 */
package com.selderia.makeup.beans.mirror;

import java.io.Serializable;

/**
 * <p>Title：TodayRecord</p>
 * <p>Description：魔镜当日记录</p>
 */
public class TodayRecord implements Serializable {

	public MirrorScoreEntity mirrorScore;
}
