/*
 * Lightens the first image with a chosen color wherever the second image's alpha is non-zero,
 * using a screen blend on the color premultiplied by that alpha. setColorToReplace stores and
 * uploads the color, and onInitialized uploads the stored value again after onInit has found the
 * uniform.
 */
package com.selderia.makeup.util.MakeupFilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class GPUImageScreenColorBlendFilter extends GPUImageTwoInputFilter {

    /**
     * Computes 1 - (1 - overlay)(1 - base) on all four channels, so for inputs in 0 to 1 the
     * result is never darker than the base. For example, color (1, 0, 0), mask alpha 0.5 and an
     * opaque 0.4 grey base give r = 1 - 0.5 * 0.6 = 0.7, g = b = 0.4, a = 1.
     */
    public static final String SCREEN_COLOR_BLEND_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform lowp vec3 colorToReplace;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main()\n" +
            " {\n" +
            "   lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "   lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "   lowp vec4 whiteColor = vec4(1.0);\n" +
            "   lowp vec4 overlayerNew;\n" +
            "   if(overlayer.a != 0.0) {\n" +
            "      overlayerNew.a = overlayer.a;\n" +
            "      overlayerNew.r = colorToReplace.r * overlayerNew.a;\n" +
            "      overlayerNew.g = colorToReplace.g * overlayerNew.a;\n" +
            "      overlayerNew.b = colorToReplace.b * overlayerNew.a;\n" +
            "      gl_FragColor = whiteColor - ((whiteColor - overlayerNew) * (whiteColor - base));\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    private int mColorToReplaceLocation;
    /**
     * Black by default; black makes the overlay rgb 0, so the screen blend leaves the base rgb
     * unchanged.
     */
    private float[] mColorToReplace = new float[]{0.0f, 0.0f, 0.0f};

    public GPUImageScreenColorBlendFilter() {
        super(SCREEN_COLOR_BLEND_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mColorToReplaceLocation = GLES20.glGetUniformLocation(getProgram(), "colorToReplace");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setColorToReplace(mColorToReplace[0], mColorToReplace[1], mColorToReplace[2]);
    }

    /**
     * 设置要替换的颜色RGB
     *
     * @param redColorToReplace   颜色中红色值(0.0 ~ 1.0)
     * @param greenColorToReplace 颜色中绿色值(0.0 ~ 1.0)
     * @param blueColorToReplace  颜色中蓝色值(0.0 ~ 1.0)
     */
    public void setColorToReplace(float redColorToReplace, float greenColorToReplace,
                                  float blueColorToReplace) {
        // Values outside 0.0 to 1.0 are passed through unchanged to a lowp uniform.
        mColorToReplace = new float[]{redColorToReplace, greenColorToReplace, blueColorToReplace};
        setFloatVec3(mColorToReplaceLocation, mColorToReplace);
    }
}
