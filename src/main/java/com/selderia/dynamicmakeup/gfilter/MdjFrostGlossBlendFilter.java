package com.selderia.dynamicmakeup.gfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * Matte finish: under the mask, takes a fifth of the saturation away and dims the highlights, so
 * the lips lose their shine. colorToReplace tints the result.
 */
public class MdjFrostGlossBlendFilter extends MdjAlphaColorFilter {

    /**
     * Levels (0.3 r + 0.6 g + 0.1 b) from 0.5 to 1.0 are dimmed by up to a quarter. The matte
     * colour is mixed in by mask alpha, alpha and colour alpha.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform lowp float alpha;\n" +
            " uniform lowp vec4 colorToReplace;\n" +
            "void main()\n" +
            " {\n" +
            "   lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "   lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2)*alpha;\n" +
            "   if(overlayer.a != 0.0) {\n" +
            "      lowp float glossLevel = 0.3 * base.r + 0.6 * base.g + 0.1 * base.b;\n" +
            "      lowp vec3 matte = mix(base.rgb, vec3(glossLevel), 0.2) * (1.0 - 0.25 * smoothstep(0.5, 1.0, glossLevel));\n" +
            "      gl_FragColor = vec4(mix(base.rgb, matte * colorToReplace.rgb, overlayer.a * colorToReplace.a), 1.0);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    public MdjFrostGlossBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
