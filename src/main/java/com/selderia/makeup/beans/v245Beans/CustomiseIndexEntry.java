/*
 * Personal customization home data: the today string and constellation, a fortune summary, the
 * lucky color as text and as an int, course counts, mirror chart and scores, recommended
 * cosmetics, and a lucky-color look with its masks.
 */
package com.selderia.makeup.beans.v245Beans;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;
import com.selderia.makeup.beans.mirror.TodayRecord;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：CustomiseIndexEntry</p>
 * <p>Description：私人定制首页</p>
 */
public class CustomiseIndexEntry implements Serializable {

	public String today;
	public String constellationName;
	//运势, 段落以 # 分隔
	public String summary;
	public String luckColor;
	public int luckColorValueHex;
	//适合的妆容数
	public int coursesuitableNum;
	public int courseMatchingDegree;
	/**
	 * Chart data is a list of TodayRecord, each wrapping one MirrorScoreEntity.
	 */
	public List<TodayRecord> mirrorChartData;
	public double mirrorTodayHeightScore;
	public double mirrorHeightScore;
	public int mirrorRanking;
	public RecommendCosmeticsEntry recommendCosmeticsList;
	//幸运色妆容
	public String methodName;
	public MImage methodIcon;
	public List<String> portrait;
	public MaskPointsEntry mask;
	public List<MaskEntry> masks;
}
