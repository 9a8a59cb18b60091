/*
 * Blends an overlay image onto a base image on the GPU, keeping the overlay's alpha but replacing
 * its color with one uniform color. The Java side finds the uniform's location once the program
 * exists in onInit, then sends the stored color in onInitialized. This means a color chosen before
 * initialization still reaches the shader.
 */
package com.selderia.makeup.util.MakeupFilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class GPUImageSoftLightColorBlendFilter extends GPUImageTwoInputFilter{
    /**
     * Where the overlay alpha is zero the base passes through unchanged; elsewhere the tint is
     * premultiplied by overlay alpha and soft-light blended. step(base.a, 0.0) is 1 only when
     * base.a is 0, so the divisor becomes 1 instead of 0 (base.a 0.5 stays 0.5).
     */
    public static final String SOFT_LIGHT_COLOR_BLEND_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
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
            "      lowp float alphaDivisor = base.a + step(base.a, 0.0);\n" +
            "      gl_FragColor = base * (overlayerNew.a * (base / alphaDivisor) + (2.0 * overlayerNew * (1.0 - (base / alphaDivisor)))) + overlayerNew * (1.0 - base.a) + base * (1.0 - overlayerNew.a);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    /**
     * Handle of the colorToReplace uniform, only valid after onInit has run.
     */
    private int mColorToReplaceLocation;

    /**
     * Black until setColorToReplace is called.
     */
    private float[] mColorToReplace = new float[] {0.0f, 0.0f, 0.0f};

    /**
     * Creates a two-input soft-light blend filter. The overlay image's alpha is kept
     * while its color is replaced by the color set through {@link #setColorToReplace}.
     */
    public GPUImageSoftLightColorBlendFilter() {
        super(SOFT_LIGHT_COLOR_BLEND_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mColorToReplaceLocation = GLES20.glGetUniformLocation(getProgram(), "colorToReplace");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Resends the kept color now that the uniform location is known.
        setColorToReplace(mColorToReplace[0], mColorToReplace[1], mColorToReplace[2]);
    }

    public void setColorToReplace(final float red, final float green, final float blue) {
        // Kept so that onInitialized can push it again.
        mColorToReplace = new float[] {red, green, blue};
        setFloatVec3(mColorToReplaceLocation, mColorToReplace);
    }

}
