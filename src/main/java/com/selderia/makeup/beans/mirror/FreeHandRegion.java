/*
 * A hand-drawn region stored as a list of double-precision points; MirrorSign uses it for its
 * regions.
 */
package com.selderia.makeup.beans.mirror;

import com.selderia.makeup.beans.makeupMask.DoublePointEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：FreeHandRegion</p>
 * <p>Description：手绘区域 (点列)</p>
 */
public class FreeHandRegion implements Serializable {

	public List<DoublePointEntity> points;
}
