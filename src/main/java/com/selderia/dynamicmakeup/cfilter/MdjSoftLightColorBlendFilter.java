/*
 * Soft-light-blends a replacement color onto the first texture wherever the second texture's
 * alpha, scaled by the alpha uniform, is nonzero, and keeps the base pixel elsewhere. Only the
 * fragment shader differs from the screen variant, and it goes unchanged to the
 * MdjAlphaColorFilter constructor.
 */
package com.selderia.dynamicmakeup.cfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * 将颜色替换滤镜与混合结果滤镜合二为一
 * 混合filter，参考Photoshop Soft light
 */
public class MdjSoftLightColorBlendFilter extends MdjAlphaColorFilter {

    /**
     * alphaDivisor adds step(base.a, 0.0), which is 1 only when base alpha is zero or below, so
     * un-premultiplying base never divides by zero. Base alpha 0 gives divisor 1, and 0.5 gives
     * 0.5. The last two terms add each layer over the part the other leaves uncovered.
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
            "   lowp vec4 overlayerNew;\n" +
            "   if(overlayer.a != 0.0) {\n" +
            "      overlayerNew.a = overlayer.a*colorToReplace.a;\n" +
            "      overlayerNew.r = colorToReplace.r * overlayerNew.a;\n" +
            "      overlayerNew.g = colorToReplace.g * overlayerNew.a;\n" +
            "      overlayerNew.b = colorToReplace.b * overlayerNew.a;\n" +
            "      lowp float alphaDivisor = base.a + step(base.a, 0.0);\n" +
            "      gl_FragColor = base * (overlayerNew.a * (base / alphaDivisor) + (2.0 * overlayerNew * (1.0 - (base / alphaDivisor)))) + overlayerNew * (1.0 - base.a) + base * (1.0 - overlayerNew.a);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    public MdjSoftLightColorBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
