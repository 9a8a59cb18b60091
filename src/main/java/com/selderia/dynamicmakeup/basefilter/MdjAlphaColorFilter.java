/*
 * Adds an alpha float and a colorToReplace vec4 uniform to the face-mesh filter and pushes both on
 * every draw through the setUniformValue hook. Values are kept in fields, so setAlpha and setColor
 * may be called before init; they start at 0.5 and (1, 1, 1, 0). Locations are looked up in onInit
 * and stay -1 until then.
 */
package com.selderia.dynamicmakeup.basefilter;

import android.opengl.GLES20;

/**
 * 带 alpha 和颜色 uniform 的滤镜。
 */
public class MdjAlphaColorFilter extends MDJCameraFilter {

    /**
     * The default shader writes the base sample unchanged, so alpha, colorToReplace and the second
     * sample do not affect its output.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform lowp float alpha;\n" +
            " uniform lowp vec4 colorToReplace; \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "     gl_FragColor = base;\n" +
            " }";

    private int uAlphaLocation = -1;

    private float uAlphaValue;

    private int uColorLocation = -1;

    private float uColorValue[] = new float[4];

    public MdjAlphaColorFilter(String fragmentShaderSource) {
        super(fragmentShaderSource);

        setColor(1, 1, 1, 0);
        setAlpha(0.5f);
    }

    public MdjAlphaColorFilter(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);

        setColor(1, 1, 1, 0);
        setAlpha(0.5f);
    }

    public MdjAlphaColorFilter() {
        this(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit, so getProgram() returns the linked program.
        uColorLocation = GLES20.glGetUniformLocation(getProgram(), "colorToReplace");

        uAlphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
    }

    @Override
    public void setUniformValue() {
        super.setUniformValue();

        // A negative location means onInit has not run yet or the linked program has no active
        // uniform of that name; the uniform is then skipped.
        if (uAlphaLocation >= 0) {
            GLES20.glUniform1f(uAlphaLocation, uAlphaValue);
        }

        if (uColorLocation >= 0) {
            GLES20.glUniform4f(uColorLocation, uColorValue[0], uColorValue[1], uColorValue[2], uColorValue[3]);
        }
    }

    /**
     * Only stores the components; the shader gets them on the next draw.
     */
    public void setColor(float r, float g, float b, float a) {
        uColorValue[0] = r;
        uColorValue[1] = g;
        uColorValue[2] = b;
        uColorValue[3] = a;
    }

    public void setAlpha(float alpha) {
        uAlphaValue = alpha;
    }

}
