/*
 * Wraps a single GoldEntry reward under the integral field.
 */
package com.selderia.makeup.beans.mainFragment;

import com.selderia.makeup.beans.GoldEntry;

import java.io.Serializable;

/**
 * <p>Title：MainGoldEntry</p>
 * <p>Description：金币奖励返回</p>
 */
public class MainGoldEntry implements Serializable {

	public GoldEntry integral;
}
