/*
 * Bundles what a tutorial-creation preview needs: the tutorial, portrait strings, the
 * triangulation mask, its methods and cosmetics colors, and per-category icon and sort maps.
 */
package com.selderia.makeup.beans.makeupBag;

import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>Title：PreCreateEntry</p>
 * <p>Description：创建教程预览</p>
 */
public class PreCreateEntry implements Serializable {

	public Tutorial tutorial;
	public List<String> portrait;
	public MaskPointsEntry mask;
	public List<MakeupBagsMethodsEntry> methods;
	public List<MakeupCosmeticsPackUserEntity> colors;
	//品类 -> 图标
	public Map<String, Map<String, String>> typeIcons;
	//品类 -> 顺序
	public Map<String, Integer> typeSorts;
}
