/*
 * A user tutorial's Id and name, with a color for each method id.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>Title：Tutorial</p>
 * <p>Description：用户教程</p>
 */
public class Tutorial implements Serializable {

	public String Id;
	public String name;
	//画法ID -> 颜色
	public Map<String, ColorEntry> methodColorMap;
}
