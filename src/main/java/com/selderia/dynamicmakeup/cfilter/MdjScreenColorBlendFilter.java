/*
 * Screen-blends a solid replacement color onto the first texture, using the second texture only as
 * a mask whose alpha, scaled by the alpha uniform, sets where and how strongly the color shows.
 * The shader is passed unchanged to the MdjAlphaColorFilter constructor.
 */
package com.selderia.dynamicmakeup.cfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * 将颜色替换滤镜与混合结果滤镜合二为一
 * 混合filter，参考Photoshop Screen
 */
public class MdjScreenColorBlendFilter extends MdjAlphaColorFilter {
    /**
     * The overlay's RGB is ignored. colorToReplace is premultiplied by overlay alpha times its own
     * alpha, then screened as 1 - (1 - color)(1 - base), so base 0.5 and color 0.5 give 0.75.
     * Where the scaled overlay alpha is exactly zero, base passes through.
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
            "   lowp vec4 whiteColor = vec4(1.0);\n" +
            "   lowp vec4 overlayerNew;\n" +
            "   if(overlayer.a != 0.0) {\n" +
            "      overlayerNew.a = overlayer.a*colorToReplace.a;\n" +
            "      overlayerNew.r = colorToReplace.r * overlayerNew.a;\n" +
            "      overlayerNew.g = colorToReplace.g * overlayerNew.a;\n" +
            "      overlayerNew.b = colorToReplace.b * overlayerNew.a;\n" +
            "      gl_FragColor = whiteColor - ((whiteColor - overlayerNew) * (whiteColor - base));\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    public MdjScreenColorBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
