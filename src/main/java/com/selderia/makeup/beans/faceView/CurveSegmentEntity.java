/*
 * One quadratic Bézier segment given by its start, control and end points, each a
 * DoublePointEntity with a getter and setter. Unlike most beans here it does not implement
 * Serializable.
 */
package com.selderia.makeup.beans.faceView;

import com.selderia.makeup.beans.makeupMask.DoublePointEntity;

/**
 * <p>Title：CurveSegmentEntity</p>
 * <p>Description：二次贝塞尔曲线段: 起点, 控制点, 终点</p>
 */
public class CurveSegmentEntity {

	private DoublePointEntity startPoint;
	private DoublePointEntity controllPoint;
	private DoublePointEntity endPoint;

	public DoublePointEntity getStartPoint() {
		return startPoint;
	}

	/**
	 * Stores the given reference, not a copy, so later changes to that point show here.
	 */
	public void setStartPoint(DoublePointEntity startPoint) {
		this.startPoint = startPoint;
	}

	public DoublePointEntity getControllPoint() {
		return controllPoint;
	}

	public void setControllPoint(DoublePointEntity controllPoint) {
		this.controllPoint = controllPoint;
	}

	public DoublePointEntity getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(DoublePointEntity endPoint) {
		this.endPoint = endPoint;
	}
}
