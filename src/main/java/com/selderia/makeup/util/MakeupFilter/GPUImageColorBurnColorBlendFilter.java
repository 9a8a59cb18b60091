/*
 * Tints a base image with one color through a color-burn blend, applied only where the second
 * texture (the mask) has nonzero alpha. The Java side only feeds the colorToReplace uniform.
 * onInit looks up its location after the parent has built the program, onInitialized re-sends the
 * stored color, and setColorToReplace stores and uploads a new one.
 */
package com.selderia.makeup.util.MakeupFilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class GPUImageColorBurnColorBlendFilter extends GPUImageTwoInputFilter {
    /**
     * Mask alpha a fades the color toward white: normalColor = color*a + (1 - a), and the result
     * is 1 - (1 - base)/normalColor. Example: base 0.8 and color 0.5 at a 1 give 1 - 0.2/0.5 =
     * 0.6, while a 0.5 gives normalColor 0.75 and about 0.73. The max with 1/255 keeps the divisor
     * above zero. normalColor.a is always 1, so output alpha equals base alpha.
     */
    public static final String COLOR_BURN_COLOR_BLEND_FRAGMENT_SHADER = "" +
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
            "      mediump vec4 normalColor;\n" +
            "      normalColor.r = overlayerNew.r + 1.0 - overlayerNew.a;\n" +
            "      normalColor.g = overlayerNew.g + 1.0 - overlayerNew.a;\n" +
            "      normalColor.b = overlayerNew.b + 1.0 - overlayerNew.a;\n" +
            "      normalColor.a = overlayerNew.a + 1.0 - overlayerNew.a;\n" +
            "      gl_FragColor = whiteColor - (whiteColor - base) / max(normalColor, vec4(1.0 / 255.0));\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";
    private int mColorToReplaceLocation;
    private float[] mColorToReplace = new float[] {0.0f, 0.0f, 0.0f};

    public GPUImageColorBurnColorBlendFilter() {
        super(COLOR_BURN_COLOR_BLEND_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mColorToReplaceLocation = GLES20.glGetUniformLocation(getProgram(), "colorToReplace");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Until onInit runs, the location field holds Java's default 0, so an early
        // setColorToReplace targets 0; this re-sends the stored copy once the real location is
        // known.
        setColorToReplace(mColorToReplace[0], mColorToReplace[1], mColorToReplace[2]);
    }

    public void setColorToReplace(final float red, final float green, final float blue) {
        mColorToReplace = new float[] {red, green, blue};
        setFloatVec3(mColorToReplaceLocation, mColorToReplace);
    }

}
