/*
 * Stand-in for the native face library's detector (com.selderia.jni.FaceDetector), which cannot be
 * had. It recognises nothing: every bitmap holds one face, whose 106 landmarks are placed by
 * proportion of the bitmap's width and height in the library's layout (see layout below). The
 * result is read through FaceInfo.
 */
package com.selderia.jni;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;

public class FaceDetector {

    /**
     * The library loads its models here; the stand-in has none to load.
     */
    public static void init(Context context) {
    }

    /**
     * Detects the faces of the bitmap for FaceInfo. A null or empty bitmap has no face.
     */
    public static void detect(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            FaceInfo.faces = new ArrayList<ArrayList<PointF>>();
        } else {
            ArrayList<ArrayList<PointF>> faces = new ArrayList<ArrayList<PointF>>();
            faces.add(layout(bitmap.getWidth(), bitmap.getHeight()));
            FaceInfo.faces = faces;
        }
    }

    /**
     * The landmark layout for a face filling the middle of a width x height picture. Left and
     * right are as the picture shows them.
     * 0-32 jaw from the left ear over the chin (16) to the right ear; 33-41 left eyebrow and 42-50
     * right eyebrow, each the upper edge from the outer end inwards and then the lower edge back;
     * 51-58 nose outline from its top clockwise; 59, 60 nostrils; 61-68 right eye from the inner
     * corner over the upper lid to the outer corner (65) and back under it; 69 right pupil; 70
     * between the brows; 71-74 nose bridge from top to tip; 75 under the nose; 76-84 left eye from
     * the outer corner over the upper lid and back under it; 85 left pupil; 86-97 outer lip from
     * the left corner over the upper lip to the right corner (92) and back under the lower lip;
     * 98-105 inner lip the same way, right corner at 102.
     */
    static ArrayList<PointF> layout(int width, int height) {
        ArrayList<PointF> points = new ArrayList<PointF>();
        for (int i = 0; i < 33; i++) {
            double t = Math.PI * i / 32;
            add(points, width, height, 0.5 - 0.30 * Math.cos(t), 0.42 + 0.40 * Math.sin(t));
        }
        for (int side = -1; side <= 1; side += 2) {
            for (int i = 0; i < 5; i++) {
                double x = 0.24 + 0.21 * i / 4;
                add(points, width, height, 0.5 + side * (0.5 - x), 0.33 - 0.03 * Math.sin(Math.PI * (i + 1) / 6));
            }
            for (int i = 0; i < 4; i++) {
                double x = 0.43 - 0.17 * i / 3;
                add(points, width, height, 0.5 + side * (0.5 - x), 0.35 - 0.02 * Math.sin(Math.PI * (i + 2) / 6));
            }
        }
        for (int i = 0; i < 8; i++) {
            double t = -Math.PI / 2 + 2 * Math.PI * i / 8;
            add(points, width, height, 0.5 + 0.07 * Math.cos(t), 0.59 + 0.035 * Math.sin(t));
        }
        add(points, width, height, 0.465, 0.60);
        add(points, width, height, 0.535, 0.60);
        ellipse(points, width, height, 0.63, 0.42, 0.06, 0.025, 8);
        add(points, width, height, 0.63, 0.42);
        add(points, width, height, 0.5, 0.355);
        for (int i = 0; i < 4; i++) {
            add(points, width, height, 0.5, 0.42 + 0.04 * i);
        }
        add(points, width, height, 0.5, 0.635);
        ellipse(points, width, height, 0.37, 0.42, 0.06, 0.025, 9);
        add(points, width, height, 0.37, 0.42);
        ellipse(points, width, height, 0.5, 0.71, 0.11, 0.045, 12);
        ellipse(points, width, height, 0.5, 0.71, 0.075, 0.015, 8);
        return points;
    }

    /**
     * count points round an ellipse, from its left end over the top and back under it.
     */
    private static void ellipse(ArrayList<PointF> points, int width, int height,
                                double cx, double cy, double rx, double ry, int count) {
        for (int i = 0; i < count; i++) {
            double t = Math.PI - 2 * Math.PI * i / count;
            add(points, width, height, cx + rx * Math.cos(t), cy - ry * Math.sin(t));
        }
    }

    private static void add(ArrayList<PointF> points, int width, int height, double x, double y) {
        points.add(new PointF((float) (x * width), (float) (y * height)));
    }
}
