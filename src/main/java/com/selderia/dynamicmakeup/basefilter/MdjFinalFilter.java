/*
 * Final pass of the face-mesh pipeline: a skin-smoothing, whitening and tinting shader over the
 * base texture, drawn with a matrix that rotates and zooms the frame to fill the output. Each
 * onDraw locks the shared FaceDataManager and runs queued tasks, then onDrawArraysPre builds the
 * matrix from the manager's texture size, output size and rotate code and pushes the beauty,
 * white, step and light uniforms. Attribute pointers are bound once per init, the mesh is drawn,
 * and glFinish waits for the GPU before the lock is cleared. Setters only store values, which take
 * effect on the next draw.
 */
package com.selderia.dynamicmakeup.basefilter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.selderia.dynamicmakeup.gpuimage.ReflectUtils;

import java.nio.FloatBuffer;

public class MdjFinalFilter extends MDJCameraFilter {

    /**
     * Only position and the first coordinate reach the fragment stage; inputTextureCoordinate2 is
     * declared but not read.
     */
    private static final String vertexShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;" +
            "varying vec2 textureCoordinate;\n" +
            "uniform mat4 u_Matrix;" +
            "void main(){\n" +
            "gl_Position = u_Matrix*position;\n" +
            "textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Smoothing reads green only. The 21 taps are weighted 20 at the centre, 1 for the twelve
     * outer taps and 2 for the eight inner taps, which sum to 48, so dividing by 48 gives a
     * weighted mean. hardLight pushes values away from 0.5 (0.25 becomes 0.125, 0.75 becomes
     * 0.875) and is applied five times to the high-pass. The blend weight is luminance to the
     * power params. Whitening maps c to ((1-(1-c)^2)*white + c)/(1+white), so c = 0.5 with white
     * 1.5 gives 0.65 and white 0 leaves c unchanged; lightColor then scales each channel.
     */
    private static final String fragmentShader = "precision mediump float;\n" +
            "varying mediump vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec2 singleStepOffset;\n" +
            "uniform mediump float params;\n" +
            "uniform mediump float white;\n" +
            "uniform lowp vec3 lightColor;\n" +
            "const highp vec3 W = vec3(0.299,0.587,0.114);\n" +
            "float hardLight(float color)\n" +
            "{\n" +
            "if(color <= 0.5)\n" +
            "color = color * color * 2.0;\n" +
            "else\n" +
            "color = 1.0 - ((1.0 - color)*(1.0 - color) * 2.0);\n" +
            "return color;\n" +
            "}\n" +
            "void main(){\n" +
            "vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "float sampleColor = centralColor.g * 20.0;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(0.0, -10.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(0.0, 10.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(-10.0, 0.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(10.0, 0.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(5.0, -8.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(5.0, 8.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(-5.0, 8.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(-5.0, -8.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(8.0, -5.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(8.0, 5.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(-8.0, 5.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(-8.0, -5.0)).g;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(0.0, -6.0)).g * 2.0;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(0.0, 6.0)).g * 2.0;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(6.0, 0.0)).g * 2.0;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(-6.0, 0.0)).g * 2.0;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(-4.0, -4.0)).g * 2.0;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(-4.0, 4.0)).g * 2.0;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(4.0, -4.0)).g * 2.0;\n" +
            "sampleColor += texture2D(inputImageTexture, textureCoordinate.xy+singleStepOffset*vec2(4.0, 4.0)).g * 2.0;\n" +
            "sampleColor = sampleColor / 48.0;\n" +
            "float highPass = centralColor.g - sampleColor + 0.5;\n" +
            "highPass = hardLight(highPass);\n" +
            "highPass = hardLight(highPass);\n" +
            "highPass = hardLight(highPass);\n" +
            "highPass = hardLight(highPass);\n" +
            "highPass = hardLight(highPass);\n" +
            "float luminance = dot(centralColor, W);\n" +
            "float alpha = pow(luminance, params);\n" +
            "vec3 smoothColor = centralColor + (centralColor-vec3(highPass))*alpha*0.1;\n" +
            "gl_FragColor = vec4(mix(smoothColor.rgb, max(smoothColor, centralColor), alpha), 1.0);\n" +
            "gl_FragColor.rgb = ((1.0 - (1.0-gl_FragColor.rgb)*(1.0-gl_FragColor.rgb))*white+gl_FragColor.rgb)/(1.0+white);" +
            "gl_FragColor.rgb = gl_FragColor.rgb * lightColor;" +
            "}\n";
    /**
     * Two triangles covering clip space from -1 to 1, at two floats per vertex.
     */
    private static final float position[] = {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f,};

    /**
     * Paired with position vertex by vertex, with the clip-space top (y = 1) mapped to t = 0.
     */
    private static final float texture[] = {
            0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f,
            0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f
    };

    /**
     * Sine and cosine of 0, 90, 180 and 270 degrees, in that order.
     */
    private static final float sin[] = {0.0f, 1.0f, 0.0f, -1.0f};
    private static final float cos[] = {1.0f, 0.0f, -1.0f, 0.0f};

    /**
     * Filled in onInit from the linked program.
     */
    private int mParamsLocation;
    private int mWhiteLocation;
    private int mSingleStepLocation;
    private int uMatrixLocation;
    private int mLightColorLocation;

    private float mWhiteValue = 1.5f;
    private LightingEffect mLightingEffect = LightingEffect.NORMAL;
    private float mParamsValue = 0.5f;
    /**
     * Overwritten in every onDrawArraysPre from the texture size.
     */
    private float mSingleStepValue[] = {0.016f, 0.009f};
    private float uMatrixValue[] = new float[16];

    /**
     * This class has its own firstRun, separate from the one in MDJCameraFilter, and both onInit
     * and onDraw here use this one.
     */
    boolean firstRun = true;

    /**
     * Scratch space for rotateM: elements 0 to 15 hold the rotation and 16 to 31 the product. All
     * instances share it, so rotateM locks on it.
     */
    public static float[] sTemp = new float[32];

    public MdjFinalFilter() {
        super(vertexShader, fragmentShader);
    }


    @Override
    public void onInit() {
        super.onInit();
        mSingleStepLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        mParamsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        mWhiteLocation = GLES20.glGetUniformLocation(getProgram(), "white");
        uMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "u_Matrix");
        mLightColorLocation = GLES20.glGetUniformLocation(getProgram(), "lightColor");
        firstRun = true;
    }

    @Override
    protected void onDrawArraysPre() {

        // This is float division, so a zero output size gives Infinity or NaN rather than an
        // exception.
        float ratiox = (float) mDataManager.mTextueWidth / mDataManager.mOutputWidth;
        float ratioy = (float) mDataManager.mTextueHeight / mDataManager.mOutputHeight;

        int rotation = mDataManager.rotate;
        Matrix.setIdentityM(uMatrixValue, 0);
        float ratiox1 = 1.0f;
        float ratioy1 = 1.0f;

        // The smaller ratio takes the quotient as its scale, so one factor is 1 and the other is
        // at least 1. For example, a 1280x720 texture into a 1080x1920 output gives ratiox of
        // about 1.185 and ratioy of 0.375, so ratioy1 is about 3.16 and ratiox1 is 1.
        if (ratiox < ratioy) {
            ratiox1 = ratioy / ratiox;
        } else {
            ratioy1 = ratiox / ratioy;
        }

        // rotation: 0 = normal, 1 = 90°, 3 = 270°, otherwise 180°
        if (rotation == 1) {
            // scaleM multiplies on the right, so the scale acts before the rotation, and in every
            // branch screen x gets the larger factor. In the example, rotation 1 scales by (1,
            // 3.16) and then turns, while rotation 0 scales by (3.16, 1) directly; a z scale of 0
            // flattens depth.
            Matrix.rotateM(uMatrixValue, 0, 90, 0.0f, 0.0f, 1.0f);
            Matrix.scaleM(uMatrixValue, 0, ratiox1, ratioy1, 0.0f);
        } else if (rotation == 3) {
            Matrix.rotateM(uMatrixValue, 0, -90, 0.0f, 0.0f, 1.0f);
            // The negative y factor adds a mirror on top of the -90 degree turn.
            Matrix.scaleM(uMatrixValue, 0, ratiox1, -ratioy1, 0.0f);
        } else if (rotation == 0) {
            // A 0 degree turn leaves the identity, so only the scale applies.
            Matrix.rotateM(uMatrixValue, 0, 0, 0.0f, 0.0f, 1.0f);
            Matrix.scaleM(uMatrixValue, 0, ratioy1, ratiox1, 0.0f);
        } else {
            Matrix.rotateM(uMatrixValue, 0, 180, 0.0f, 0.0f, 1.0f);
            Matrix.scaleM(uMatrixValue, 0, ratioy1, ratiox1, 0.0f);
        }

        // Must run before glUniform2fv below so the step matches this frame's texture. A width of
        // 720 gives about 0.00278, which puts a tap at 10 steps 20 texels away.
        setSingleStepValue(mDataManager.mTextueWidth, mDataManager.mTextueHeight);
        GLES20.glUniform1f(mParamsLocation, mParamsValue);
        GLES20.glUniform1f(mWhiteLocation, mWhiteValue);
        GLES20.glUniform2fv(mSingleStepLocation, 1, FloatBuffer.wrap(mSingleStepValue));
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, uMatrixValue, 0);
        GLES20.glUniform3f(mLightColorLocation, mLightingEffect.red, mLightingEffect.green, mLightingEffect.blue);
    }

    /**
     * Gives the same result as Matrix.rotateM: it builds the rotation in sTemp, multiplies m by it
     * on the right into the second half, then copies the 16 values back into m at mOffset.
     */
    public static void rotateM(float[] m, int mOffset,
                               float a, float x, float y, float z) {
        synchronized (sTemp) {
            Matrix.setRotateM(sTemp, 0, a, x, y, z);
            Matrix.multiplyMM(sTemp, 16, m, mOffset, sTemp, 0);
            System.arraycopy(sTemp, 16, m, mOffset, 16);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

        mDataManager.lock = true;

        GLES20.glUseProgram(getProgram());
        runPendingOnDrawTasks();

        // Uniforms are pushed before the isInitialized check, so the manager's sizes and rotate
        // code are read on every draw.
        onDrawArraysPre();

        if (isInitialized()) {
            // Binds only the position and base-coordinate attributes, because the vertex shader
            // reads no second coordinate.
            if (firstRun) {
                firstRun = false;
                mDataManager.mPositionBuffer.position(0);
                GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false,
                        0, mDataManager.mPositionBuffer);
                GLES20.glEnableVertexAttribArray(getAttribPosition());

                mDataManager.mBaseTexCoordBuffer.position(0);
                GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0,
                        mDataManager.mBaseTexCoordBuffer);
                GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());
            }

            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(getUniformTexture(), 0);
            }
            // The second input is still bound to unit 3 although this fragment shader has no
            // inputImageTexture2; OpenGL ES ignores glUniform1i at location -1.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (Integer) ReflectUtils.getFieldValue(this, "filterSourceTexture2"));
            GLES20.glUniform1i((Integer) ReflectUtils.getFieldValue(this, "filterInputTextureUniform2"), 3);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mDataManager.mTriangleCount * 3);
            // Blocks until the GPU has finished this draw, so the frame is complete before the
            // lock is cleared.
            GLES20.glFinish();
        }

        mDataManager.lock = false;
    }

    /**
     * Becomes the params exponent, so the blend weight is luminance^level. A luminance of 0.25
     * gives 0.5 at level 0.5 and 0.0625 at level 2.
     */
    public void setBeautyLevel(final float level) {
        mParamsValue = level;
    }

    /**
     * Strength of the whitening curve; 0 leaves colours unchanged.
     */
    public void setWhiteLevel(final float level) {
        mWhiteValue = level;
    }

    /**
     * Light that tints the whole picture; each channel is multiplied by the effect's factor. The
     * new light applies on the next draw.
     */
    public void setColor(LightingEffect effect) {
        mLightingEffect = effect;
    }

    /**
     * Per-channel factors multiplied into the final colour; WARM turns white (1, 1, 1) into (1,
     * 0.93, 0.82).
     */
    public enum LightingEffect {
        NORMAL(1.0f, 1.0f, 1.0f), WARM(1.0f, 0.93f, 0.82f), COLD(0.86f, 0.94f, 1.0f);

        final float red, green, blue;

        LightingEffect(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }
    }

    /**
     * One step spans two texels, because texture coordinates run from 0 to 1 across the width; a
     * zero size gives an infinite step.
     */
    private void setSingleStepValue(float width, float height) {
        mSingleStepValue[0] = 2.f / width;
        mSingleStepValue[1] = 2.f / height;
    }
}
