/*
 * Tints the masked area of a base image with one uniform color using a hard-light blend, while the
 * second texture supplies only the mask through its alpha. The color is kept in mColorToReplace
 * and pushed to the shader's colorToReplace uniform. onInit looks up that uniform's location once
 * the program exists, and onInitialized re-sends the stored color so a value set earlier reaches
 * the shader. Pixels whose mask alpha is zero pass through unchanged.
 */
package com.selderia.makeup.util.MakeupFilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * 硬光混合
 */
public class GPUImageHardLightColorBlendFilter extends GPUImageTwoInputFilter {

    /**
     * Overlay RGB is ignored: the replacement color is multiplied by the mask alpha, then each
     * channel picks its hard-light branch by comparing twice that channel with the alpha, and the
     * output alpha is forced to 1. Example: base gray 0.5 with alpha 1, color (0.8, 0.2, 0.2),
     * mask alpha 0.5. Red becomes 0.4; since 0.8 ≥ 0.5 it gives 0.5 − 2·0.5·0.1 + 0.25 = 0.65.
     * Green becomes 0.1; since 0.2 < 0.5 it gives 2·0.1·0.5 + 0.25 = 0.35.
     */
    public static final String HARD_LIGHT_COLOR_BLEND_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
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
            "      highp float ra;\n" +
            "      if (2.0 * overlayerNew.r < overlayerNew.a) {\n" +
            "         ra = 2.0 * overlayerNew.r * base.r + overlayerNew.r * (1.0 - base.a) + base.r * (1.0 - overlayerNew.a);\n" +
            "      } else {\n" +
            "         ra = overlayerNew.a * base.a - 2.0 * (base.a - base.r) * (overlayerNew.a - overlayerNew.r) + overlayerNew.r * (1.0 - base.a) + base.r * (1.0 - overlayerNew.a);\n" +
            "      }\n" +
            "      highp float ga;\n" +
            "      if (2.0 * overlayerNew.g < overlayerNew.a) {\n" +
            "         ga = 2.0 * overlayerNew.g * base.g + overlayerNew.g * (1.0 - base.a) + base.g * (1.0 - overlayerNew.a);\n" +
            "      } else {\n" +
            "         ga = overlayerNew.a * base.a - 2.0 * (base.a - base.g) * (overlayerNew.a - overlayerNew.g) + overlayerNew.g * (1.0 - base.a) + base.g * (1.0 - overlayerNew.a);\n" +
            "      }\n" +
            "      highp float ba;\n" +
            "      if (2.0 * overlayerNew.b < overlayerNew.a) {\n" +
            "         ba = 2.0 * overlayerNew.b * base.b + overlayerNew.b * (1.0 - base.a) + base.b * (1.0 - overlayerNew.a);\n" +
            "      } else {\n" +
            "         ba = overlayerNew.a * base.a - 2.0 * (base.a - base.b) * (overlayerNew.a - overlayerNew.b) + overlayerNew.b * (1.0 - base.a) + base.b * (1.0 - overlayerNew.a);\n" +
            "      }\n" +
            "      gl_FragColor = vec4(ra, ga, ba, 1.0);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    /**
     * Defaults to black, and holds the last color so onInitialized can apply it again.
     */
    private float[] mColorToReplace = new float[]{0f, 0f, 0f};
    private int mColorToReplaceLocation;

    public GPUImageHardLightColorBlendFilter() {
        super(HARD_LIGHT_COLOR_BLEND_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must follow super.onInit, which builds the program; the location is only meaningful for
        // that program.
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
