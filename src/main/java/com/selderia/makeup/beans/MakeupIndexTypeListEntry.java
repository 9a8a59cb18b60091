/*
 * Describes one makeup category with its type, English description, feature and tag text.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：MakeupIndexTypeListEntry</p>
 * <p>Description：妆容种类实体</p>
 */
public class MakeupIndexTypeListEntry implements Serializable {

	public static final long serialVersionUID = 1L;
	//类型
	public String type;
	//英文描述
	public String englishDesc;
	//特征
	public String feature;
	//标签
	public String point;

}
