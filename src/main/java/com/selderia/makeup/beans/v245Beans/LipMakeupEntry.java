/*
 * A list of recommended cosmetics, used for lip, base and eye makeup alike.
 */
package com.selderia.makeup.beans.v245Beans;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：LipMakeupEntry</p>
 * <p>Description：某部位推荐的化妆品</p>
 */
public class LipMakeupEntry implements Serializable {

	public List<CosmeticsEntry> cosmeticsList;
}
