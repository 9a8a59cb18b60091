package com.selderia.dynamicmakeup.basefilter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.selderia.dynamicmakeup.afilter.MdjNormalBlendFilter;
import com.selderia.dynamicmakeup.gpuimage.ReflectUtils;
import com.selderia.jni.FaceDetector;
import com.selderia.jni.FaceInfo;
import com.selderia.makeup.util.faceUtil.MeituTriangulationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceDataManagerTest {

    /**
     * The live try-on: the face found on a camera frame becomes the mesh every camera filter
     * draws, over two triangles that cover the frame.
     */
    @Test
    public void faceOnACameraFrameBecomesTheMeshOverTheFrame() {
        FaceDataManager manager = new FaceDataManager();
        manager.mTextueWidth = 640;
        manager.mTextueHeight = 480;
        FaceDetector.detect(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        manager.setFacePoints(FaceInfo.getFacePoints(0));

        int faceTriangles = MeituTriangulationUtil.generateTriangulation(
                MeituTriangulationUtil.getStandardFacePoints(1, 1)).size();
        assertEquals(2 + faceTriangles, manager.mTriangleCount);
        // Background corner (1, 1) is vertex 4; mask (0, 0) outside the face.
        assertEquals(1f, manager.mPositionBuffer.get(8), 0);
        assertEquals(1f, manager.mBaseTexCoordBuffer.get(9), 0);
        assertEquals(0f, manager.mMaskTexCoordBuffer.get(8), 0);
        // Each face vertex: the frame point scaled to 0..1, the position at 2u - 1, and the same
        // landmark of the standard face on the mask; the stand-in places it where the standard
        // face has it.
        for (int i = 12; i < manager.mTriangleCount * 6; i++) {
            float base = manager.mBaseTexCoordBuffer.get(i);
            assertEquals(2 * base - 1, manager.mPositionBuffer.get(i), 1e-6);
            assertEquals(manager.mMaskTexCoordBuffer.get(i), base, 1e-4);
        }

        manager.setFacePoints(null);
        assertEquals(2, manager.mTriangleCount);
    }

    @Test
    public void secondTextureOfTheLibraryFilterIsFoundByName() {
        MdjNormalBlendFilter filter = new MdjNormalBlendFilter();
        assertEquals(-1, ReflectUtils.getFieldValue(filter, "filterSourceTexture2"));
        assertEquals(0, ReflectUtils.getFieldValue(filter, "filterInputTextureUniform2"));
        assertEquals(0, ReflectUtils.getFieldValue(filter, "filterSecondTextureCoordinateAttribute"));
    }
}
