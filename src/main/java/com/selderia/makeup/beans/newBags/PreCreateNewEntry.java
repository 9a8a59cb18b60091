/*
 * Preview for creating a look: portrait strings, the face mask, per-category sort and icon maps,
 * and per-category entries of cosmetics and courses.
 */
package com.selderia.makeup.beans.newBags;

import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>Title：PreCreateNewEntry</p>
 * <p>Description：创建妆容预览</p>
 */
public class PreCreateNewEntry implements Serializable {

	public String[] portrait;
	public MaskPointsEntry mask;
	//品类 -> 顺序
	public Map<String, Integer> sortMap;
	//品类 -> 图标
	public Map<String, Map<String, String>> iconMap;
	public List<PreCreateNewReturnEntry> returnList;
}
