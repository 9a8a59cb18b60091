package com.selderia.makeup.util.faceUtil;

import android.graphics.PointF;

import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.TriangleEntity;
import com.selderia.makeup.util.MaskUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts points and triangles between the detector's PointF lists and the text kept with masks.
 * A point is written "x,y", a triangle "x,y;x,y;x,y", and triangles are joined by "|".
 */
public class DoublePointUtil {

    /**
     * The text of triangleToString back into triangles; null or bad text gives an empty list.
     */
    public static List<TriangleEntity> trianglesFromString(String trianglesString) {
        return MaskUtil.TrianglesFromString(trianglesString);
    }

    /**
     * Writes the triangles in the form trianglesFromString reads. An empty list gives "".
     */
    public static String triangleToString(List<TriangleEntity> triangles) {
        StringBuilder builder = new StringBuilder();
        for (TriangleEntity triangle : triangles) {
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append(pointToString(triangle.getA())).append(';')
                    .append(pointToString(triangle.getB())).append(';')
                    .append(pointToString(triangle.getC()));
        }
        return builder.toString();
    }

    private static String pointToString(DoublePointEntity point) {
        return point.getX() + "," + point.getY();
    }

    /**
     * Reads one point "x,y". Null, empty or unreadable text gives null.
     */
    public static DoublePointEntity pointFromString(String pointString) {
        List<DoublePointEntity> points = MaskUtil.pointsFromString(pointString);
        return points.isEmpty() ? null : points.get(0);
    }

    /**
     * Detector points to mask points, in the same order.
     */
    public static ArrayList<DoublePointEntity> convertPointListI2F(List<PointF> points) {
        ArrayList<DoublePointEntity> result = new ArrayList<DoublePointEntity>();
        for (PointF point : points) {
            result.add(new DoublePointEntity(point.x, point.y));
        }
        return result;
    }

    /**
     * Mask points to PointF, in the same order; the coordinates are narrowed to float.
     */
    public static ArrayList<PointF> convertPointListD2F(List<DoublePointEntity> points) {
        ArrayList<PointF> result = new ArrayList<PointF>();
        for (DoublePointEntity point : points) {
            result.add(new PointF((float) point.getX(), (float) point.getY()));
        }
        return result;
    }
}
