/*
 * Checks the face mesh helpers. The standard face landmarks are extended to 113 points with a
 * forehead built from the jaw and ear line, and triangulating them must give a Delaunay mesh that
 * covers the points' convex hull. A point on the model face is then mapped into a detected photo
 * face through matching triangles that went through the string form. The Delaunay check tests
 * every triangle's circumcircle against every other mesh point, and the coverage check compares
 * the summed triangle areas with a gift-wrapped hull area, so a gap or an overlap alone would
 * change the sum.
 */
package com.selderia.makeup.util.faceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;
import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.TriangleEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeituTriangulationUtilTest {

    @Test
    public void standardFaceMeshIsADelaunayTriangulationOfAllItsPoints() {
        // parsePointList turns the standard landmarks for a 1000 by 1000 image into the full mesh
        // point list.
        List<DoublePointEntity> mesh = MeituTriangulationUtil.parsePointList(
                MeituTriangulationUtil.getStandardFacePoints(1000, 1000));
        List<TriangleEntity> triangles = MeituTriangulationUtil.generateTriangulation(mesh);

        double area = 0;
        List<DoublePointEntity> used = new ArrayList<DoublePointEntity>();
        for (TriangleEntity t : triangles) {
            area += GraphUtil.triangleArea(t.getA(), t.getB(), t.getC());
            used.add(t.getA());
            used.add(t.getB());
            used.add(t.getC());
            for (DoublePointEntity p : mesh) {
                // Identity comparison skips the triangle's own corners, which lie on its circle.
                if (p != t.getA() && p != t.getB() && p != t.getC()) {
                    assertFalse(insideCircumcircle(t, p));
                }
            }
        }
        // No overlaps and no gaps: the triangles fill the convex hull exactly.
        assertEquals(hullArea(mesh), area, 1e-6 * area);
        // Every mesh point must be a corner of some triangle.
        assertTrue(used.containsAll(mesh));
    }

    @Test
    public void foreheadMirrorsTheJawOverTheEarLineAndTurnsWithTheFace() {
        List<DoublePointEntity> face = MeituTriangulationUtil.getStandardFacePoints(1000, 1000);
        List<DoublePointEntity> mesh = MeituTriangulationUtil.parsePointList(face);
        assertEquals(113, mesh.size());
        // Chin (16) at y 820, ears at y 420: the forehead top is 0.8 * 400 above the ear line.
        DoublePointEntity top = mesh.get(109);
        assertEquals(face.get(16).getX(), top.getX(), 1e-6);
        // 0.8 * 400 = 320 above the ear line at 420 puts the forehead top at y 100.
        assertEquals(420 - 0.8 * 400, top.getY(), 0.1);

        // A face turned by 30 degrees gets the same forehead turned by 30 degrees.
        List<DoublePointEntity> turned = new ArrayList<DoublePointEntity>();
        for (DoublePointEntity p : face) {
            turned.add(turn(p));
        }
        List<DoublePointEntity> turnedMesh = MeituTriangulationUtil.parsePointList(turned);
        // Points 106 to 112 include the forehead top at 109, and each must equal the unturned
        // point turned by the same rotation, to within 1e-6.
        for (int i = 106; i < 113; i++) {
            assertEquals(turn(mesh.get(i)).getX(), turnedMesh.get(i).getX(), 1e-6);
            assertEquals(turn(mesh.get(i)).getY(), turnedMesh.get(i).getY(), 1e-6);
        }

        // Too few landmarks: no face, no mesh.
        assertTrue(MeituTriangulationUtil.parsePointList(face.subList(0, 105)).isEmpty());
        assertTrue(MeituTriangulationUtil.generateTriangulation(new ArrayList<DoublePointEntity>()).isEmpty());
    }

    /**
     * The photo try-on and the mirror: the photo's landmarks become a triangulation string, and a
     * point marked on the model face is carried into the photo triangle by triangle.
     */
    @Test
    public void modelPointIsCarriedOntoThePhotoThroughTheTriangulationString() {
        // detect fills FaceInfo, from which face 0's landmarks are read, and the expected lip
        // position below depends on those landmarks.
        FaceDetector.detect(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        ArrayList<PointF> photoPoints = FaceInfo.getFacePoints(0);
        // Both meshes go through triangleToString and back, so the mapping uses only what the
        // string form keeps.
        String photoString = DoublePointUtil.triangleToString(MeituTriangulationUtil.generateTriangulation(
                DoublePointUtil.convertPointListI2F(photoPoints)));
        String modelString = DoublePointUtil.triangleToString(MeituTriangulationUtil.generateTriangulation(
                MeituTriangulationUtil.getStandardFacePoints(1000, 1000)));

        List<TriangleEntity> photo = DoublePointUtil.trianglesFromString(photoString);
        List<TriangleEntity> model = DoublePointUtil.trianglesFromString(modelString);
        // Triangles are matched by index, so triangle i of the model must correspond to triangle i
        // of the photo.
        assertEquals(model.size(), photo.size());

        // The middle of the lips on the model lands on the middle of the lips in the photo.
        DoublePointEntity lips = new DoublePointEntity(500, 710);
        // This finds the model triangle containing the point, then the affine map taking its
        // corners onto the photo triangle with the same index.
        int index = GraphUtil.locateTriangleByPoint(model, lips);
        Matrix toPhoto = GraphUtil.createAffineTransformByTriangle(model.get(index), photo.get(index));
        DoublePointEntity onPhoto = GraphUtil.affineTransform(lips, toPhoto);
        assertEquals(200, onPhoto.getX(), 0.5);
        assertEquals(426, onPhoto.getY(), 0.5);

        // pointFromString reads x,y text, and null gives null.
        assertEquals(12.5, DoublePointUtil.pointFromString("12.5,30").getX(), 0);
        assertNull(DoublePointUtil.pointFromString(null));
    }

    private static DoublePointEntity turn(DoublePointEntity p) {
        // Rotates about the origin by pi/6, which is 30 degrees.
        double c = Math.cos(Math.PI / 6), s = Math.sin(Math.PI / 6);
        return new DoublePointEntity(c * p.getX() - s * p.getY(), s * p.getX() + c * p.getY());
    }

    private static boolean insideCircumcircle(TriangleEntity t, DoublePointEntity p) {
        double ax = t.getA().getX(), ay = t.getA().getY();
        double bx = t.getB().getX(), by = t.getB().getY();
        double cx = t.getC().getX(), cy = t.getC().getY();
        // d is twice the signed area of the triangle, and ux, uy is the circumcentre from the
        // closed form that divides by it.
        double d = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
        double ux = ((ax * ax + ay * ay) * (by - cy) + (bx * bx + by * by) * (cy - ay) + (cx * cx + cy * cy) * (ay - by)) / d;
        double uy = ((ax * ax + ay * ay) * (cx - bx) + (bx * bx + by * by) * (ax - cx) + (cx * cx + cy * cy) * (bx - ax)) / d;
        double r = Math.hypot(ax - ux, ay - uy);
        // The 1e-9 slack makes a point lying on the circle, as with four cocircular points, count
        // as outside.
        return Math.hypot(p.getX() - ux, p.getY() - uy) < r * (1 - 1e-9);
    }

    /**
     * Area of the convex hull by gift wrapping.
     */
    private static double hullArea(List<DoublePointEntity> points) {
        // The leftmost point is surely on the hull, so the wrap starts there.
        DoublePointEntity start = points.get(0);
        for (DoublePointEntity p : points) {
            if (p.getX() < start.getX()) {
                start = p;
            }
        }
        double area = 0;
        DoublePointEntity current = start;
        do {
            // It starts from any point other than the current one, then switches to any point
            // lying to the right of the current edge (negative cross product), which ends at the
            // next hull corner.
            DoublePointEntity next = points.get(0) == current ? points.get(1) : points.get(0);
            for (DoublePointEntity p : points) {
                double cross = (next.getX() - current.getX()) * (p.getY() - current.getY())
                        - (next.getY() - current.getY()) * (p.getX() - current.getX());
                if (cross < 0) {
                    next = p;
                }
            }
            // This is the shoelace term for the edge from current to next, and the absolute half
            // of the sum is the area, whichever way the hull is walked.
            area += current.getX() * next.getY() - next.getX() * current.getY();
            current = next;
        } while (current != start);
        return Math.abs(area) / 2;
    }
}
