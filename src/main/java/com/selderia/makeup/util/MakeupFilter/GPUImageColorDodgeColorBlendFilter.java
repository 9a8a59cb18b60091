/*
 * Tints a base image with one color through a color-dodge blend, applied only where the mask
 * texture's alpha is nonzero. Pixels where the mask alpha is zero keep the base unchanged. The
 * Java side matches the other color blend filters. onInit finds the colorToReplace uniform after
 * the parent builds the program, onInitialized re-sends the stored color, and setColorToReplace
 * stores and uploads a new one.
 */
package com.selderia.makeup.util.MakeupFilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class GPUImageColorDodgeColorBlendFilter extends GPUImageTwoInputFilter {
    /**
     * overlayRGB undoes the premultiply to recover the color and is clamped to 0.99, so 1 -
     * overlayRGB is never zero. step(edge, x) yields 1 when x >= edge, so secondBlendColor (the
     * dodge) is picked only when the weighted sum is no larger than the alpha product. Otherwise
     * firstBlendColor saturates. Example: color 0.5, a 1, opaque base 0.4 gives sum 0.9 <= 1 and
     * 0.4/0.5 = 0.8. Base 0.6 gives sum 1.1 and the result 1.0. Output alpha is forced to 1.
     */
    public static final String COLOR_DODGE_COLOR_BLEND_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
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


            "      lowp vec3 baseOverlayAlphaProduct = vec3(overlayerNew.a * base.a);\n" +
            "      lowp vec3 rightHandProduct = overlayerNew.rgb * (1.0 - base.a) + base.rgb * (1.0 - overlayer.a);\n" +
            "      lowp vec3 firstBlendColor = baseOverlayAlphaProduct + rightHandProduct;\n" +
            "      lowp vec3 overlayRGB = clamp((overlayerNew.rgb / clamp(overlayer.a, 0.01, 1.0)) * step(0.0, overlayerNew.a), 0.0, 0.99);\n" +
            "      lowp vec3 secondBlendColor = (base.rgb * overlayerNew.a) / (1.0 - overlayRGB) + rightHandProduct;\n" +
            "      lowp vec3 colorChoice = step((overlayerNew.rgb * base.a + base.rgb * overlayerNew.a), baseOverlayAlphaProduct);\n" +
            "      gl_FragColor = vec4(mix(firstBlendColor, secondBlendColor, colorChoice), 1.0);\n" +

            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";
    private int mColorToReplaceLocation;
    private float[] mColorToReplace = new float[] {0.0f, 0.0f, 0.0f};

    public GPUImageColorDodgeColorBlendFilter() {
        super(COLOR_DODGE_COLOR_BLEND_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mColorToReplaceLocation = GLES20.glGetUniformLocation(getProgram(), "colorToReplace");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the stored color, because a call made before onInit used location 0.
        setColorToReplace(mColorToReplace[0], mColorToReplace[1], mColorToReplace[2]);
    }

    public void setColorToReplace(final float red, final float green, final float blue) {
        mColorToReplace = new float[] {red, green, blue};
        setFloatVec3(mColorToReplaceLocation, mColorToReplace);
    }

}
