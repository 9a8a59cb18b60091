/*
 * Holds the reward points granted when a tutorial is finished.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;

/**
 * <p>Title：MakeLastPageEntry</p>
 * <p>Description：教程学完的奖励</p>
 */
public class MakeLastPageEntry implements Serializable {

	public int integralNum;
}
