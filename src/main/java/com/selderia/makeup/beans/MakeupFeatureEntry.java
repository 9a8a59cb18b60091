/*
 * Makeup feature view: the open-eyes image and its list of feature steps.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupFeatureEntry</p>
 * <p>Description：妆容特征</p>
 */
public class MakeupFeatureEntry implements Serializable {

	//睁眼图
	public String openEyes;
	public List<MakeupFeatureStepEntry> stepList;
}
