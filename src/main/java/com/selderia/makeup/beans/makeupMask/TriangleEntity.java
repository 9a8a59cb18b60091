/*
 * A triangle of three point references, one piece of a triangulation; it can be shifted to a new
 * origin or turned into a closed Android Path.
 */
package com.selderia.makeup.beans.makeupMask;

import android.graphics.Path;

/**
 * <p>Title：TriangleEntity</p>
 * <p>Description：三角形 (三角剖分中的一块)</p>
 */
public class TriangleEntity {

	/**
	 * The constructor stores the given points as they are, without copying, so later changes to
	 * those points show through the getters.
	 */
	private DoublePointEntity a;
	private DoublePointEntity b;
	private DoublePointEntity c;

	public TriangleEntity(DoublePointEntity a, DoublePointEntity b, DoublePointEntity c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}

	public DoublePointEntity getA() {
		return a;
	}

	public DoublePointEntity getB() {
		return b;
	}

	public DoublePointEntity getC() {
		return c;
	}

	/**
	 * 平移到以 origin 为原点的坐标: 返回新三角形, 每个顶点减去 origin, 本三角形不变.
	 */
	public TriangleEntity move(DoublePointEntity origin) {
		return new TriangleEntity(shift(a, origin), shift(b, origin), shift(c, origin));
	}

	private static DoublePointEntity shift(DoublePointEntity p, DoublePointEntity origin) {
		// Example: vertex (10, 20) with origin (4, 5) becomes (6, 15); a new point is built each
		// time, so the triangle's own vertices are never changed.
		return new DoublePointEntity(p.getX() - origin.getX(), p.getY() - origin.getY());
	}

	/** 闭合路径 A-B-C */
	public Path toPath() {
		Path path = new Path();
		// Coordinates narrow from double to float because Path takes floats; close() adds the edge
		// from C back to A.
		path.moveTo((float) a.getX(), (float) a.getY());
		path.lineTo((float) b.getX(), (float) b.getY());
		path.lineTo((float) c.getX(), (float) c.getY());
		path.close();
		return path;
	}
}
