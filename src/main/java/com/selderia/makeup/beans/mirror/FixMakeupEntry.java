/*
 * A touch-up recommendation, given as a list of method ids.
 */
package com.selderia.makeup.beans.mirror;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：FixMakeupEntry</p>
 * <p>Description：补妆推荐</p>
 */
public class FixMakeupEntry implements Serializable {

	public List<String> methodIdList;
}
