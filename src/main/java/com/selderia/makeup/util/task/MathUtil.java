package com.selderia.makeup.util.task;

import android.graphics.PointF;

/**
 * 数学计算工具
 */
public class MathUtil {

	/**
	 * Euclidean distance between two points.
	 */
	public static double OuShiJuLi(PointF pointF1,PointF pointF2){
		return Math.sqrt(Math.pow(pointF1.x - pointF2.x,2) + Math.pow(pointF1.y - pointF2.y,2));
	}

    /**
     * Inputs are in degrees. Because of asin, the result stays within −90..90 degrees.
     */
    public static double gps2d(double lat_a, double lng_a, double lat_b, double lng_b) { //纬度，经度
        double radLatA = lat_a * Math.PI / 180.0;
        double radLngA = lng_a * Math.PI / 180.0;
        double radLatB = lat_b * Math.PI / 180.0;
        double radLngB = lng_b * Math.PI / 180.0;
        // 两点所对球心角的余弦与正弦
        double cosC = Math.cos(radLatA) * Math.cos(radLatB) * Math.cos(radLngB - radLngA)
                + Math.sin(radLatA) * Math.sin(radLatB);
        // Coincident points make sinC zero; no bearing is defined there, so 0 is returned.
        double sinC = Math.sqrt(Math.max(0.0, 1.0 - cosC * cosC));
        if (sinC == 0.0) {
            return 0.0;
        }
        // 由 A 指向 B 的方位角（度）
        return Math.asin(Math.sin(radLngB - radLngA) * Math.cos(radLatB) / sinC) * 180.0 / Math.PI;
    }
}
