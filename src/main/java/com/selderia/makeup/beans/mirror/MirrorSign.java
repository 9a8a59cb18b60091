/*
 * Holds one mirror scoring item: a category, inside, outer and free-hand regions, a color-distance
 * threshold with its judging flag, a min and max score, a score and level descriptions.
 */
package com.selderia.makeup.beans.mirror;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MirrorSign</p>
 * <p>Description：魔镜打分项: 区域内外色差与阈值比较</p>
 */
public class MirrorSign implements Serializable {

	//0 雷达项, 1 总分项
	public int signType;
	public String cosmeticsPackType;
	public FreeHandRegion insideRegion;
	public FreeHandRegion outerRegion;
	public List<FreeHandRegion> freehandRegionList;
	//色差阈值
	public double colorDistance;
	//true: 色差大于阈值为不合格
	public boolean judgeFlag;
	public double minScore;
	public double maxScore;
	public double score;
	public String[] oneLevelDescList;
}
