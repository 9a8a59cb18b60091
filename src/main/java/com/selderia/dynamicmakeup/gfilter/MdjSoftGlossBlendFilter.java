package com.selderia.dynamicmakeup.gfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * Wet gloss: screens colorToReplace onto the brighter pixels under the mask, so the lips shine
 * where the light already falls on them.
 */
public class MdjSoftGlossBlendFilter extends MdjAlphaColorFilter {

    /**
     * The shine rises smoothly from level 0.45 to 0.85 (0.3 r + 0.6 g + 0.1 b) and is scaled by
     * mask alpha, alpha and colour alpha. Darker pixels keep the base.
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
            "      lowp float shine = smoothstep(0.45, 0.85, glossLevel) * overlayer.a * colorToReplace.a;\n" +
            "      gl_FragColor = vec4(1.0 - (1.0 - base.rgb) * (1.0 - colorToReplace.rgb * shine), 1.0);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    public MdjSoftGlossBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
