/*
 * Wraps the single Sprite drawn for a feature step.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：StepAnimationEntry</p>
 * <p>Description：特征步骤图形</p>
 */
public class StepAnimationEntry implements Serializable {

	public Sprite sprite;
}
