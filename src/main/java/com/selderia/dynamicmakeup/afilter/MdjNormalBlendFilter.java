package com.selderia.dynamicmakeup.afilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * Normal blend: the mask image goes over the base by its own alpha. The mask image is scaled by
 * alpha first; where it is transparent the base shows unchanged.
 */
public class MdjNormalBlendFilter extends MdjAlphaColorFilter {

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
            "      gl_FragColor.rgb = overlayer.rgb + base.rgb * base.a * (1.0 - overlayer.a);\n" +
            "      gl_FragColor.a = overlayer.a + base.a * (1.0 - overlayer.a);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    public MdjNormalBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
