/*
 * For one cosmetics category name, the cosmetics offered and the recommended courses.
 */
package com.selderia.makeup.beans.newBags;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：PreCreateNewReturnEntry</p>
 * <p>Description：某品类的化妆品与推荐课程</p>
 */
public class PreCreateNewReturnEntry implements Serializable {

	public String cosmeticsPackType;
	public List<CosmeticsOfSeries> cosmeticsList;
	public List<MakeUpRecommendCourseListEntry> courseList;
}
