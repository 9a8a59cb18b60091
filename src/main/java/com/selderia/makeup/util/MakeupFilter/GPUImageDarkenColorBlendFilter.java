/*
 * Tints a base image with one color through a darken blend, applied only where the mask texture's
 * alpha is nonzero. Elsewhere the base passes through. The colorToReplace uniform is handled as in
 * the other color blend filters. Its location is found in onInit and the stored value is re-sent
 * in onInitialized. setColorToReplace replaces and uploads the color.
 */
package com.selderia.makeup.util.MakeupFilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class GPUImageDarkenColorBlendFilter extends GPUImageTwoInputFilter {
    /**
     * The color is premultiplied by mask alpha a, then each channel takes the smaller of the two
     * alpha-weighted colors plus the uncovered parts of each. Example: opaque base 0.8 and color
     * 0.3 at a 1 give min(0.3, 0.8) = 0.3. At a 0.5 they give 0.15 + 0.8*0.5 = 0.55. Output alpha
     * is forced to 1.
     */
    public static final String DARKEN_COLOR_BLEND_FRAGMENT_SHADER = "" +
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
            "      gl_FragColor = vec4(min(overlayerNew.rgb * base.a, base.rgb * overlayerNew.a) + overlayerNew.rgb * (1.0 - base.a) + base.rgb * (1.0 - overlayerNew.a), 1.0);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";
    private int mColorToReplaceLocation;
    private float[] mColorToReplace = new float[] {0.0f, 0.0f, 0.0f};

    public GPUImageDarkenColorBlendFilter() {
        super(DARKEN_COLOR_BLEND_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mColorToReplaceLocation = GLES20.glGetUniformLocation(getProgram(), "colorToReplace");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-uploads the color, since a call made before onInit targeted location 0.
        setColorToReplace(mColorToReplace[0], mColorToReplace[1], mColorToReplace[2]);
    }

    public void setColorToReplace(final float red, final float green, final float blue) {
        mColorToReplace = new float[] {red, green, blue};
        setFloatVec3(mColorToReplaceLocation, mColorToReplace);
    }

}
