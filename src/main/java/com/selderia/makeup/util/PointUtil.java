/*
 * Formats PointF coordinates as text: a single point as "x,y", or an inclusive index range joined
 * by semicolons in forward or reverse order. Both methods return null for a null or empty list and
 * throw if an index is outside it.
 */
package com.selderia.makeup.util;

import android.graphics.PointF;

import java.util.ArrayList;

public class PointUtil {
	 /**
     * 获取指定下标的点坐标
     * 
     * @param pArray
     * @param index
     * @return
     */
    public static String getOneXYStr(ArrayList<PointF> pArray, int index) {
        String res = null;
        if (pArray == null || pArray.size() == 0)
            return res;
        // Floats print with a decimal point, so the point (1, 2) gives "1.0,2.0".
        res = pArray.get(index).x + "," + pArray.get(index).y;
        return res;
    }

    /**
     * 获取点坐标的字符串,如果 forward 为 true,则返回数组的坐标,如果 forward 为 false,则返回数组逆序的坐标
     * 
     * @param pArray 坐标点数组
     * @param forward 是否正序遍历
     * @return 点坐标字符串
     */
    public static String getPointXYStr(ArrayList<PointF> pArray, int start, int end, boolean forward)
    {
        String res = null;
        if (pArray == null || pArray.size() == 0)
            return res;

        StringBuilder sb = new StringBuilder();
        // For points (1,2), (3,4), (5,6) with start 0 and end 2, forward gives
        // "1.0,2.0;3.0,4.0;5.0,6.0" and reverse gives "5.0,6.0;3.0,4.0;1.0,2.0". If start is
        // greater than end, neither loop runs and the result is "".
        if (forward)
        {
            for (int i = start; i <= end; i++)
            {
                sb.append(pArray.get(i).x);
                sb.append(",");
                sb.append(pArray.get(i).y);
                if (i != end)
                {
                    sb.append(";");
                }
            }
        }
        else
        {
            for (int i = end; i >= start; i--)
            {
                sb.append(pArray.get(i).x);
                sb.append(",");
                sb.append(pArray.get(i).y);
                if (i != start)
                {
                    sb.append(";");
                }
            }
        }
        res = sb.toString();
        return res;
    }
}
