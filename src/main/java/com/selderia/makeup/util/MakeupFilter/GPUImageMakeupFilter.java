/*
 * Warps an input texture onto the output by drawing a triangle mesh whose vertices sit at
 * destination-image positions and sample matching source-image positions, optionally over a
 * full-image background quad. setMakeupInfo parses the source and destination triangulation
 * strings and stores the image sizes. onOutputSizeChanged turns these into an interleaved vertex
 * buffer and an index buffer fitted to the output, and onDraw feeds them to a pass-through shader.
 * Call order matters: setMakeupInfo must run before onOutputSizeChanged, which dereferences the
 * parsed lists, and that must run before onDraw, which reads mVertices and mIndices. The
 * cubeBuffer and textureBuffer given to onDraw are not used.
 */
package com.selderia.makeup.util.MakeupFilter;

import android.opengl.GLES20;

import com.selderia.makeup.beans.makeupMask.TriangleEntity;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 美妆渲染
 */
public class GPUImageMakeupFilter extends GPUImageFilter {
    /**
     * Positions arrive already in clip space, so no matrix is applied.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "   gl_Position = position;\n" +
            "   textureCoordinate = inputTextureCoordinate;\n" +
            "}\n";

    public static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "  lowp vec4 base = texture2D( inputImageTexture, textureCoordinate );\n" +
            "  gl_FragColor = base;\n" +
            "}\n";

    // attribute index
    private int mPositionLocation;
    private int mBaseTexCoordLocation;

    // 输入渲染纹理大小
    private int mSrcImageWidth, mSrcImageHeight;
    // 美妆渲染的目标纹理大小
    private int mDstImageWidth, mDstImageHeight;
    // 美妆三角网格坐标
    private String mSrcTriangulationString, mDstTriangulationString;
    // 美妆三角网格数据
    private List<TriangleEntity> mSrcTriangulation, mDstTriangulation;
    // 美妆是否需要填充背景
    private boolean mIsNeedBackground;
    // 美妆空白三角形
    private Set<Integer> mBlankTriangleIndexs;


    // 顶点坐标
    private FloatBuffer mVertices;
    // 顶点索引
    private ShortBuffer mIndices;
    // 三角形数量
    private int mTriangleCount;

    public GPUImageMakeupFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mPositionLocation = GLES20.glGetAttribLocation(getProgram(), "position");
        mBaseTexCoordLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-parses the stored strings, which also resets mTriangleCount to zero until the next
        // onOutputSizeChanged rebuilds the mesh.
        setMakeupInfo(mSrcTriangulationString, mDstTriangulationString, mBlankTriangleIndexs, mSrcImageWidth, mSrcImageHeight, mDstImageWidth, mDstImageHeight, mIsNeedBackground);
    }

    @Override
    public void onDraw(final int textureId, FloatBuffer cubeBuffer,
                       FloatBuffer textureBuffer) {
        GLES20.glUseProgram(getProgram());
        // Runs tasks queued through the base class before drawing; if the filter is not yet
        // initialized, nothing is drawn.
        runPendingOnDrawTasks();
        if (!isInitialized()) return;

        // Each vertex is 5 floats (x, y, z, u, v), a 20-byte stride. The buffer position selects
        // the starting float, 0 for position and 3 for the texture coordinate, and GL reads from
        // that position when the pointer is set.
        mVertices.position(0);
        GLES20.glVertexAttribPointer(mPositionLocation, 3, GLES20.GL_FLOAT, false, 5 * 4, mVertices);

        mVertices.position(3);
        GLES20.glVertexAttribPointer(mBaseTexCoordLocation, 2, GLES20.GL_FLOAT, false, 5 * 4, mVertices);

        GLES20.glEnableVertexAttribArray(mPositionLocation);
        GLES20.glEnableVertexAttribArray(mBaseTexCoordLocation);

        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(getUniformTexture(), 0);
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Indices are sequential, so this draws mTriangleCount separate triangles, with the
        // background first when present.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mTriangleCount * 3, GLES20.GL_UNSIGNED_SHORT, mIndices);

        GLES20.glDisableVertexAttribArray(mPositionLocation);
        GLES20.glDisableVertexAttribArray(mBaseTexCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Only stores and parses. The vertex data is built later in onOutputSizeChanged, so new info
     * shows up only after the output size is set again.
     */
    public void setMakeupInfo(String srcTriangulationString, String dstTriangulationString,
                              Set<Integer> blankTriangleIndexs,
                              int srcImageWidth, int srcImageHeight, int dstImageWidth, int dstImageHeight,
                              boolean isNeedBackground) {
        mSrcImageWidth = srcImageWidth;
        mSrcImageHeight = srcImageHeight;
        mDstImageWidth = dstImageWidth;
        mDstImageHeight = dstImageHeight;
        mSrcTriangulationString = srcTriangulationString;
        mDstTriangulationString = dstTriangulationString;
        mSrcTriangulation = DoublePointUtil.trianglesFromString(mSrcTriangulationString);
        mDstTriangulation = DoublePointUtil.trianglesFromString(mDstTriangulationString);
        mIsNeedBackground = isNeedBackground;
        mBlankTriangleIndexs = blankTriangleIndexs;
        mTriangleCount = 0;
    }


    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);

        // Capacity covers the worst case: 3 vertices per mesh triangle plus 6 for the background,
        // each 5 floats of 4 bytes. Skipped triangles leave the tail unused.
        mVertices = ByteBuffer.allocateDirect((3 * mSrcTriangulation.size() + 6)* 5 * 4)   // (三角形数量 + 背景2个) * 3个顶点 * 5个float * 4字节
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Cover fit: the destination image is scaled by the larger ratio, so it fills the output
        // and overflows on one axis. Example: output 1080×1920 and destination 720×960 give ratios
        // 1.5 and 2.0, so the scale is 2.0 and the display size is 1440×1920.
        float contentScale = Math.max((float) getOutputWidth() / mDstImageWidth, (float) getOutputHeight() / mDstImageHeight);

        int dispayImageWidth = Math.round(mDstImageWidth * contentScale);
        int dispayImageHeight = Math.round(mDstImageHeight * contentScale);

        // 输出尺寸与显示尺寸的比例
        float widthScale = (float) getOutputWidth() / dispayImageWidth;
        // Continuing the example, widthScale is 1080/1440 = 0.75 and heightScale is 1.0. The image
        // therefore spans x from −1.333 to 1.333 and is cropped left and right, while y spans
        // exactly −1 to 1.
        float heightScale = (float) getOutputHeight() / dispayImageHeight;

        // Target image bounds in clip space: ±1 divided by the output-to-display ratio.
        float dstImageLeft = -1.0f / widthScale;
        float dstImageRight = 1.0f / widthScale;
        float dstImageBottom = -1.0f / heightScale;
        float dstImageTop = 1.0f / heightScale;

        // Texture coordinates use a top-left origin, so v = 0 is the image top and pairs with the
        // clip-space top.
        float srcImageLeft = 0;
        float srcImageRight = 1;
        float srcImageBottom = 1;
        float srcImageTop = 0;

        mTriangleCount = 0;
        // Two triangles cover the whole destination rectangle and sample the whole source texture,
        // written as six independent vertices.
        if (mIsNeedBackground) {
            // 顶点坐标
            mVertices.put(dstImageLeft);
            mVertices.put(dstImageTop);
            mVertices.put(0f);
            mVertices.put(srcImageLeft);
            mVertices.put(srcImageTop);

            mVertices.put(dstImageLeft);
            mVertices.put(dstImageBottom);
            mVertices.put(0f);
            mVertices.put(srcImageLeft);
            mVertices.put(srcImageBottom);

            mVertices.put(dstImageRight);
            mVertices.put(dstImageBottom);
            mVertices.put(0f);
            mVertices.put(srcImageRight);
            mVertices.put(srcImageBottom);

            mVertices.put(dstImageLeft);
            mVertices.put(dstImageTop);
            mVertices.put(0f);
            mVertices.put(srcImageLeft);
            mVertices.put(srcImageTop);

            mVertices.put(dstImageRight);
            mVertices.put(dstImageBottom);
            mVertices.put(0f);
            mVertices.put(srcImageRight);
            mVertices.put(srcImageBottom);

            mVertices.put(dstImageRight);
            mVertices.put(dstImageTop);
            mVertices.put(0f);
            mVertices.put(srcImageRight);
            mVertices.put(srcImageTop);

            mTriangleCount = 2;
        }
        // Triangles are paired by index. If the two lists differ in length, no mesh triangles are
        // added and only the background, if enabled, is drawn.
        if (mSrcTriangulation.size() == mDstTriangulation.size()) {
            for (int i = 0; i < mSrcTriangulation.size(); i++) {

                TriangleEntity srcTriangle = mSrcTriangulation.get(i);
                TriangleEntity dstTriangle = mDstTriangulation.get(i);
                // Indices in mBlankTriangleIndexs refer to positions in the triangulation lists,
                // so skipping one does not shift the pairing.
                if (mBlankTriangleIndexs != null && mBlankTriangleIndexs.contains(i)) continue;
                // With a background, triangles equal by TriangleEntity.equals are dropped and
                // their area is left to the background quad.
                if (mIsNeedBackground && mIsNeedBackground && srcTriangle.equals(dstTriangle))
                    continue;

                // Maps a destination pixel to clip space: center it on the image, divide by the
                // display ratio, normalize to ±1, and negate y because pixel y grows downward. In
                // the example above, x = 0 maps to (−360)/0.75/720·2 = −1.333, the left edge, and
                // y = 0 maps to +1, the top.
                mVertices.put((float) ((dstTriangle.getA().getX() - mDstImageWidth / 2.0) / widthScale / mDstImageWidth * 2f));
                mVertices.put(-(float) ((dstTriangle.getA().getY() - mDstImageHeight / 2.0) / heightScale / mDstImageHeight * 2f));
                mVertices.put(0f);
                // Source pixels become 0..1 texture coordinates by dividing by the source size,
                // with no y flip.
                mVertices.put((float) (srcTriangle.getA().getX() / mSrcImageWidth));
                mVertices.put((float) (srcTriangle.getA().getY() / mSrcImageHeight));

                mVertices.put((float) ((dstTriangle.getB().getX() - mDstImageWidth / 2.0) / widthScale / mDstImageWidth * 2f));
                mVertices.put(-(float) ((dstTriangle.getB().getY() - mDstImageHeight / 2.0) / heightScale / mDstImageHeight * 2f));
                mVertices.put(0f);
                mVertices.put((float) (srcTriangle.getB().getX() / mSrcImageWidth));
                mVertices.put((float) (srcTriangle.getB().getY() / mSrcImageHeight));

                mVertices.put((float) ((dstTriangle.getC().getX() - mDstImageWidth / 2.0) / widthScale / mDstImageWidth * 2f));
                mVertices.put(-(float) ((dstTriangle.getC().getY() - mDstImageHeight / 2.0) / heightScale / mDstImageHeight * 2f));
                mVertices.put(0f);
                mVertices.put((float) (srcTriangle.getC().getX() / mSrcImageWidth));
                mVertices.put((float) (srcTriangle.getC().getY() / mSrcImageHeight));

                mTriangleCount++;
            }
        }
        mVertices.position(0);

        // Uses two bytes per index and three indices per triangle actually written. Vertices are
        // not shared, so triangle i uses vertices 3i to 3i+2. Read as unsigned shorts, the indices
        // can address at most 65,536 vertices.
        mIndices = ByteBuffer.allocateDirect(mTriangleCount * 3 * 2)    // 顶点数量 * index * short
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
        for (int i = 0; i < mTriangleCount; i++) {
            mIndices.put((short) (3 * i + 0));
            mIndices.put((short) (3 * i + 1));
            mIndices.put((short) (3 * i + 2));

        }
        // glDrawElements reads indices from the buffer's current position, so the buffer must be
        // rewound after filling.
        mIndices.position(0);
    }
}
