package com.selderia.makeup.beans.newBags;

import java.io.Serializable;

/**
 * <p>Title：CosmeticsListEntity</p>
 * <p>Description：系列下的化妆品</p>
 */
public class CosmeticsListEntity implements Serializable {
}
