/*
 * A mutable point with double coordinates, with plain accessors and rounding to whole pixels.
 */
package com.selderia.makeup.beans.makeupMask;

import java.io.Serializable;

/**
 * <p>Title：DoublePointEntity</p>
 * <p>Description：双精度点</p>
 */
public class DoublePointEntity implements Serializable {

	public double x;
	public double y;

	public DoublePointEntity(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	/** x 四舍五入到整数像素 */
	public int getRoundX() {
		// Math.round on a double returns a long, hence the int cast; 2.5 becomes 3 and -2.5
		// becomes -2, because halves round toward positive infinity.
		return (int) Math.round(x);
	}

	/** y 四舍五入到整数像素 */
	public int getRoundY() {
		return (int) Math.round(y);
	}
}
