/*
 * Lightens the masked area of a base image toward one uniform color, with a second texture used
 * only for its alpha as the mask. It follows the same pattern as the hard-light filter: the color
 * lives in mColorToReplace, its uniform location is found in onInit, and onInitialized re-sends
 * it.
 */
package com.selderia.makeup.util.MakeupFilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class GPUImageLightenColorBlendFilter extends GPUImageTwoInputFilter {
    /**
     * Takes the component-wise max of base and the alpha-scaled color, alpha included, so the
     * output alpha is the larger of the two. Example: base (0.3, 0.6, 0.2, 1), color (0.8, 0.2,
     * 0.2) and mask alpha 0.5 give overlay (0.4, 0.1, 0.1, 0.5), so the result is (0.4, 0.6, 0.2,
     * 1). A zero mask alpha keeps base.
     */
    public static final String LIGHTEN_COLOR_BLEND_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform lowp vec3 colorToReplace;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main()\n" +
            " {\n" +
            "   lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "   lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "   lowp vec4 overlayerNew;\n" +
            "   if(overlayer.a != 0.0) {\n" +
            "      overlayerNew.a = overlayer.a;\n" +
            "      overlayerNew.r = colorToReplace.r * overlayerNew.a;\n" +
            "      overlayerNew.g = colorToReplace.g * overlayerNew.a;\n" +
            "      overlayerNew.b = colorToReplace.b * overlayerNew.a;\n" +
            "      gl_FragColor = max(base, overlayerNew);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    private float[] mColorToReplace = new float[]{0f, 0f, 0f};
    private int mColorToReplaceLocation;

    public GPUImageLightenColorBlendFilter() {
        super(LIGHTEN_COLOR_BLEND_FRAGMENT_SHADER);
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
     * Set the color to be used for the filter.
     *
     * @param redComponent   Red component of color.
     * @param greenComponent Green component of color.
     * @param blueComponent  Blue component of color.
     */
    public void setColorToReplace(float redComponent, float greenComponent, float blueComponent) {
        mColorToReplace = new float[]{redComponent, greenComponent, blueComponent};

        setFloatVec3(mColorToReplaceLocation, mColorToReplace);
    }
}
