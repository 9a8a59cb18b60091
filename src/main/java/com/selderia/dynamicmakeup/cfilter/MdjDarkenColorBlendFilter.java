/*
 * Darkens the base image toward one uniform color wherever the second texture, scaled by the alpha
 * uniform, has nonzero alpha. Elsewhere the base passes through unchanged.
 */
package com.selderia.dynamicmakeup.cfilter;

import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;

public class MdjDarkenColorBlendFilter extends MdjAlphaColorFilter {

	/**
	 * Each channel keeps the smaller of color × baseAlpha and base × colorAlpha, plus the parts
	 * each layer leaves uncovered, with alpha set to 1. Example: color red 0.8 at alpha 0.5
	 * (premultiplied 0.4) over opaque base 0.9 gives min(0.4, 0.45) + 0.9 × 0.5 = 0.85.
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
					"   lowp vec4 overlayerNew;\n" +
					"   if(overlayer.a != 0.0) {\n" +
					"      overlayerNew.a = overlayer.a*colorToReplace.a;\n" +
					"      overlayerNew.r = colorToReplace.r * overlayerNew.a;\n" +
					"      overlayerNew.g = colorToReplace.g * overlayerNew.a;\n" +
					"      overlayerNew.b = colorToReplace.b * overlayerNew.a;\n" +

					"      gl_FragColor = vec4(min(overlayerNew.rgb * base.a, base.rgb * overlayerNew.a) + overlayerNew.rgb * (1.0 - base.a) + base.rgb * (1.0 - overlayerNew.a), 1.0);\n" +
					"   } else {\n" +
					"      gl_FragColor = base;\n" +
					"   }\n" +
					"}";

	public MdjDarkenColorBlendFilter() {
		super(FRAGMENT_SHADER);
	}

}
