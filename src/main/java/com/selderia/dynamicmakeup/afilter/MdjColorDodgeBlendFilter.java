package com.selderia.dynamicmakeup.afilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * Colour dodge of the mask image onto the base image. The mask image is scaled by alpha first;
 * overlayRGB is capped at 0.99, so the divisor never drops below 0.01. Where the mask is
 * transparent the base shows unchanged.
 */
public class MdjColorDodgeBlendFilter extends MdjAlphaColorFilter {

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
            "      lowp vec3 baseOverlayAlphaProduct = vec3(overlayer.a * base.a);\n" +
            "      lowp vec3 rightHandProduct = overlayer.rgb * (1.0 - base.a) + base.rgb * (1.0 - overlayer.a);\n" +
            "      lowp vec3 firstBlendColor = baseOverlayAlphaProduct + rightHandProduct;\n" +
            "      lowp vec3 overlayRGB = clamp(overlayer.rgb / overlayer.a, 0.0, 0.99);\n" +
            "      lowp vec3 secondBlendColor = (base.rgb * overlayer.a) / (1.0 - overlayRGB) + rightHandProduct;\n" +
            "      lowp vec3 colorChoice = step((overlayer.rgb * base.a + base.rgb * overlayer.a), baseOverlayAlphaProduct);\n" +
            "      gl_FragColor = vec4(mix(firstBlendColor, secondBlendColor, colorChoice), 1.0);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    public MdjColorDodgeBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
