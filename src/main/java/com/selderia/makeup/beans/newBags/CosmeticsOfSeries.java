/*
 * One cosmetic shade within a series: its own names and color ints, its series and brand given
 * both as flat fields and as nested objects, tags, try-on colors and several UI flags.
 */
package com.selderia.makeup.beans.newBags;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.v250Beans.TagLike;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Title：CosmeticsOfSeries</p>
 * <p>Description：系列中的化妆品 (一个色号)</p>
 */
public class CosmeticsOfSeries implements Serializable {

	public String Id;
	public String name;
	public String ename;
	public MImage image;
	public Long createTime;
	//色号
	public String colorName;
	public int[] colors;
	public float alpha;
	public String seriesId;
	public String seriesName;
	public String seriesEname;
	public MImage seriesImage;
	public SeriesEntity cosmeticsSeries;
	public String brandId;
	public String brandName;
	public String brandEname;
	/**
	 * Brandname and Brandename differ from brandName and brandEname only in case; Java treats them
	 * as separate fields.
	 */
	public String Brandname;
	public String Brandename;
	public BrandType cosmeticsBrand;
	public List<TagLike> tagList;
	//试妆时的颜色
	public LinkedList<ItemColor> itemColors;
	public Boolean isChoosed;
	public boolean isSelect;
	public boolean isClicked;
	public boolean isChecked;
}
