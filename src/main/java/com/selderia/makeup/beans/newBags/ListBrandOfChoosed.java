package com.selderia.makeup.beans.newBags;

import java.io.Serializable;

/**
 * <p>Title：ListBrandOfChoosed</p>
 * <p>Description：用户已选的品牌</p>
 */
public class ListBrandOfChoosed implements Serializable {
}
