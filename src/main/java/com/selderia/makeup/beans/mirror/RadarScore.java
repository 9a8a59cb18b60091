/*
 * One radar-chart entry: a name with a score and a maximum score.
 */
package com.selderia.makeup.beans.mirror;

import java.io.Serializable;

/**
 * <p>Title：RadarScore</p>
 * <p>Description：雷达图分数</p>
 */
public class RadarScore implements Serializable {

	public String name;
	public float score;
	public float maxScore;
}
