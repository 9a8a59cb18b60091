/*
 * Geometry helpers: distance between two points, and dx divided by dy.
 */
package com.selderia.makeup.util;

import android.graphics.PointF;

public class MathUtil {

	/**
	 * 欧氏距离
	 */
	public static double OuShiJuLi(PointF pointF, PointF pointF2) {
		double distance = 0;
		distance = Math.sqrt(Math.pow(pointF.x - pointF2.x, 2)
				+ Math.pow(pointF.y - pointF2.y, 2));
		return distance;

	}

	/**
	 * Equal y values give infinity or NaN.
	 */
	public static double gps2d(double x0, double y0, double x1, double y1) {
		return (x1 - x0) / (y1 - y0);
	}

}
