/*
 * A serializable gold-coin reward that holds a single integralInfo string.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：GoldEntry</p>
 * <p>Description：金币奖励</p>
 */
public class GoldEntry implements Serializable {

	public String integralInfo;
}
