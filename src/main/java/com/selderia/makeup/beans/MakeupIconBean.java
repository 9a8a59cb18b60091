/*
 * One makeup part: its name, texture, display mode, three icons, colours, colour ranges,
 * recommended tools, pack brands and sections.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title：MakeupIconBean</p>
 * <p>Description：妆容部位 (课程类型)</p>
 */
public class MakeupIconBean implements Serializable {

	public String name;
	//质地
	public String texture;
	//步骤展示方式, 如 并行
	public String showType;
	public MImage icon;
	public MImage selectedIcon;
	public MImage showIcon;
	public List<ColorEntry> colorList;
	//色系
	public List<String> rangeColorList;
	//推荐工具
	public List<RecommendEntry> recommendList;
	/**
	 * Declared as ArrayList, unlike the other List fields.
	 */
	public ArrayList<PackBrandEntry> packBrandList;
	public List<Section> sections;
}
