/*
 * Formats PointF lists as text, writing each point as "x,y" and separating points in a range with
 * ";".
 */
package com.selderia.makeup.util.task;

import android.graphics.PointF;

import java.util.ArrayList;

public class PointUtil {

	/**
	 * Returns null for a null or empty list; otherwise key must be a valid index.
	 */
	public static String getOneXYStr(ArrayList<PointF> pointFs,int key) {
		String xyStr = null;
		if (pointFs!=null&&pointFs.size()!=0) {
			xyStr = pointFs.get(key).x+","+pointFs.get(key).y;
		}
		return xyStr;
	}

	/**
	 * The range is inclusive at both ends; isUpIndex false walks from end down to start. For
	 * (1,2),(3,4) with start 0 and end 1 this gives "1.0,2.0;3.0,4.0", or "3.0,4.0;1.0,2.0"
	 * reversed. A start above end yields an empty string.
	 */
	public static String getPointXYStr(ArrayList<PointF> pointFs,int start,int end,boolean isUpIndex) {
		
		
		String xyStr = null;
		if (pointFs!=null&&pointFs.size()!=0) {
			StringBuilder sb = new StringBuilder();
			if (isUpIndex) {
				for (int i = start; i <= end; i++) {
					sb.append(pointFs.get(i).x);
					sb.append(",");
					sb.append(pointFs.get(i).y);
					//如果不是最后一个
					if (i!=end) {
						sb.append(";");
					}
				}
			}else {
				for (int i = end; i >= start; i--) {
					sb.append(pointFs.get(i).x);
					sb.append(",");
					sb.append(pointFs.get(i).y);
					//如果不是最后一个
					if (i!=start) {
						sb.append(";");
					}
				}
			}
			xyStr = sb.toString();
		}
		return xyStr;
	}
}
