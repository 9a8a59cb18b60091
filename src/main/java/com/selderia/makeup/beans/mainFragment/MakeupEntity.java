/*
 * One at-home makeup service card: ids and names, Chinese and English titles, tag, two images,
 * price, counts as strings, links and type codes.
 */
package com.selderia.makeup.beans.mainFragment;

import java.io.Serializable;

/**
 * <p>Title：MakeupEntity</p>
 * <p>Description：上门美妆服务</p>
 */
public class MakeupEntity implements Serializable {

	public String makeupId;
	public String name;
	public String title_zh;
	public String title_en;
	public String tag;
	public String img;
	public String img_rectangle;
	public String minPrice;
	public String goodComment;
	public String statsCount;
	public String link;
	public String applink;
	public int parentType;
	public int type;
}
