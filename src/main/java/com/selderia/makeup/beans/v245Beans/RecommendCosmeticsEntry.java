/*
 * Recommended cosmetics grouped as lip, base and eye makeup, each a LipMakeupEntry.
 */
package com.selderia.makeup.beans.v245Beans;

import java.io.Serializable;

/**
 * <p>Title：RecommendCosmeticsEntry</p>
 * <p>Description：推荐化妆品 (唇, 底妆, 眼)</p>
 */
public class RecommendCosmeticsEntry implements Serializable {

	public LipMakeupEntry lipMakeup;
	public LipMakeupEntry baseMakeup;
	public LipMakeupEntry eyeMakeup;
}
