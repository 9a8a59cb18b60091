/*
 * Stand-in for the native face library's result (com.selderia.jni.FaceInfo), which cannot be had:
 * it hands back what the FaceDetector stand-in found in the last bitmap.
 */
package com.selderia.jni;

import android.graphics.PointF;

import java.util.ArrayList;

public class FaceInfo {

    /**
     * Landmarks of each face of the last detection.
     */
    static ArrayList<ArrayList<PointF>> faces = new ArrayList<ArrayList<PointF>>();

    public static int getFaceCount() {
        return faces.size();
    }

    /**
     * The landmarks of face index in the layout FaceDetector describes, in bitmap pixels; null
     * when there is no such face.
     */
    public static ArrayList<PointF> getFacePoints(int index) {
        return index >= 0 && index < faces.size() ? new ArrayList<PointF>(faces.get(index)) : null;
    }
}
