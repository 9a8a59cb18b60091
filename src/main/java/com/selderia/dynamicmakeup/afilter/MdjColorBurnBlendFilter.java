package com.selderia.dynamicmakeup.afilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

/**
 * Color burn of the base image by the mask image. The mask image is scaled by alpha first; its
 * colour is divided back out of its alpha before burning and the burn is mixed in by that alpha.
 * Where the mask is transparent the base shows unchanged.
 */
public class MdjColorBurnBlendFilter extends MdjAlphaColorFilter {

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
            "      lowp vec4 whiteColor = vec4(1.0);\n" +
            "      mediump vec3 overlayRGB = clamp(overlayer.rgb / overlayer.a, 0.01, 1.0);\n" +
            "      mediump vec3 burnColor = clamp(whiteColor.rgb - (whiteColor.rgb - base.rgb) / overlayRGB, 0.0, 1.0);\n" +
            "      gl_FragColor = vec4(mix(base.rgb, burnColor, overlayer.a), 1.0);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    public MdjColorBurnBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
