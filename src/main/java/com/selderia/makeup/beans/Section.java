/*
 * Describes one section: its name, type, content and parent, plus the sound, colors, animations
 * and cosmetic it uses, its video and icon data, and flags such as eyeClosed. The two-argument
 * constructor sets only type and name, and every other field keeps its default.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：Section.java</p>
 */
public class Section implements Serializable {

	//SectionID
	public String Id;
	//父ID
	public String parentId;
	//章节名称
	public String chapterName;
	//内容
	public String content;
	//描述
	public List<String> desc;
	//名字
	public String name;
	//章节的类型
	public int type;
	public String bound;
	public List<String> realtimeRegions;
	public Sound sound;
	public List<ColorEntry> colorList;
	public String colorId;
	public long repeatInterval;
	public List<Animation> animations;
	public String rangeColorName;
	public Cosmetic cosmetic;
	public int customState;
	public int concealerType;
	public String concealerDesc;
	//是否问题定制妆容
	public boolean isDefault;
	//妆容动图配置VO
	public MakeupVideoEntry makeupVideo;
	//是否闭眼
	public boolean eyeClosed;
	//课程类型
	public MakeupIconBean makeupIcon;
	//祝你更美小贴士选择List
	public List<String> commendList;

	public Section() {
		
	}
	
	public Section (int type, String name) {
		this.type = type;
		this.name = name;
	}
}
