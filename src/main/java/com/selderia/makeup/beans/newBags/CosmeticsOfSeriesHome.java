/*
 * A cosmetic used by a course: its ids, name, shade name, color ints and image, its category,
 * series and brand objects, and choice flags.
 */
package com.selderia.makeup.beans.newBags;

import com.selderia.makeup.beans.MImage;

import java.io.Serializable;

/**
 * <p>Title：CosmeticsOfSeriesHome</p>
 * <p>Description：课程所用的化妆品</p>
 */
public class CosmeticsOfSeriesHome implements Serializable {

	public String Id;
	public String seriesId;
	public String name;
	public String colorName;
	public int[] colors;
	public MImage image;
	//品类, 如 唇妆 腮红 眼线
	public String cosmeticsPackType;
	public SeriesEntity cosmeticsSeries;
	public BrandType cosmeticsBrand;
	public Boolean isChoosed;
	public boolean isSelect;
}
