package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;

/**
 * <p>Title：Summary</p>
 * <p>Description：用户化妆包摘要</p>
 */
public class Summary implements Serializable {
}
