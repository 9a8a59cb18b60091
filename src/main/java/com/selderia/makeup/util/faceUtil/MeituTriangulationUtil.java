package com.selderia.makeup.util.faceUtil;

import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.TriangleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Triangulates a face of the face library's 106 landmarks. The mesh adds forehead points to the
 * landmarks and always joins the same points, so triangle i of one face matches triangle i of any
 * other, and a mask drawn on a model face can be carried triangle by triangle onto a photo.
 */
public class MeituTriangulationUtil {

    /**
     * Landmarks of one face: 0-32 the jaw from ear (0) over the chin (16) to ear (32), then
     * eyebrows, nose, eyes and lips.
     */
    private static final int FACE_POINT_COUNT = 106;

    /**
     * The jaw points mirrored over the line between the ears to make the forehead, left to right.
     */
    private static final int[] FOREHEAD_JAW_POINTS = {4, 8, 12, 16, 20, 24, 28};

    /**
     * The forehead reaches this share of the jaw's distance from the ear line.
     */
    private static final double FOREHEAD_SCALE = 0.8;

    private static final int MESH_POINT_COUNT = FACE_POINT_COUNT + FOREHEAD_JAW_POINTS.length;

    /**
     * A face of the landmark layout in a unit square, x and y of each point in turn.
     */
    private static final float[] STANDARD_FACE = {
            0.2000f, 0.4200f, 0.2014f, 0.4592f, 0.2058f, 0.4980f, 0.2129f, 0.5361f, 0.2228f, 0.5731f,
            0.2354f, 0.6086f, 0.2506f, 0.6422f, 0.2681f, 0.6738f, 0.2879f, 0.7028f, 0.3097f, 0.7292f,
            0.3333f, 0.7526f, 0.3586f, 0.7728f, 0.3852f, 0.7896f, 0.4129f, 0.8028f, 0.4415f, 0.8123f,
            0.4706f, 0.8181f, 0.5000f, 0.8200f, 0.5294f, 0.8181f, 0.5585f, 0.8123f, 0.5871f, 0.8028f,
            0.6148f, 0.7896f, 0.6414f, 0.7728f, 0.6667f, 0.7526f, 0.6903f, 0.7292f, 0.7121f, 0.7028f,
            0.7319f, 0.6738f, 0.7494f, 0.6422f, 0.7646f, 0.6086f, 0.7772f, 0.5731f, 0.7871f, 0.5361f,
            0.7942f, 0.4980f, 0.7986f, 0.4592f, 0.8000f, 0.4200f, 0.2400f, 0.3150f, 0.2925f, 0.3040f,
            0.3450f, 0.3000f, 0.3975f, 0.3040f, 0.4500f, 0.3150f, 0.4300f, 0.3327f, 0.3733f, 0.3300f,
            0.3167f, 0.3327f, 0.2600f, 0.3400f, 0.7600f, 0.3150f, 0.7075f, 0.3040f, 0.6550f, 0.3000f,
            0.6025f, 0.3040f, 0.5500f, 0.3150f, 0.5700f, 0.3327f, 0.6267f, 0.3300f, 0.6833f, 0.3327f,
            0.7400f, 0.3400f, 0.5000f, 0.5550f, 0.5495f, 0.5653f, 0.5700f, 0.5900f, 0.5495f, 0.6147f,
            0.5000f, 0.6250f, 0.4505f, 0.6147f, 0.4300f, 0.5900f, 0.4505f, 0.5653f, 0.4650f, 0.6000f,
            0.5350f, 0.6000f, 0.5700f, 0.4200f, 0.5876f, 0.4023f, 0.6300f, 0.3950f, 0.6724f, 0.4023f,
            0.6900f, 0.4200f, 0.6724f, 0.4377f, 0.6300f, 0.4450f, 0.5876f, 0.4377f, 0.6300f, 0.4200f,
            0.5000f, 0.3550f, 0.5000f, 0.4200f, 0.5000f, 0.4600f, 0.5000f, 0.5000f, 0.5000f, 0.5400f,
            0.5000f, 0.6350f, 0.3100f, 0.4200f, 0.3240f, 0.4039f, 0.3596f, 0.3954f, 0.4000f, 0.3983f,
            0.4264f, 0.4114f, 0.4264f, 0.4286f, 0.4000f, 0.4417f, 0.3596f, 0.4446f, 0.3240f, 0.4361f,
            0.3700f, 0.4200f, 0.3900f, 0.7100f, 0.4047f, 0.6875f, 0.4450f, 0.6710f, 0.5000f, 0.6650f,
            0.5550f, 0.6710f, 0.5953f, 0.6875f, 0.6100f, 0.7100f, 0.5953f, 0.7325f, 0.5550f, 0.7490f,
            0.5000f, 0.7550f, 0.4450f, 0.7490f, 0.4047f, 0.7325f, 0.4250f, 0.7100f, 0.4470f, 0.6994f,
            0.5000f, 0.6950f, 0.5530f, 0.6994f, 0.5750f, 0.7100f, 0.5530f, 0.7206f, 0.5000f, 0.7250f,
            0.4470f, 0.7206f
    };

    /**
     * Point indexes of the mesh triangles, three per triangle; found once from the standard face.
     */
    private static int[] sTriangleIndexes;

    /**
     * The mesh points of a face: its 106 landmarks and then the forehead. Each forehead point is
     * a jaw point mirrored over the line between the ears and brought closer to it by
     * FOREHEAD_SCALE. Fewer than 106 landmarks give an empty list.
     */
    public static List<DoublePointEntity> parsePointList(List<DoublePointEntity> facePoints) {
        List<DoublePointEntity> meshPoints = new ArrayList<DoublePointEntity>();
        if (facePoints == null || facePoints.size() < FACE_POINT_COUNT) {
            return meshPoints;
        }
        meshPoints.addAll(facePoints.subList(0, FACE_POINT_COUNT));
        DoublePointEntity leftEar = facePoints.get(0);
        DoublePointEntity rightEar = facePoints.get(32);
        double earX = rightEar.getX() - leftEar.getX();
        double earY = rightEar.getY() - leftEar.getY();
        double earLength2 = earX * earX + earY * earY;
        for (int index : FOREHEAD_JAW_POINTS) {
            DoublePointEntity jaw = facePoints.get(index);
            // The foot of the jaw point on the ear line, then the jaw point mirrored through it.
            double t = ((jaw.getX() - leftEar.getX()) * earX + (jaw.getY() - leftEar.getY()) * earY) / earLength2;
            DoublePointEntity foot = new DoublePointEntity(leftEar.getX() + t * earX, leftEar.getY() + t * earY);
            meshPoints.add(GraphUtil.pickPointOutOfLine(jaw, foot, FOREHEAD_SCALE));
        }
        return meshPoints;
    }

    /**
     * The mesh of a face, given its 106 landmarks or the mesh points parsePointList made of them.
     * Any other number of points gives no triangles.
     */
    public static List<TriangleEntity> generateTriangulation(List<DoublePointEntity> points) {
        List<TriangleEntity> triangles = new ArrayList<TriangleEntity>();
        List<DoublePointEntity> meshPoints = points;
        if (points == null || points.size() != MESH_POINT_COUNT) {
            meshPoints = points != null && points.size() == FACE_POINT_COUNT ? parsePointList(points) : null;
        }
        if (meshPoints == null) {
            return triangles;
        }
        int[] indexes = triangleIndexes();
        for (int i = 0; i < indexes.length; i += 3) {
            triangles.add(new TriangleEntity(meshPoints.get(indexes[i]), meshPoints.get(indexes[i + 1]),
                    meshPoints.get(indexes[i + 2])));
        }
        return triangles;
    }

    /**
     * The landmarks of the standard face scaled to width x height, for masks drawn on that face.
     */
    public static List<DoublePointEntity> getStandardFacePoints(double width, double height) {
        List<DoublePointEntity> points = new ArrayList<DoublePointEntity>();
        for (int i = 0; i < STANDARD_FACE.length; i += 2) {
            points.add(new DoublePointEntity(STANDARD_FACE[i] * width, STANDARD_FACE[i + 1] * height));
        }
        return points;
    }

    private static synchronized int[] triangleIndexes() {
        if (sTriangleIndexes == null) {
            sTriangleIndexes = delaunay(parsePointList(getStandardFacePoints(1, 1)));
        }
        return sTriangleIndexes;
    }

    /**
     * Delaunay triangulation by Bowyer-Watson: starting from a triangle round all points, each
     * point in turn removes the triangles whose circumcircle holds it and joins the rim of the
     * hole to it. The triangles touching the first triangle's corners are dropped at the end.
     */
    static int[] delaunay(List<DoublePointEntity> points) {
        int n = points.size();
        double[] x = new double[n + 3];
        double[] y = new double[n + 3];
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            x[i] = points.get(i).getX();
            y[i] = points.get(i).getY();
            minX = Math.min(minX, x[i]);
            minY = Math.min(minY, y[i]);
            maxX = Math.max(maxX, x[i]);
            maxY = Math.max(maxY, y[i]);
        }
        double size = Math.max(maxX - minX, maxY - minY);
        double midX = (minX + maxX) / 2;
        double midY = (minY + maxY) / 2;
        x[n] = midX - 20 * size;
        y[n] = midY - size;
        x[n + 1] = midX;
        y[n + 1] = midY + 20 * size;
        x[n + 2] = midX + 20 * size;
        y[n + 2] = midY - size;

        List<int[]> triangles = new ArrayList<int[]>();
        triangles.add(new int[]{n, n + 1, n + 2});
        for (int p = 0; p < n; p++) {
            List<int[]> removed = new ArrayList<int[]>();
            for (int[] t : triangles) {
                if (inCircumcircle(x, y, t, p)) {
                    removed.add(t);
                }
            }
            // The rim of the hole: edges of removed triangles that no other removed triangle has.
            List<int[]> rim = new ArrayList<int[]>();
            for (int[] t : removed) {
                for (int e = 0; e < 3; e++) {
                    int a = t[e];
                    int b = t[(e + 1) % 3];
                    boolean shared = false;
                    for (int[] other : removed) {
                        if (other != t && contains(other, a) && contains(other, b)) {
                            shared = true;
                            break;
                        }
                    }
                    if (!shared) {
                        rim.add(new int[]{a, b});
                    }
                }
            }
            triangles.removeAll(removed);
            for (int[] edge : rim) {
                triangles.add(new int[]{edge[0], edge[1], p});
            }
        }

        List<int[]> kept = new ArrayList<int[]>();
        for (int[] t : triangles) {
            if (t[0] < n && t[1] < n && t[2] < n) {
                kept.add(t);
            }
        }
        int[] indexes = new int[kept.size() * 3];
        for (int i = 0; i < kept.size(); i++) {
            System.arraycopy(kept.get(i), 0, indexes, i * 3, 3);
        }
        return indexes;
    }

    private static boolean contains(int[] triangle, int point) {
        return triangle[0] == point || triangle[1] == point || triangle[2] == point;
    }

    /**
     * Whether point p lies strictly inside the circumcircle of triangle t, whichever way round t
     * runs.
     */
    private static boolean inCircumcircle(double[] x, double[] y, int[] t, int p) {
        double ax = x[t[0]] - x[p], ay = y[t[0]] - y[p];
        double bx = x[t[1]] - x[p], by = y[t[1]] - y[p];
        double cx = x[t[2]] - x[p], cy = y[t[2]] - y[p];
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        double orientation = (x[t[1]] - x[t[0]]) * (y[t[2]] - y[t[0]])
                - (y[t[1]] - y[t[0]]) * (x[t[2]] - x[t[0]]);
        return orientation > 0 ? det > 0 : det < 0;
    }
}
