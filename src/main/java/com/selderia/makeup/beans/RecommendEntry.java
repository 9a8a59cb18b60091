/*
 * Holds one home-page recommendation: its name, sort order, image, id and makeup icon.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：RecommendEntry</p>
 * <p>Description：首页推荐实体</p>
 */
public class RecommendEntry implements Serializable {

	public String name;
	public int sort;
	public Thumbnail image;
	public String Id;
	public MakeUpIconEntry makeupIcon;
}
