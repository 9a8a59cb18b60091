/*
 * Tints the base image with one uniform color using a color burn. The second texture, scaled by
 * the alpha uniform, supplies only an alpha mask, and the constructor hands the shader source to
 * the superclass.
 */
package com.selderia.dynamicmakeup.cfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

public class MdjColorBurnColorBlendFilter extends MdjAlphaColorFilter {

    /**
     * The color is premultiplied by overlay alpha times its own alpha, then each channel, alpha
     * included, becomes 1 - (1 - base) / color. Example: base 0.6, color red 0.8 at combined alpha
     * 0.5 gives 0.4, so 1 - 0.4 / 0.4 = 0. Pixels where the sampled overlay alpha is zero return
     * the base untouched.
     */
    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
                    " varying highp vec2 textureCoordinate2;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform sampler2D inputImageTexture2;\n" +
                    " uniform lowp float alpha;\n" +
                    " uniform lowp vec4 colorToReplace;\n" +
                    "void main()\n" +
                    " {\n" +
                    "   lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "   lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2)*alpha;\n" +
                    "   lowp vec4 whiteColor = vec4(1.0);\n" +
                    "   lowp vec4 overlayerNew;\n" +
                    "   if(overlayer.a != 0.0) {\n" +
                    "      overlayerNew.a = overlayer.a*colorToReplace.a;\n" +
                    "      overlayerNew.r = colorToReplace.r * overlayerNew.a;\n" +
                    "      overlayerNew.g = colorToReplace.g * overlayerNew.a;\n" +
                    "      overlayerNew.b = colorToReplace.b * overlayerNew.a;\n" +

                    "      gl_FragColor = whiteColor - (whiteColor - base) / overlayerNew;\n" +
                    "   } else {\n" +
                    "      gl_FragColor = base;\n" +
                    "   }\n" +
                    "}";

    public MdjColorBurnColorBlendFilter() {
        super(FRAGMENT_SHADER);
    }

}
