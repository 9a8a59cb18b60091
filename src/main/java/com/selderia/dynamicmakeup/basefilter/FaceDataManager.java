package com.selderia.dynamicmakeup.basefilter;

import android.graphics.PointF;

import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.TriangleEntity;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.selderia.makeup.util.faceUtil.MeituTriangulationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The face mesh the camera filters draw: two triangles over the whole camera picture, then the
 * triangles of the tracked face. Each vertex has a position, a point of the camera picture and a
 * point of the mask picture; masks are drawn on the standard face of MeituTriangulationUtil,
 * stretched over the mask picture. The buffers are made once, big enough for a face, and rewritten
 * in place, because the filters hand them to GL only on their first draw.
 */
public class FaceDataManager {

    /**
     * Set by a filter while it draws from the buffers.
     */
    public volatile boolean lock;

    /**
     * x, y of each vertex: the camera picture point (u, v) at (2u - 1, 2v - 1), so each pass keeps
     * the picture the way the camera texture holds it; MdjFinalFilter turns it for the screen.
     */
    public final FloatBuffer mPositionBuffer;
    /**
     * The camera picture point of each vertex, 0 to 1.
     */
    public final FloatBuffer mBaseTexCoordBuffer;
    /**
     * The mask picture point of each vertex, 0 to 1; (0, 0) outside the face.
     */
    public final FloatBuffer mMaskTexCoordBuffer;
    public volatile int mTriangleCount;

    /**
     * Size of the camera picture, which the face points are measured in.
     */
    public int mTextueWidth;
    public int mTextueHeight;
    /**
     * Size of the view the filters draw into.
     */
    public int mOutputWidth;
    public int mOutputHeight;
    /**
     * How far the camera picture is turned for the screen, in quarter turns.
     */
    public int rotate;

    private final List<TriangleEntity> mMaskTriangles;

    public FaceDataManager() {
        mMaskTriangles = MeituTriangulationUtil.generateTriangulation(MeituTriangulationUtil.getStandardFacePoints(1, 1));
        int floats = (2 + mMaskTriangles.size()) * 3 * 2;
        mPositionBuffer = newBuffer(floats);
        mBaseTexCoordBuffer = newBuffer(floats);
        mMaskTexCoordBuffer = newBuffer(floats);
        setFacePoints(null);
    }

    private static FloatBuffer newBuffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Rebuilds the mesh for a face whose landmarks are given in camera picture pixels. Null, a
     * point count that is no face, or an unknown picture size leave only the two background
     * triangles. Waits while a filter draws.
     */
    public void setFacePoints(List<PointF> points) {
        List<TriangleEntity> faceTriangles = new ArrayList<TriangleEntity>();
        if (points != null && mTextueWidth > 0 && mTextueHeight > 0) {
            faceTriangles = MeituTriangulationUtil.generateTriangulation(DoublePointUtil.convertPointListI2F(points));
        }
        while (lock) {
            Thread.yield();
        }
        mPositionBuffer.position(0);
        mBaseTexCoordBuffer.position(0);
        mMaskTexCoordBuffer.position(0);
        float[] corners = {0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0, 1};
        for (int i = 0; i < corners.length; i += 2) {
            putVertex(corners[i], corners[i + 1], 0, 0);
        }
        for (int i = 0; i < faceTriangles.size(); i++) {
            TriangleEntity face = faceTriangles.get(i);
            TriangleEntity mask = mMaskTriangles.get(i);
            putVertex(face.getA(), mask.getA());
            putVertex(face.getB(), mask.getB());
            putVertex(face.getC(), mask.getC());
        }
        mPositionBuffer.position(0);
        mBaseTexCoordBuffer.position(0);
        mMaskTexCoordBuffer.position(0);
        mTriangleCount = 2 + faceTriangles.size();
    }

    private void putVertex(DoublePointEntity face, DoublePointEntity mask) {
        putVertex((float) (face.getX() / mTextueWidth), (float) (face.getY() / mTextueHeight),
                (float) mask.getX(), (float) mask.getY());
    }

    private void putVertex(float u, float v, float maskU, float maskV) {
        mPositionBuffer.put(2 * u - 1).put(2 * v - 1);
        mBaseTexCoordBuffer.put(u).put(v);
        mMaskTexCoordBuffer.put(maskU).put(maskV);
    }
}
