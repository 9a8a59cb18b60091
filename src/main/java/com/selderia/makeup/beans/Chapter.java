/*
 * A named course chapter holding its list of Section entries.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：Chapter</p>
 * <p>Description：课程章节</p>
 */
public class Chapter implements Serializable {

	public String name;
	public List<Section> sections;
}
