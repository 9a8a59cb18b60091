package com.selderia.dynamicmakeup.afilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * Multiply blend of the mask image onto the base image. The mask image is scaled by alpha first;
 * where it is transparent the base shows unchanged.
 */
public class MdjMultiplyBlendFilter extends MdjAlphaColorFilter {

    private static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform lowp float alpha;\n" +
            "void main()\n" +
            " {\n" +
            "   lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "   lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2)*alpha;\n" +
            "   if(overlayer.a != 0.0) {\n" +
            "      gl_FragColor = overlayer * base + overlayer * (1.0 - base.a) + base * (1.0 - overlayer.a);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    public MdjMultiplyBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
