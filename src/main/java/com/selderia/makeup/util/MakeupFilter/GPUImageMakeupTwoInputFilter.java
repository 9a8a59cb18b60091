/*
 * Draws a triangulated face mesh in which each triangle of the user's image is placed on screen
 * and paired with the triangle at the same index in a makeup template. As a result, the first
 * texture is sampled at the user's positions and the second at the template's. setMakeupInfo
 * parses the two triangulation strings and stores the image sizes. onOutputSizeChanged then turns
 * them into one interleaved vertex buffer, headed by a full-image background quad, and a
 * sequential index buffer, which onDraw binds in place of the buffers it is passed. setMakeupInfo
 * must run before the first output-size change, because the buffer size and every coordinate come
 * from the parsed triangles and image sizes.
 */
package com.selderia.makeup.util.MakeupFilter;

import android.opengl.GLES20;

import com.selderia.dynamicmakeup.gpuimage.ReflectUtils;
import com.selderia.makeup.beans.makeupMask.TriangleEntity;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * 双输入滤镜，按三角化网格把美妆模板图像映射到我的图像上绘制
 */
public class GPUImageMakeupTwoInputFilter extends GPUImageTwoInputFilter {

    /**
     * Passes position through unchanged, because onOutputSizeChanged already writes clip-space
     * coordinates, and forwards both texture coordinate sets to the fragment stage.
     */
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +//顶点坐标
            "attribute vec2 inputTextureCoordinate;\n" +
            "attribute vec2 inputTextureCoordinate2;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "void main()\n" +
            "{\n" +
            "   gl_Position = position;\n" +
            "   textureCoordinate = inputTextureCoordinate;\n" +
            "   textureCoordinate2 = inputTextureCoordinate2;\n" +
            "}\n";

    /**
     * The default fragment shader writes the first texture's sample as is; the constructor that
     * takes a shader lets a subclass replace it while keeping this vertex layout.
     */
    public static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main()\n" +
            "{\n" +
            "  lowp vec4 base = texture2D( inputImageTexture, textureCoordinate );\n" +
            "  lowp vec4 overlayer = texture2D( inputImageTexture2, textureCoordinate2 );\n" +
            "  gl_FragColor = base;\n" +
            "}\n";

    /**
     * Attribute locations are looked up in onInit, and onDraw points each of them at a different
     * offset in the same interleaved buffer.
     */
    private int mPositionLocation;
    // image 1
    private int mBaseTexCoordLocation;
    // image 2
    private int mMaskTexCoordLocation;

    /******************** 美妆模板对象中的关键信息 **********************/
    // 模板图像/我的图像宽度，高度
    private int mModelImageWidth, mModelImageHeight, mMyImageWidth, mMyImageHeight;
    //模板三角化后的字符串
    private String mModelTriangulationString;
    // 我的三角化后的字符串
    private String mMyTriangulationString;
    /**
     * Parsed from the strings; index jj in both lists must refer to the same triangle, and the
     * lists are only paired when their sizes match.
     */
    private List<TriangleEntity> mModelTriangulation;
    private List<TriangleEntity> mMyTriangulation;

    /**
     * Triangle indices to leave out of the mesh; contains() is called for every index when both
     * lists have equal size, so the set must be non-null by then.
     */
    private Set<Integer> mBlankTriangleIndexs;

    /******************** 顶点坐标数组 **********************/
    //要绘制的三角形的个数
    private int mTriangleCount;

    //顶点缓存
    private FloatBuffer mVertices;
    /** 顶点绘制顺序 */
    private ShortBuffer mIndices;

    public GPUImageMakeupTwoInputFilter() {
        this(FRAGMENT_SHADER);
    }

    public GPUImageMakeupTwoInputFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mPositionLocation = GLES20.glGetAttribLocation(getProgram(), "position");
        mBaseTexCoordLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate");
        mMaskTexCoordLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
    }

    /**
     * Re-parses the stored strings and sizes, which also sets mTriangleCount back to 0, so nothing
     * is drawn until the next output-size change rebuilds the buffers.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        setMakeupInfo(mModelTriangulationString, mMyTriangulationString,
                mBlankTriangleIndexs, mModelImageWidth, mModelImageHeight, mMyImageWidth, mMyImageHeight);
    }

    /**
     * The cubeBuffer and textureBuffer arguments are ignored: geometry and both texture coordinate
     * sets come from mVertices, and mIndices decides what is drawn.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(getProgram());
        // Runs after glUseProgram so that queued uniform setters act on this program.
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return;
        }
        // Each vertex is 7 floats (28 bytes): x, y, z at float 0, first-image u, v at float 3 and
        // template u, v at float 5; the buffer position sets where each attribute starts.
        mVertices.position(0);
        GLES20.glVertexAttribPointer(mPositionLocation, 3, GLES20.GL_FLOAT, false, 7 * 4, mVertices);
        mVertices.position(3);
        GLES20.glVertexAttribPointer(mBaseTexCoordLocation, 2, GLES20.GL_FLOAT, false, 7 * 4, mVertices);
        mVertices.position(5);
        GLES20.glVertexAttribPointer(mMaskTexCoordLocation, 2, GLES20.GL_FLOAT, false, 7 * 4, mVertices);
        GLES20.glEnableVertexAttribArray(mPositionLocation);
        GLES20.glEnableVertexAttribArray(mBaseTexCoordLocation);
        GLES20.glEnableVertexAttribArray(mMaskTexCoordLocation);
        // With -1 nothing is bound here, and the first sampler reads whatever texture unit 0
        // already holds.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(getUniformTexture(), 0);
        }

        // Enables the parent's own second-coordinate attribute, whose location is read from its
        // private field by name.
        GLES20.glEnableVertexAttribArray((Integer) ReflectUtils.getFieldValue(this, "filterSecondTextureCoordinateAttribute"));

        // 设置第二个渲染的纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        // The second input is sampled from texture unit 3, which must match the value passed to
        // filterInputTextureUniform2.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (Integer) ReflectUtils.getFieldValue(this, "filterSourceTexture2"));
        GLES20.glUniform1i((Integer) ReflectUtils.getFieldValue(this, "filterInputTextureUniform2"), 3);

        // Indices are unsigned shorts, so the largest index, 3 * mTriangleCount - 1, must stay
        // below 65536, which allows at most 21845 triangles including the background pair.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mTriangleCount * 3, GLES20.GL_UNSIGNED_SHORT, mIndices);

        GLES20.glDisableVertexAttribArray(mPositionLocation);
        GLES20.glDisableVertexAttribArray(mBaseTexCoordLocation);
        GLES20.glDisableVertexAttribArray(mMaskTexCoordLocation);
        // Unbinds only the active unit, which at this point is texture unit 3.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Stores the sizes and parses both triangulations but builds no buffers and sets
     * mTriangleCount to 0, so nothing is drawn until onOutputSizeChanged runs again.
     */
    public void setMakeupInfo(String modelTriangulationString, String myTriangulationString,
                              Set<Integer> blankTriangleIndexs,
                              int modelImageWidth, int modelImageHeight, int myImageWidth, int myImageHeight) {
        this.mModelImageWidth = modelImageWidth;
        this.mModelImageHeight = modelImageHeight;
        this.mMyImageWidth = myImageWidth;
        this.mMyImageHeight = myImageHeight;

        // 读取三角化信息
        mModelTriangulationString = modelTriangulationString;
        mMyTriangulationString = myTriangulationString;
        mModelTriangulation = DoublePointUtil.trianglesFromString(mModelTriangulationString);
        mMyTriangulation = DoublePointUtil.trianglesFromString(mMyTriangulationString);

        mBlankTriangleIndexs = blankTriangleIndexs;
        mTriangleCount = 0;
    }

    /**
     * Rebuilds both buffers for the new output size from the parsed triangles and image sizes, so
     * setMakeupInfo must already have run and the user image sizes must be non-zero.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        // Reserves room for the two background triangles plus every user triangle, at 3 vertices
        // of 7 four-byte floats each; skipped triangles leave the tail unused.
        mVertices = ByteBuffer.allocateDirect((2 + mMyTriangulation.size()) * 3 * 7 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Cover fit: the larger ratio makes the image fill the output in both directions and
        // overflow in one. For example, output 1080x1920 and image 720x1080 give scale = max(1.5,
        // 1.778) = 1.778 and a new size of 1280x1920, so scaleX = 1.185, scaleY = 1.0, and the
        // parts beyond ±1 in x are clipped.
        float scale = Math.max((float) getOutputWidth() / mMyImageWidth, (float) getOutputHeight() / mMyImageHeight);
        int newWidth = Math.round(mMyImageWidth * scale);
        int newHeight = Math.round(mMyImageHeight * scale);

        float scaleX = (float) newWidth / getOutputWidth();//新图片宽度是openGL绘图框宽度的几倍
        float scaleY = (float) newHeight / getOutputHeight(); //新图片高度是openGL绘图框高度的几倍

        // The first six vertices are two triangles with corners at ±scaleX and ±scaleY
        // (±1.778 and ±1 in the example above). Base v is 0 at the top, and every mask coordinate
        // is 0.
        mVertices.put(-1.0f * scaleX);
        mVertices.put(1.0f * scaleY);
        mVertices.put(0.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);

        mVertices.put(-1.0f * scaleX);
        mVertices.put(-1.0f * scaleY);
        mVertices.put(0.0f);
        mVertices.put(0.0f);
        mVertices.put(1.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);

        mVertices.put(1.0f * scaleX);
        mVertices.put(-1.0f * scaleY);
        mVertices.put(0.0f);
        mVertices.put(1.0f);
        mVertices.put(1.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);

        mVertices.put(-1.0f * scaleX);
        mVertices.put(1.0f * scaleY);
        mVertices.put(0.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);

        mVertices.put(1.0f * scaleX);
        mVertices.put(-1.0f * scaleY);
        mVertices.put(0.0f);
        mVertices.put(1.0f);
        mVertices.put(1.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);

        mVertices.put(1.0f * scaleX);
        mVertices.put(1.0f * scaleY);
        mVertices.put(0.0f);
        mVertices.put(1.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);
        mVertices.put(0.0f);

        // The background quad's two triangles come first and are drawn even when no mesh triangle
        // is added.
        mTriangleCount = 0;
        mTriangleCount = mTriangleCount + 2;
        // When the two triangulations differ in size, no pairs are formed and only the background
        // quad is drawn.
        if (mModelTriangulation.size() == mMyTriangulation.size()) {
            for (int jj = 0; jj < mMyTriangulation.size(); jj++) {

                // A skipped triangle writes no vertices, so the buffer stays packed and the
                // sequential indices built below still line up.
                if (mBlankTriangleIndexs.contains(jj)) {
                    continue;
                }

                TriangleEntity movePathTriangle = mModelTriangulation.get(jj);
                TriangleEntity curImageTriangle = mMyTriangulation.get(jj);

                // Maps pixel x in [0, width] to [-scaleX, scaleX] and flips y so row 0 is at
                // the top, lining up with the background quad; e.g. x = width gives scaleX and x
                // = width/2 gives 0.
                double pxA = (curImageTriangle.getA().getX() - mMyImageWidth / 2d) * scaleX / mMyImageWidth * 2;
                // For example, with height 1080 and scaleY 1.0, y = 0 gives 1.0 (the top) and y =
                // 1080 gives -1.0.
                double pyA = -(curImageTriangle.getA().getY() - mMyImageHeight / 2d) * scaleY / mMyImageHeight * 2;
                mVertices.put((float) pxA);
                mVertices.put((float) pyA);
                mVertices.put(0.0f);
                // 我的图像
                mVertices.put((float) (curImageTriangle.getA().getX() / mMyImageWidth));
                mVertices.put((float) (curImageTriangle.getA().getY() / mMyImageHeight));
                // 美妆模板图像
                mVertices.put((float) (movePathTriangle.getA().getX() / mModelImageWidth));
                mVertices.put((float) (movePathTriangle.getA().getY() / mModelImageHeight));

                double pxB = (curImageTriangle.getB().getX() - mMyImageWidth / 2d) * scaleX / mMyImageWidth * 2;
                double pyB = -(curImageTriangle.getB().getY() - mMyImageHeight / 2d) * scaleY / mMyImageHeight * 2;
                mVertices.put((float) pxB);
                mVertices.put((float) pyB);
                mVertices.put(0.0f);
                // 我的图像
                mVertices.put((float) (curImageTriangle.getB().getX() / mMyImageWidth));
                mVertices.put((float) (curImageTriangle.getB().getY() / mMyImageHeight));
                // 美妆模板图像
                mVertices.put((float) (movePathTriangle.getB().getX() / mModelImageWidth));
                mVertices.put((float) (movePathTriangle.getB().getY() / mModelImageHeight));

                double pxC = (curImageTriangle.getC().getX() - mMyImageWidth / 2d) * scaleX / mMyImageWidth * 2;
                double pyC = -(curImageTriangle.getC().getY() - mMyImageHeight / 2d) * scaleY / mMyImageHeight * 2;
                mVertices.put((float) pxC);
                mVertices.put((float) pyC);
                mVertices.put(0.0f);
                // 我的图像
                mVertices.put((float) (curImageTriangle.getC().getX() / mMyImageWidth));
                mVertices.put((float) (curImageTriangle.getC().getY() / mMyImageHeight));

                // 美妆模板图像
                mVertices.put((float) (movePathTriangle.getC().getX() / mModelImageWidth));
                mVertices.put((float) (movePathTriangle.getC().getY() / mModelImageHeight));

                // Counted only after all three vertices are written, which keeps mTriangleCount
                // equal to the number of written vertices divided by 3.
                mTriangleCount++;
            }
        }

        // Rewinds so that onDraw's first glVertexAttribPointer starts from the first float.
        mVertices.position(0);

        // Two bytes per index; triangle jj uses vertices 3jj, 3jj+1 and 3jj+2 because no vertex is
        // shared between triangles.
        mIndices = ByteBuffer.allocateDirect(mTriangleCount * 3 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int jj = 0; jj < mTriangleCount; jj++) {
            mIndices.put((short) (jj * 3));
            mIndices.put((short) (jj * 3 + 1));
            mIndices.put((short) (jj * 3 + 2));
        }
        mIndices.position(0);
    }
}
