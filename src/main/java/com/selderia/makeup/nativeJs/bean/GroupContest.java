package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of contests under a title, with the links of the group and of its "more" tile.
 */
public class GroupContest implements Serializable {
	public String title_zh;
	public String title_en;
	public String applink;
	public String linkMore;
	public List<Contest> contests;
}
