package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：BaseResponseEntry</p>
 * <p>Description：接口返回实体基类</p>
 */
public class BaseResponseEntry implements Serializable {
}
