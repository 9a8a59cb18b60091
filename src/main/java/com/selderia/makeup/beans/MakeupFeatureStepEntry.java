/*
 * One feature step with name, title, description lines, a picture and sprite animations.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MakeupFeatureStepEntry</p>
 * <p>Description：妆容特征步骤</p>
 */
public class MakeupFeatureStepEntry implements Serializable {

	public String name;
	public String title;
	public String[] desc;
	public MImage picture;
	public List<StepAnimationEntry> animations;
}
