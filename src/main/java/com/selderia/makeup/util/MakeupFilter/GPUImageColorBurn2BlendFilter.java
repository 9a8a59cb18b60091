package com.selderia.makeup.util.MakeupFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Color burn of the base image by the colours of the second image, weighted by that image's alpha.
 * Pixels where the second image is transparent pass through unchanged.
 */
public class GPUImageColorBurn2BlendFilter extends GPUImageTwoInputFilter {
    /**
     * The overlay is un-premultiplied before burning and the burn is then mixed in by overlay
     * alpha, so a half-transparent mask burns half as much. The divisor is kept at or above 0.01.
     */
    public static final String COLOR_BURN_2_BLEND_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main()\n" +
            " {\n" +
            "   lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "   lowp vec4 overlayer = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "   mediump vec4 whiteColor = vec4(1.0);\n" +
            "   if(overlayer.a != 0.0) {\n" +
            "      mediump vec3 overlayRGB = clamp(overlayer.rgb / overlayer.a, 0.01, 1.0);\n" +
            "      mediump vec3 burnColor = clamp(whiteColor.rgb - (whiteColor.rgb - base.rgb) / overlayRGB, 0.0, 1.0);\n" +
            "      gl_FragColor = vec4(mix(base.rgb, burnColor, overlayer.a), base.a);\n" +
            "   } else {\n" +
            "      gl_FragColor = base;\n" +
            "   }\n" +
            "}";

    public GPUImageColorBurn2BlendFilter() {
        super(COLOR_BURN_2_BLEND_FRAGMENT_SHADER);
    }
}
